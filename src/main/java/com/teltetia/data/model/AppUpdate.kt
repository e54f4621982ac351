/*
 * Parceler-annotated app update record in which only current_version may be null.
 */
package com.teltetia.data.model

import org.parceler.Parcel

@Parcel
data class AppUpdate(
    val id: Int,
    val name: String,
    val type: String,
    val created_at: String,
    val updated_at: String,
    val force_update: Boolean,
    val current_version: String?,
)
