/*
 * Holds the app's persisted settings. Each property is bound through PreferenceHolder to a stored
 * field whose default is the argument given. selectedTab is an Int and the rest are Strings.
 */
package com.albetec.test.biz.common

import com.marcinmoskala.kotlinpreferences.PreferenceHolder

object AlbetecPref : PreferenceHolder() {
    val EMPTY_STRING = ""

    var api_key by bindToPreferenceField("")
    var topic_id by bindToPreferenceField(EMPTY_STRING)
    var historyVisitor by bindToPreferenceField(EMPTY_STRING)
    var lastPushTime by bindToPreferenceField(EMPTY_STRING)
    var selectedTab by bindToPreferenceField(0)
    var configData by bindToPreferenceField(EMPTY_STRING)
    var qrAccountId by bindToPreferenceField(EMPTY_STRING)
}
