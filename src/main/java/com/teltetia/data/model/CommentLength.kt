/*
 * Holds a comment length limit read from JSON key COMMENT, 3000 by default.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class CommentLength(
    @SerializedName("COMMENT") val comment: Long = 3000L,
)
