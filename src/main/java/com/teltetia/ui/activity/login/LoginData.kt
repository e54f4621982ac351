package com.teltetia.ui.activity.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A login waiting for its second factor: the key to send back with the code and the ways the
 * code can be sent (the first one is used).
 */
@Parcelize
data class LoginData(
    val key: String,
    val methods: List<String>
) : Parcelable
