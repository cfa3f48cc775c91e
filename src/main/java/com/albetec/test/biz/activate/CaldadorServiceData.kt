package com.albetec.test.biz.activate

/**
 * vehicle and guide reuse the CaldadorVisitorData shape, and any of the three may be null.
 */
data class CaldadorServiceData(
    var visitor: CaldadorVisitorData?,
    var vehicle: CaldadorVisitorData?,
    var guide: CaldadorVisitorData?
)
