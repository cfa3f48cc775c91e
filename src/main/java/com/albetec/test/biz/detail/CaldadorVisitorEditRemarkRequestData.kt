/*
 * Carries only a nullable note string for editing a remark.
 */
package com.albetec.test.biz.detail

data class CaldadorVisitorEditRemarkRequestData(
        var note: String?
)
