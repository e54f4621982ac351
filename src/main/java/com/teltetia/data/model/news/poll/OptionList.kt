/*
 * Holds one poll option (id, name, answer count) that can travel in an Android Parcel:
 * writeToParcel writes the three fields in order and CREATOR reads them back in that same order.
 */
package com.teltetia.data.model.news.poll

import android.os.Parcel
import android.os.Parcelable

data class OptionList(
    var id: String? = null,
    var name: String? = null,
    var answers: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(answers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionList> {
        override fun createFromParcel(parcel: Parcel): OptionList {
            // Reads must follow the write order exactly: string, string, int.
            return OptionList(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OptionList?> {
            return arrayOfNulls(size)
        }
    }
}
