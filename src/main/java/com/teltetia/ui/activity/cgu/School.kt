/*
 * Parcelable school record that Gson fills from the id, name and groupId keys; groupId may be
 * null.
 */
package com.teltetia.ui.activity.cgu

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class School(
	@SerializedName("id")
	val id: Int,
	@SerializedName("name")
	val name: String,
	@SerializedName("groupId")
	var groupId: Int?
) : Parcelable
