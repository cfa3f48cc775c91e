/*
 * Pairs a required visit time with an optional note.
 */
package com.albetec.test.biz.detail

data class CaldadorVisitorRemarkRequestData(
        var visited_time: String,
        var note: String?
)
