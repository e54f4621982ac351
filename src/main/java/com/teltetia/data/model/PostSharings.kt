/*
 * Holds nullable child, section and school id lists that PostDto uses as sharing targets.
 */
package com.teltetia.data.model

data class PostSharings(
    val childIds: List<Int>?,
    val sectionIds: List<Int>?,
    val schoolIds: List<Int>?
)
