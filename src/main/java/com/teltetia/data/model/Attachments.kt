/*
 * Long limits per JSON category, with constructor defaults: NEWS and CHAT_MESSAGE use binary
 * multiples (524,288,000), DAILY and PROFILE_PICTURE decimal ones (64,000,000 and 16,000,000).
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class Attachments (
    @SerializedName("NEWS")
    val news: Long = 500 * 1024 * 1024,
    @SerializedName("CHAT_MESSAGE")
    val chatMessage: Long = 500 * 1024 * 1024,
    @SerializedName("DAILY")
    val daily: Long = 64 * 1000 * 1000,
    @SerializedName("PROFILE_PICTURE")
    val profilePicture: Long = 16 * 1000 * 1000,
    @SerializedName("MANAGER")
    val manager: Manager = Manager()
)
