/*
 * Wraps the ABSENCES settings object and falls back to Absences() when the key is absent.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class ManagerFiles(
    @SerializedName("ABSENCES") val absences: Absences = Absences()
)
