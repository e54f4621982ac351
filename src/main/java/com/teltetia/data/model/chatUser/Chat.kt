/*
 * Holds one chat's id, user options, prohibited users and the groups, schools, sections and users
 * it covers, as a Parceler-parcelable model.
 */
package com.teltetia.data.model.chatUser

import com.teltetia.ui.activity.topics.model.ChatSession

import java.util.ArrayList

import org.parceler.Parcel

@Parcel
class Chat {

    var chatUserOptions: ChatUserOptions? = null
    var chatProhibitedUsers: ArrayList<ChatUserId>? = null
    /**
     * id is the only non-null field, so the constructor must receive it; every list may be null
     * rather than empty, so readers must check before iterating.
     */
    var id: String
    var groups: ArrayList<ChatGroups>? = null
    var schools: ArrayList<ChatSchools>? = null
    var sections: ArrayList<ChatSession>? = null
    var users: ArrayList<ChatUser>? = null

    constructor(id: String, chatUserOptions: ChatUserOptions?, chatProhibitedUsers: ArrayList<ChatUserId>?, groups: ArrayList<ChatGroups>?, schools: ArrayList<ChatSchools>?, sections: ArrayList<ChatSession>?, users: ArrayList<ChatUser>?) {
        this.id = id
        this.chatUserOptions = chatUserOptions
        this.chatProhibitedUsers = chatProhibitedUsers
        this.groups = groups
        this.schools = schools
        this.sections = sections
        this.users = users
    }
}
