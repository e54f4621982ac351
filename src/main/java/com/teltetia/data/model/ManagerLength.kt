/*
 * Holds comment-length settings under the ABSENCES and EXTRA_DAY keys, and each one falls back to
 * CommentLength().
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class ManagerLength(
    @SerializedName("ABSENCES") val absences: CommentLength = CommentLength(),
    @SerializedName("EXTRA_DAY") val extraDay: CommentLength = CommentLength()
)
