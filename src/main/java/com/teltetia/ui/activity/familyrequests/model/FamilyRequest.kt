/*
 * Holds one family request: its author, the users it was for, accepted by, denied by or tagged on,
 * a numeric status, an optional participant count and three timestamps kept as strings. As a
 * Parcelable, writeToParcel and the parcel constructor walk the fields in the same order. Each
 * nullable object or Int is preceded by a 1 or 0 presence marker, which tells the reader whether a
 * value follows. The status maps to FamilyRequestStatus on demand, and the timestamp getters parse
 * their strings again on every call.
 */
package com.teltetia.ui.activity.familyrequests.model

import android.os.Parcel
import android.os.Parcelable
import com.teltetia.data.model.schedule.Author
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class FamilyRequest(
    val id: Int,
    val muid: String,
    val comment: String?,
    val details: String?,
    val author: Author?,
    val forUser: RequestUser?,
    val acceptedBy: RequestUser?,
    val deniedBy: RequestUser?,
    val taggedOn: RequestUser?,
    val status: Int,
    val participantsNumber: Int?,
    val createdAt: String,
    val startsAt: String,
    val endsAt: String
): Parcelable {
    /**
     * Mirrors writeToParcel. For each nullable field, a 0 marker means null with nothing else
     * written, while 1 means the object or Int comes next. comment and details are read without
     * !!, so null survives the round trip, but the last three strings throw if null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RequestUser.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RequestUser.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RequestUser.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RequestUser.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(muid)
        parcel.writeString(comment)
        parcel.writeString(details)
        // The marker goes first: 0 alone for null, or 1 followed by the object's own fields. The
        // same pattern repeats for every nullable field below.
        if (author == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        }
        if (forUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            forUser.writeToParcel(parcel, flags)
        }
        if (acceptedBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            acceptedBy.writeToParcel(parcel, flags)
        }
        if (deniedBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deniedBy.writeToParcel(parcel, flags)
        }
        if (taggedOn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            taggedOn.writeToParcel(parcel, flags)
        }
        parcel.writeInt(status)
        // The marker keeps null apart from zero: null writes only 0, while a count of 0 writes 1
        // and then 0.
        if (participantsNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(participantsNumber)
        }
        parcel.writeString(createdAt)
        parcel.writeString(startsAt)
        parcel.writeString(endsAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is computed on each read, and an unknown number falls back to Pending, so a status of 7
     * yields Pending.
     */
    val requestStatus: FamilyRequestStatus
        get() = FamilyRequestStatus.fromInt(status)
    
    /**
     * Parses with ISO_DATE_TIME, and ZonedDateTime needs a zone or offset in the string. A value
     * with neither, or in any malformed format, throws DateTimeParseException. The parsed zone is
     * kept as it is and is not converted to the device's zone.
     */
    fun getStartsAtLocalDateTime(): ZonedDateTime {
        return ZonedDateTime.parse(startsAt, DateTimeFormatter.ISO_DATE_TIME)
    }
    
    /**
     * Follows the same parsing and failure rules as getStartsAtLocalDateTime, applied to endsAt.
     */
    fun getEndsAtLocalDateTime(): ZonedDateTime {
        return ZonedDateTime.parse(endsAt, DateTimeFormatter.ISO_DATE_TIME)
    }
    
    /**
     * Follows the same parsing and failure rules, applied to createdAt.
     */
    fun getCreatedAtLocalDateTime(): ZonedDateTime {
        return ZonedDateTime.parse(createdAt, DateTimeFormatter.ISO_DATE_TIME)
    }

    companion object CREATOR : Parcelable.Creator<FamilyRequest> {
        override fun createFromParcel(parcel: Parcel): FamilyRequest {
            return FamilyRequest(parcel)
        }

        override fun newArray(size: Int): Array<FamilyRequest?> {
            return arrayOfNulls(size)
        }
    }
}
