/*
 * A Parcelable user record whose fields Gson maps from JSON, with derived role checks. Each read
 * of profileType decodes the raw profileTypeInt again, and the role properties combine that type
 * with whether children or schools is empty. currentChildPos selects the active entry of children.
 */
package com.teltetia.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.ui.activity.cgu.School
import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
        var id: Int = 0,
        var mediaAttachmentAvatarId: Int? = null,
        var children: ArrayList<Child> = ArrayList(),
        var schools: ArrayList<School> = ArrayList(),
        var externalUid: String? = null,
        var currentChildPos: Int = 0,
        var schoolId: Int = 0,
        @SerializedName("moderation_enabled")
        var moderationEnabled: Boolean = false,
        var jobTitle: String? = null,
        var firstname: String = "",
        var lastname: String = "",
        var language: Int? = null,
        @SerializedName("phone_number_1")
        var phoneNumber1: String? = null,
        var sections: ArrayList<Section> = ArrayList(),
        var name: String? = null,
        @SerializedName("profileType")
        var profileTypeInt: Int? = null,
        var isModerator: Boolean = false,
        var selectedSchool: School? = null
) : Parcelable {

    // A missing profile type is looked up as -1
    val profileType: ProfileType
        get() = ProfileType.fromInt(profileTypeInt ?: -1)

    fun getChildrenSortedById(): ArrayList<Child> {
        // sortedBy is stable and returns a new list, so children keeps its own order and equal ids
        // keep their relative order.
        return ArrayList(children.sortedBy { it.id })
    }

    val currentChild: Child? get() {
        // A position outside the list gives null instead of throwing: with two children, position
        // 2 or -1 yields null.
        return if (currentChildPos in 0 until children.size) {
            children[currentChildPos]
        } else {
            null
        }
    }

    val isGuardianAndHasChildren: Boolean get() {
        return profileType == ProfileType.GUARDIAN && children.isNotEmpty()
    }

    val isProAndHasSchool: Boolean get() {
        // This checks the same four profile types as isPro and also requires at least one school.
        return (profileType == ProfileType.COORDINATOR ||
                profileType == ProfileType.DIRECTOR ||
                profileType == ProfileType.TEACHER ||
                profileType == ProfileType.SPONSOR) &&
                this.schools.isNotEmpty()
    }

    val isCoordinatorAndHasSchool: Boolean get() {
        return profileType == ProfileType.COORDINATOR && this.schools.isNotEmpty()
    }

    val isSponsorAndHasSchool: Boolean get() {
        return profileType == ProfileType.SPONSOR && this.schools.isNotEmpty()
    }

    val isPro: Boolean get() {
        return profileType == ProfileType.TEACHER ||
                profileType == ProfileType.DIRECTOR ||
                profileType == ProfileType.SPONSOR ||
                profileType == ProfileType.COORDINATOR
    }

}
