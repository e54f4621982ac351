/*
 * Maps a JSON FILES key to a Files value, empty by default.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class Absences (
    @SerializedName("FILES")
    val files: Files = Files()
)
