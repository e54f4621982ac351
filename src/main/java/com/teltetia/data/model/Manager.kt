/*
 * Gson maps the ABSENCES key to a Long, which stays 20000000 when the key is absent.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class Manager(
    @SerializedName("ABSENCES") val absences: Long = 20000000
)
