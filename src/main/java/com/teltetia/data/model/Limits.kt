/*
 * Groups size and max-length settings, and Gson keeps the defaults for keys that are absent.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class Limits(
    @SerializedName("SIZE") val size: Size = Size(),
    @SerializedName("MAX_LENGTH") val maxLength: MaxLength = MaxLength()
)
