/*
 * A mutable Parcelable record for one media attachment. Every field defaults to zero or an empty
 * string, so it can be built with no arguments.
 */
package com.teltetia.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaAttachment(
    var id: Int = 0,
    var path: String = "",
    var tempPath: String = "",
    var contentType: String = "",
    var filename: String = "",
    var createdAt: String = "",
    var updatedAt: String = ""
) : Parcelable
