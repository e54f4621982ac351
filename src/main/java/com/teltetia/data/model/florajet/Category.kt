/*
 * Plain data holder pairing a required string id with an optional display name.
 */
package com.teltetia.data.model.florajet

data class Category(
    var id: String,
    var name: String? = null
)
