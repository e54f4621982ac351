/*
 * Carries a mood rating and its note through Android Parcels; writeToParcel and the Parcel
 * constructor, which CREATOR calls, must keep the same field order.
 */
package com.teltetia.ui.activity.transmission.model

import android.os.Parcel
import android.os.Parcelable

data class DailyCheckInOutMood(var quality: Int?, var comment: String?) :
    Parcelable {
    /**
     * The first readInt consumes the presence flag, so the rating is read only when that flag is
     * non-zero.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, quality 3 writes the ints 1 then 3, while null writes only 0.
        if (quality == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(quality ?: 0)
        }
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyCheckInOutMood> {
        override fun createFromParcel(parcel: Parcel): DailyCheckInOutMood {
            return DailyCheckInOutMood(parcel)
        }

        override fun newArray(size: Int): Array<DailyCheckInOutMood?> {
            return arrayOfNulls(size)
        }
    }

}
