/*
 * Bundles the chat user, a JSON tree scope and the complete scope for topics, plus whether new
 * channels may be started, which defaults to false.
 */
package com.teltetia.ui.activity.topics.model

import com.google.gson.JsonObject
import com.teltetia.data.model.chatUser.Chat
import com.teltetia.data.model.news.CompleteScope

import org.parceler.Parcel

@Parcel
class TopicsScope(
    var chatUser: Chat?,
    var treeScope: JsonObject = JsonObject(),
    var completeScope: CompleteScope = CompleteScope(),
    var canStartNewChannels: Boolean = false
)
