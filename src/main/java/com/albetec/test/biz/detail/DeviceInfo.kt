/*
 * Device descriptor with mutable fields, where only system may be null.
 */
package com.albetec.test.biz.detail

data class DeviceInfo(
    var version: String,
    var serial_num: String,
    var brand: String,
    var system: String?
)
