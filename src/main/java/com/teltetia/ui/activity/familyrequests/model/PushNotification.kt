/*
 * Pairs an on/off flag with a reminder in minutes, parcelled as two ints: the flag as 1 or 0, then
 * the minutes.
 */
package com.teltetia.ui.activity.familyrequests.model

import android.os.Parcel
import android.os.Parcelable

data class PushNotification(val enabled: Boolean, val reminderMinutes: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(reminderMinutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushNotification> {
        override fun createFromParcel(parcel: Parcel): PushNotification {
            return PushNotification(
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PushNotification?> {
            return arrayOfNulls(size)
        }
    }
}
