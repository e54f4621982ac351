/*
 * Models one day's arrival, departure, medical flag, comment, nested details, temperature and
 * school id, with Gson key names for JSON, and also passes through Android Parcels. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Each nullable non-String field gets a leading 0/1 presence
 * flag.
 */
package com.teltetia.ui.activity.transmission.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DailyInAndOutPutDto(
    @SerializedName("date") val date: String?,
    @SerializedName("arrival") val arrival: String?,
    @SerializedName("departure") val departure: String?,
    @SerializedName("hasMedical") var hasMedical: Boolean? = false,
    @SerializedName("comment") var comment: String?,
    @SerializedName("jsonb") var dailyCheckInOutJsonb: DailyCheckInOutJsonb?,
    @SerializedName("temperature") var temperature: Float?,
    @SerializedName("schoolId") var schoolId: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else DailyCheckInOutJsonb.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(arrival)
        parcel.writeString(departure)
        if (hasMedical == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMedical == true) 1 else 0)
        }
        parcel.writeString(comment)
        // The nested object's fields are written in-line after its flag, so its own writeToParcel
        // and CREATOR must handle the same number of values, or every later field shifts.
        if (dailyCheckInOutJsonb == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            dailyCheckInOutJsonb?.writeToParcel(parcel, flags)
        }
        if (temperature == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The fallback 0f never applies here; it only satisfies the compiler.
            parcel.writeFloat(temperature ?: 0f)
        }
        if (schoolId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(schoolId ?: 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyInAndOutPutDto> {
        override fun createFromParcel(parcel: Parcel): DailyInAndOutPutDto {
            return DailyInAndOutPutDto(parcel)
        }

        override fun newArray(size: Int): Array<DailyInAndOutPutDto?> {
            return arrayOfNulls(size)
        }
    }
}
