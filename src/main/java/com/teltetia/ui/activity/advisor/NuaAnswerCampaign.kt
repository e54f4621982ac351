package com.teltetia.ui.activity.advisor

import android.os.Parcel
import android.os.Parcelable

/**
 * The survey campaign a question belongs to; its id is sent with each answer.
 */
data class NuaAnswerCampaign(
    var id: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NuaAnswerCampaign> {
        override fun createFromParcel(parcel: Parcel): NuaAnswerCampaign = NuaAnswerCampaign(parcel.readInt())

        override fun newArray(size: Int): Array<NuaAnswerCampaign?> = arrayOfNulls(size)
    }
}
