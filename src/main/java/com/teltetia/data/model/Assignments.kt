/*
 * Parceler-annotated assignment tying an owner to an optional user, section, school and group;
 * only ownerId is non-null.
 */
package com.teltetia.data.model

import com.teltetia.ui.activity.cgu.School
import org.parceler.Parcel

@Parcel
data class Assignments(
    val ownerId: Int,
    val owner: User?,
    val userId: Int?,
    val user: User?,
    val sectionId: Int?,
    val section: Section?,
    val schoolId: Int?,
    val school: School?,
    val groupId: Int?,
)
