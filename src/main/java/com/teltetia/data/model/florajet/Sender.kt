/*
 * Parcels a sender's contact details as civility, a plain int, and then four nullable strings,
 * written and read back in one fixed order.
 */
package com.teltetia.data.model.florajet

import android.os.Parcel
import android.os.Parcelable

data class Sender(
    var civility: Int = 0,
    var email: String? = null,
    var phonenumber: String? = null,
    var firstname: String? = null,
    var lastname: String? = null
) : Parcelable {
    /**
     * The order must match writeToParcel, because swapping two readString calls would silently
     * swap, say, firstname and lastname.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No null flag is needed because civility is a non-null Int that defaults to 0.
        parcel.writeInt(civility)
        parcel.writeString(email)
        parcel.writeString(phonenumber)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sender> {
        override fun createFromParcel(parcel: Parcel): Sender {
            return Sender(parcel)
        }

        override fun newArray(size: Int): Array<Sender?> {
            return arrayOfNulls(size)
        }
    }
}
