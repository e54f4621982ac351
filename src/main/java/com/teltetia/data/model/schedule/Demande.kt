/*
 * Models a schedule request with its kind, optional author, status and times, and passes it
 * through a Parcel. Times stay as raw strings and are parsed to LocalDateTime only when a getter
 * is called. writeToParcel and createFromParcel must walk the fields in the same order, including
 * the flags before the three nullable non-string values.
 */
package com.teltetia.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class Demande(
    var id: Int,
    var muid: MUID,
    var forUser: Author?,
    var status: Int?,
    var participantsNumber: Int?,
    private var createdAt: String?,
    var updatedAt: String?,
    private var startsAt: String?,
    private var endsAt: String?,
    var comment: String?,
    var details: String?
) : Parcelable {

    /**
     * Parses on every call; any offset in the text is dropped by LocalDateTime.
     */
    fun getStartsAtLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(startsAt, DateTimeFormatter.ISO_DATE_TIME)
    }

    fun getEndsAtLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(endsAt, DateTimeFormatter.ISO_DATE_TIME)
    }

    fun getCreatedAtLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(createdAt, DateTimeFormatter.ISO_DATE_TIME)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Stored by constant name so that valueOf can restore it, so renaming a constant breaks
        // reading.
        parcel.writeString(muid.name)
        // Nullable values are preceded by a 0/1 flag telling whether the value follows
        forUser?.let {
            parcel.writeInt(1)
            // Author's field is written inline, so the reader calls Author.CREATOR right after the
            // flag.
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        participantsNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(startsAt)
        parcel.writeString(endsAt)
        parcel.writeString(comment)
        parcel.writeString(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Demande> {
        override fun createFromParcel(parcel: Parcel): Demande {
            // Each flag int is read first and decides whether a value follows; for example, a 0
            // for status leaves it null, and the next int read is the participantsNumber flag.
            return Demande(
                parcel.readInt(),
                MUID.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Demande?> {
            return arrayOfNulls(size)
        }
    }
}
