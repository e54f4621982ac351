/*
 * Models a chat participant that Gson reads from snake_case JSON keys and Parceler parcels, and
 * converts it to a ChannelUser for the topics screens. The profile type stays a raw integer and is
 * mapped to ProfileType on each read.
 */
package com.teltetia.data.model.chatUser

import com.google.gson.annotations.SerializedName
import com.teltetia.ui.activity.topics.model.ChannelUser

import org.parceler.Parcel

@Parcel
class ChatUser(
    id: Int,
    firstname: String?,
    lastname: String?,
    avatar: String?,
    positionCd: Int?,
    jobTitle: String? = "",
    mediaAttachmentAvatarId: Int?,
    chatUserOptions: ChatUserOptions?,
    family: FamilyOption?,
    profileTypeInt: Int
) {
    var id = id
    var firstname: String? = firstname
    var lastname: String? = lastname
    var avatar: String? = avatar

    @SerializedName("position_cd")
    var positionCd: Int? = positionCd

    @SerializedName("job_title")
    var jobTitle: String? = jobTitle

    @SerializedName("media_attachment_avatar_id")
    var mediaAttachmentAvatarId: Int? = mediaAttachmentAvatarId

    var chatUserOptions: ChatUserOptions? = chatUserOptions
    var family: FamilyOption? = family

    @SerializedName("profile_type")
    var profileTypeInt: Int = profileTypeInt


    /**
     * Copies id, names, avatar and avatar attachment id into a new ChannelUser, skipping setAvatar
     * when avatar is null; a null firstname or lastname throws NullPointerException, and position,
     * job title, options, family and profile type are not carried over.
     */
    fun fromUserTochanelUser(): ChannelUser {
        val user = ChannelUser()
        user.setId(id)
        user.setFirstname(firstname!!)
        user.setLastname(lastname!!)
        avatar?.let { user.setAvatar(it) }
        user.setMedia_attachment_avatar_id(mediaAttachmentAvatarId)
        return user
    }

    /**
     * Computed on every access rather than stored, so it follows later changes to profileTypeInt;
     * e.g. 3 gives SPONSOR and 12 gives UNKNOWN.
     */
    val profileType:ProfileType get(){
        return ProfileType.fromInt(profileTypeInt)
    }
}
