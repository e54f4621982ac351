/*
 * Gson maps the JSON keys ATTACHMENTS and MANAGER to these fields; each defaults to a new
 * instance.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class Size(
    @SerializedName("ATTACHMENTS") val attachments: Attachments = Attachments(),
    @SerializedName("MANAGER") val manager: ManagerFiles = ManagerFiles()
)
