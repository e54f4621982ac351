/*
 * Joins an assignment id with owner and user data and an optional relationship; Parceler
 * serializes it.
 */
package com.teltetia.data.model

import org.parceler.Parcel

@Parcel
data class IsAssignedBy(
    val id: Int,
    val ownerId: Int?,
    val owner: NewUser,
    val userId: Int?,
    val guardianRelationshipData: GuardianRelationshipData?
)
