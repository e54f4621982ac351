/*
 * Reaction record in which Gson maps the JSON key reaction_type onto reactionType.
 */
package com.teltetia.data.model.like

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Reaction(
    var id: Int? = null,
    @SerializedName("reaction_type")
    var reactionType: Int? = null
)
