/*
 * Groups one page of FamilyRequest items with its page number, page size, totals and a flag for
 * further pages.
 */
package com.teltetia.ui.activity.familyrequests.model

data class FamilyRequestResponse(
    val page: Int,
    val pageSize: Int,
    val hasMore: Boolean,
    val total: Int,
    val count: Int,
    val data: List<FamilyRequest>
)
