/*
 * Lists the tag ids to apply to an edited Caldador record.
 */
package com.albetec.test.biz.main

data class CaldadorEditTags(
    var tag_ids: List<String>,
)
