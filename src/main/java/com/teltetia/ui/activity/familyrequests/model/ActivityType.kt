/*
 * Describes an activity type's booking rules (durations, request limits, morning and afternoon
 * settings, a disabled flag and push notification settings) and lets it pass between Android
 * components as a Parcelable. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them. Booleans travel as ints, and the nested PushNotification is written
 * and read in place at the end. CREATOR is what Android calls to rebuild an instance.
 */
package com.teltetia.ui.activity.familyrequests.model

import android.os.Parcel
import android.os.Parcelable

data class ActivityType(
    val muid: String,
    val mid: Int,
    val duration: Int = 30,
    val maxDuration: Int = 30,
    val durationStep: Int = 30,
    val considerPendingAsBooked: Boolean = false,
    val directorCanMakeNewRequests: Boolean = false,
    val maxRequestsAmount: Int,
    val maxPendingRequestsPerChild: Int,
    val morningsEnabled: String,
    val afternoonsEnabled: String,
    val disabled: Boolean,
    val pushNotif: PushNotification
) : Parcelable {
    /**
     * Reads must match writeToParcel field for field, because moving or adding a field on only one
     * side shifts every later value. Each !! throws if the parcel holds a null string at that
     * position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        PushNotification.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(muid)
        parcel.writeInt(mid)
        parcel.writeInt(duration)
        parcel.writeInt(maxDuration)
        parcel.writeInt(durationStep)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (considerPendingAsBooked) 1 else 0)
        parcel.writeInt(if (directorCanMakeNewRequests) 1 else 0)
        parcel.writeInt(maxRequestsAmount)
        parcel.writeInt(maxPendingRequestsPerChild)
        parcel.writeString(morningsEnabled)
        parcel.writeString(afternoonsEnabled)
        parcel.writeInt(if (disabled) 1 else 0)
        // This is written last with no presence marker because pushNotif is non-null, so the
        // reader calls PushNotification.CREATOR directly at the same point.
        pushNotif.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityType> {
        override fun createFromParcel(parcel: Parcel): ActivityType {
            return ActivityType(parcel)
        }

        override fun newArray(size: Int): Array<ActivityType?> {
            return arrayOfNulls(size)
        }
    }
}
