/*
 * Carries optional message content and a signature, made Parcelable by writing both nullable
 * strings and reading them back in the same order.
 */
package com.teltetia.data.model.florajet

import android.os.Parcel
import android.os.Parcelable

data class Message(
    var content: String? = null,
    var signature: String? = null
) : Parcelable {

    /**
     * Reads content and then signature; Order calls into this class to nest a message inside its
     * own parcel.
     */
    private constructor(parcel: Parcel) : this(
        content = parcel.readString(),
        signature = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(signature)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message = Message(parcel)
        override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
    }
}
