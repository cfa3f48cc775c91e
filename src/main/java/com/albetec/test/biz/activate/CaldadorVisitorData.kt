/*
 * Pairs a required status with a nullable remind_note, the shape CaldadorServiceData uses for
 * visitor, vehicle and guide.
 */
package com.albetec.test.biz.activate

data class CaldadorVisitorData(
    var status: String,
    var remind_note: String?
)
