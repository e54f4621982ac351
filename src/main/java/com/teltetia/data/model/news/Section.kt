package com.teltetia.data.model.news

/**
 * A section (class) of a school, as listed for a child or in the user's meta data.
 */
data class Section(
    val id: Int,
    val name: String?,
    val schoolId: Int?
)
