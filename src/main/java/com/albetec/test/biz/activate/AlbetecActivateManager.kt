package com.albetec.test.biz.activate

import com.albetec.test.biz.common.AlbetecPref

/**
 * The device's activation: the api key the server issued and the push topic id, both kept in
 * AlbetecPref. An empty api key means the device is not activated yet.
 */
object AlbetecActivateManager {

    var apiKey: String
        get() = AlbetecPref.api_key
        set(value) {
            AlbetecPref.api_key = value
        }

    var topicId: String
        get() = AlbetecPref.topic_id
        set(value) {
            AlbetecPref.topic_id = value
        }
}
