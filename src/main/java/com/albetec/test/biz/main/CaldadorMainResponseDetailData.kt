package com.albetec.test.biz.main

/**
 * One visiting vehicle of the main list. tags is never null in a reply, and Gson fills it with an
 * ArrayList, which the adapter and the tags screen rely on.
 */
data class CaldadorMainResponseDetailData(
    var visitor_id: String,
    var license_no: String?,
    var image_url: String?,
    var visited_time: String?,
    var star: Int,
    var attributes: List<CaldadorMainAttributeData>?,
    var tags: List<CaldadorMainTagsData>,
    var insurances: List<CaldadorMainInsuranceData>?
)

/**
 * One attribute of a vehicle, shown by its value before the tags.
 */
data class CaldadorMainAttributeData(
    var value: String?
)

/**
 * An insurance badge: name and title in color ("#RRGGBB"), and the quote button's text, if any.
 */
data class CaldadorMainInsuranceData(
    var name: String?,
    var title: String?,
    var color: String,
    var button_text: String?
)
