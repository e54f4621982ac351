/*
 * Wraps a nullable author name as a Parcelable whose single string field Demande writes and reads
 * inline within its own parcel.
 */
package com.teltetia.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

data class Author(
    var name: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
