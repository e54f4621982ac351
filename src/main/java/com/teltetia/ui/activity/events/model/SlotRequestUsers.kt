/*
 * Describes one user's link to a slot request, keeping the role as a raw integer code and turning
 * it into SlotRequestUserType when asked. It is parceled by hand as four ints followed by the
 * User's own parceled form. createFromParcel reads them back in that exact order, using the
 * parcelize-generated User creator.
 */
package com.teltetia.ui.activity.events.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.teltetia.data.model.User

data class SlotRequestUsers(
    val id: Int,
    val requestUserType: Int,
    val slotRequestId: Int,
    val userId: Int,
    val user: User,
) : Parcelable {
    val slotRequestUserType: SlotRequestUserType
        get() {
            // Throws NoSuchElementException when requestUserType matches no entry, e.g. 7.
            return SlotRequestUserType.entries.first { it.value == requestUserType }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(requestUserType)
        parcel.writeInt(slotRequestId)
        parcel.writeInt(userId)
        user.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<SlotRequestUsers> {
        override fun createFromParcel(parcel: Parcel): SlotRequestUsers {
            return SlotRequestUsers(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcelableCreator<User>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SlotRequestUsers?> {
            return arrayOfNulls(size)
        }
    }

}
