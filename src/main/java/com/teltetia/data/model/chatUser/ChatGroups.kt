/*
 * A chat group's numeric id and name, marked @Parcel for Parceler.
 */
package com.teltetia.data.model.chatUser

import org.parceler.Parcel

@Parcel
data class ChatGroups(
    val id: Int,
    val name: String
)
