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
    fun getProfileType(): ProfileType {
        return ProfileType.fromInt(profileTypeInt ?: -1)
    }

    fun getChildrenSortedById(): ArrayList<Child> {
        // Sorts a new copy, so children keeps its order and currentChildPos still picks the same
        // child.
        return ArrayList(children.sortedBy { it.id })
    }

    fun getCurrentChild(): Child? {
        // currentChildPos is not kept in step with children, so a negative index or one past the
        // end (always the case for an empty list) yields null rather than throwing.
        return if (currentChildPos in 0 until children.size) {
            children[currentChildPos]
        } else {
            null
        }
    }

    fun isGuardianAndHasChildren(): Boolean {
        return getProfileType() == ProfileType.GUARDIAN && children.isNotEmpty()
    }

    fun isProAndHasSchool(): Boolean {
        // Same four types as isPro, but at least one school is also required.
        return (getProfileType() == ProfileType.COORDINATOR ||
                getProfileType() == ProfileType.DIRECTOR ||
                getProfileType() == ProfileType.TEACHER ||
                getProfileType() == ProfileType.SPONSOR) &&
                this.schools.isNotEmpty()
    }

    fun isCoordinatorAndHasSchool(): Boolean {
        return getProfileType() == ProfileType.COORDINATOR && this.schools.isNotEmpty()
    }

    fun isSponsorAndHasSchool(): Boolean {
        return getProfileType() == ProfileType.SPONSOR && this.schools.isNotEmpty()
    }

    /**
     * Unlike isProAndHasSchool, schools is not checked here.
     */
    fun isPro(): Boolean {
        return getProfileType() == ProfileType.TEACHER ||
                getProfileType() == ProfileType.DIRECTOR ||
                getProfileType() == ProfileType.SPONSOR ||
                getProfileType() == ProfileType.COORDINATOR
    }

}
