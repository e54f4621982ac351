/*
 * Holds one extra-day record, read by Gson (the JSON "status" key fills statusCode) and passed
 * between Android components as a Parcelable. It keeps the status code and the ISO date strings in
 * raw form, and its computed properties convert them again on every read. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. Each nullable Int and the
 * nested Inscription is preceded by a 0/1 presence flag.
 */
package com.teltetia.ui.activity.manager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class ExtraDay(
    val id: Int,
    /**
     * [ExtraDayStatus] as a number
     */
    @SerializedName("status")
    private val statusCode: Int,
    val startsAt: String,
    val createdAt: String?,
    val endsAt: String,
    val comment: String?,
    val fromSuggestionId: Int?,
    val requestorId: Int?,
    val createdByUserId: Int?,
    val inscriptionId: Int,
    val contractId: Int,
    val rejectReason: String?,
    val inscription: Inscription?
) : Parcelable {

    /**
     * Any code that fromInt does not match becomes Accepted, so a statusCode of 7 reads as
     * Accepted.
     */
    val status: ExtraDayStatus get() = ExtraDayStatus.fromInt(statusCode)

    /**
     * [startsAt] parsed as an ISO date-time
     */
    val startsAtLocalDateTime: LocalDateTime
        get() = LocalDateTime.parse(startsAt, DateTimeFormatter.ISO_DATE_TIME)

    /**
     * [endsAt] parsed as an ISO date-time
     */
    val endsAtLocalDateTime: LocalDateTime
        get() = LocalDateTime.parse(endsAt, DateTimeFormatter.ISO_DATE_TIME)

    /**
     * [createdAt] parsed as an ISO date-time
     */
    val createdAtLocalDateTime: LocalDateTime
        get() = LocalDateTime.parse(createdAt, DateTimeFormatter.ISO_DATE_TIME)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(statusCode)
        out.writeString(startsAt)
        out.writeString(createdAt)
        out.writeString(endsAt)
        out.writeString(comment)
        // Parcel has no null int, so a flag of 0 means null and a flag of 1 means the value
        // follows; the Creator reads the flag before deciding whether to read the value.
        if (fromSuggestionId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fromSuggestionId)
        }
        if (requestorId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(requestorId)
        }
        if (createdByUserId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(createdByUserId)
        }
        out.writeInt(inscriptionId)
        out.writeInt(contractId)
        out.writeString(rejectReason)
        // The Inscription is written inline rather than with writeParcelable, so no class name is
        // stored and the Creator must call Inscription.CREATOR directly.
        if (inscription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            inscription.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<ExtraDay> {
        /**
         * The reads follow the exact write order of writeToParcel. startsAt and endsAt are
         * asserted non-null with !!.
         */
        override fun createFromParcel(parcel: Parcel) = ExtraDay(
            id = parcel.readInt(),
            statusCode = parcel.readInt(),
            startsAt = parcel.readString()!!,
            createdAt = parcel.readString(),
            endsAt = parcel.readString()!!,
            comment = parcel.readString(),
            fromSuggestionId = if (parcel.readInt() == 0) null else parcel.readInt(),
            requestorId = if (parcel.readInt() == 0) null else parcel.readInt(),
            createdByUserId = if (parcel.readInt() == 0) null else parcel.readInt(),
            inscriptionId = parcel.readInt(),
            contractId = parcel.readInt(),
            rejectReason = parcel.readString(),
            inscription = if (parcel.readInt() == 0) null else Inscription.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ExtraDay?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ExtraDay> = Creator()
    }
}
