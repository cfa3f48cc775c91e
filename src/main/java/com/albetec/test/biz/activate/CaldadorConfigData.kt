/*
 * Groups a required services block and branch_name with a nullable push_message and mqtt setting.
 */
package com.albetec.test.biz.activate

data class CaldadorConfigData(
    var push_message: CaldadorPushData?,
    var services: CaldadorServiceData,
    var branch_name: String,
    var mqtt: MqttData?
)
