package com.albetec.test.biz.activate

/**
 * CaldadorConfigData holds this as a nullable push_message, but topic_id itself cannot be null.
 */
data class CaldadorPushData(
    var topic_id: String
)
