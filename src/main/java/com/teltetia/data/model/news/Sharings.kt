package com.teltetia.data.model.news

/**
 * Audience of a publication: schools, sections and single users, by id.
 */
data class Sharings(
    val schoolIds: List<Int> = emptyList(),
    val sectionIds: List<Int> = emptyList(),
    val userIds: List<Int> = emptyList()
)
