package com.albetec.test.biz.activate

/**
 * The MQTT broker the config names; either part may be missing.
 */
data class MqttData(
    var broker: String?,
    var port: Int?
)
