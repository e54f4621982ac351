/*
 * Holds a limit read from JSON key MAX, defaulting to 10.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class Files(
    @SerializedName("MAX") val max: Long = 10
)
