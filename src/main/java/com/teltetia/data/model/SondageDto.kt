/*
 * A question with its option strings, nullable child, section and school targets, a targetMode and
 * an optional publishedAt.
 */
package com.teltetia.data.model

data class SondageDto(
    var question: String,
    var options: List<String>,
    val childIds: List<Int>?,
    val sectionIds: List<Int>?,
    val schoolIds: List<Int>?,
    val targetMode: Int,
    var publishedAt: String? = null
)
