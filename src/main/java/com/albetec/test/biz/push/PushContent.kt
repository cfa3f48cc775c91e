package com.albetec.test.biz.push

/**
 * 推送的内容实体类
 */

data class PushContent(
    var since:String?,
    val type:String?,
    val device_id:String?,
    val quotation_id:String?
)
