package com.teltetia.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A section of the user's schools. id is kept as text, as the scope lists send it.
 */
@Parcelize
data class Section(
    val id: String,
    val schoolId: Int?
) : Parcelable
