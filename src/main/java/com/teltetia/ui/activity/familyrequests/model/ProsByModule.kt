/*
 * Groups request users under three modules; Gson fills them from JSON, taking the third from the
 * key family_link, and the class can be passed between Android components as a Parcelable.
 * writeToParcel stores each list in turn, and createFromParcel must read them back in the same
 * order.
 */
package com.teltetia.ui.activity.familyrequests.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProsByModule(val visitation : List<RequestUser>?,
                        val conviviality: List<RequestUser>?,
                        @SerializedName("family_link")val familyLink: List<RequestUser>?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the flag 0, while an empty list writes 1 and then a size of 0,
        // so null and empty stay distinct after the round trip.
        if(visitation == null){
            parcel.writeInt(0)
        }else{ parcel.writeInt(1)
            parcel.writeInt(visitation.size)
            visitation.forEach {
                // Each user writes its own fields with no type header, so reading depends on
                // RequestUser.createFromParcel consuming exactly what this wrote.
                it.writeToParcel(parcel, flags)
            }}
        if(conviviality == null){
            parcel.writeInt(0)
        }else{ parcel.writeInt(1)
            parcel.writeInt(conviviality.size)
            conviviality.forEach {
                it.writeToParcel(parcel, flags)
            }}
        if(familyLink == null){
            parcel.writeInt(0)
        }else{ parcel.writeInt(1)
            parcel.writeInt(familyLink.size)
            familyLink.forEach {
                it.writeToParcel(parcel, flags)
            }}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProsByModule> {
        override fun createFromParcel(parcel: Parcel): ProsByModule {
            // Each list: presence flag, then size, then the users written back to back
            return ProsByModule(
                    if (parcel.readInt() == 0 )null else MutableList(parcel.readInt()) { RequestUser.createFromParcel(parcel) } ,
                    if (parcel.readInt() == 0 )null else MutableList(parcel.readInt()) { RequestUser.createFromParcel(parcel) } ,
                    if (parcel.readInt() == 0 )null else MutableList(parcel.readInt()) { RequestUser.createFromParcel(parcel) })


        }

        override fun newArray(size: Int): Array<ProsByModule?> {
            return arrayOfNulls(size)
        }
    }

}
