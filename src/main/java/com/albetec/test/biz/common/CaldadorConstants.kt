/*
 * Holds the release endpoint, the vendor id and three integer filter values: all, new and old.
 */
package com.albetec.test.biz.common

object CaldadorConstants{

    const val URL_RELEASE = "https://api.service.example"

    const val RELEASE_VENDOR = "YOUR_VENDOR_ID"

    const val VALUE_ALL = 0
    const val VALUE_NEW = 1
    const val VALUE_OLD = 2
}
