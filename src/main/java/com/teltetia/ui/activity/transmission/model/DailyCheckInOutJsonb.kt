/*
 * Carries the optional mood and sleep of a check-in and writes them to a Parcel by hand.
 * writeToParcel puts a presence int before each part, mood first. createFromParcel reads the flags
 * back in that order and hands each present part to its class's CREATOR.
 */
package com.teltetia.ui.activity.transmission.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Free-form part of a check-in or check-out: the child's mood and sleep.
 */
data class DailyCheckInOutJsonb(
    var mood: DailyCheckInOutMood?,
    var sleep: DailyCheckInOutSleep?
) : Parcelable {

    /**
     * Each nested object has a 0/1 presence flag first, as in DailyInAndOutPutDto.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 0 marks an absent part; 1 is followed by that part's own fields, which the reader
        // expects right after the flag.
        if (mood == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            mood?.writeToParcel(parcel, flags)
        }
        if (sleep == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            sleep?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DailyCheckInOutJsonb> {
        override fun createFromParcel(parcel: Parcel): DailyCheckInOutJsonb {
            return DailyCheckInOutJsonb(
                if (parcel.readInt() == 0) null else DailyCheckInOutMood.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DailyCheckInOutSleep.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DailyCheckInOutJsonb?> = arrayOfNulls(size)
    }
}
