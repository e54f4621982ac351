package com.teltetia.ui.activity.cgu

import com.google.gson.annotations.SerializedName
import com.teltetia.data.model.Child
import com.teltetia.data.model.NewUser
import com.teltetia.data.model.news.Section

/**
 * The signed-in user with its meta data (api/apizz/me-with-meta). cguStatus is the pro's terms
 * status; childCguStatuses and referentStatus are keyed by child id.
 */
data class UserData(
    val user: NewUser,
    val cguStatus: Boolean?,
    val childCguStatuses: Map<Int, Boolean> = emptyMap(),
    val referentStatus: Map<Int, Boolean>?,
    val children: ArrayList<Child>?,
    val sections: List<Section>?,
    @SerializedName("schools")
    private val schoolList: List<School>?,
    val validatedEboostSchools: List<Int>?
) {
    fun schools(): List<School>? = schoolList
}
