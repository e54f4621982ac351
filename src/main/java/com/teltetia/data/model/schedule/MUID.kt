/*
 * Kinds of request; the SerializedName strings are the JSON values Gson maps to each constant.
 */
package com.teltetia.data.model.schedule

import com.google.gson.annotations.SerializedName

enum class MUID {

    @SerializedName("conviviality")
    Conviviality,

    @SerializedName("visitation")
    Visitation,

    @SerializedName("family_link")
    FamilyLink;

}
