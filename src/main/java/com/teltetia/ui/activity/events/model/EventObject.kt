/*
 * Holds one event occurrence as strings and nested models, gives its start and end in the event's
 * own time zone, and is parceled by hand. writeToParcel and createFromParcel must stay in
 * lockstep. Nullable ints, the nested event and the users list each get a 0/1 presence flag first,
 * while strings and Child rely on the parcel's own null handling. Adding or reordering a field
 * means changing both sides in the same order.
 */
package com.teltetia.ui.activity.events.model

import android.os.Parcel
import android.os.Parcelable

import com.teltetia.data.model.Child

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class EventObject(
    val type: String?,
    val startsAt: String?,
    val endsAt: String?,
    val event: EventModel?,
    val age: Int?,
    val child: Child?,
    val isRecurrence: Boolean,
    val timezone: String?,
    val reason: String?,
    val feature: String?,
    val participantsNumber: Int?,
    val details: String? = "",
    val users: ArrayList<SlotRequestUsers>?
) : Parcelable {
    /**
     * Computed on every access: parses startsAt with its offset, then moves it to the same instant
     * in timezone, e.g. 22:00Z with timezone Europe/Paris in winter gives 23:00+01:00; a null or
     * malformed startsAt or timezone throws.
     */
    val startsAtZonedLocalDateTime: ZonedDateTime get() {
        return ZonedDateTime
            .parse(startsAt, DateTimeFormatter.ISO_ZONED_DATE_TIME)
            .withZoneSameInstant(ZoneId.of(timezone))
    }

    /**
     * Same conversion as the start, so an end of 00:00 in the event's zone comes back as 23:59 of
     * the previous day.
     */
    val endsAtZonedLocalDateTime: ZonedDateTime get() {
        val zonedDateTime = ZonedDateTime
            .parse(endsAt, DateTimeFormatter.ISO_ZONED_DATE_TIME)
            .withZoneSameInstant(ZoneId.of(timezone))
        // An end at exactly 00:00 belongs to the previous day, so step back one minute
        if (zonedDateTime.hour == 0 && zonedDateTime.minute == 0) {
            return zonedDateTime.minusMinutes(1)
        }
        return zonedDateTime
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(startsAt)
        parcel.writeString(endsAt)
        // A presence flag goes first because the nested model writes its fields straight into this
        // parcel and has no null marker of its own.
        if (event == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            event.writeToParcel(parcel, flags)
        }
        if (age == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(age)
        }
        // writeParcelable records null itself, so Child needs no separate flag.
        parcel.writeParcelable(child, flags)
        parcel.writeInt(if (isRecurrence) 1 else 0)
        parcel.writeString(timezone)
        parcel.writeString(reason)
        parcel.writeString(feature)
        if (participantsNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(participantsNumber)
        }
        parcel.writeString(details)
        // Written as a flag, then the count, then each element inline, which is the layout
        // createFromParcel expects.
        if (users == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(users.size)
            for (u in users) {
                u.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<EventObject> {
        override fun createFromParcel(parcel: Parcel): EventObject {
            val type = parcel.readString()
            val startsAt = parcel.readString()
            val endsAt = parcel.readString()
            val event =
                if (parcel.readInt() == 0) null else EventModel.CREATOR.createFromParcel(parcel)
            // The flag is read first, so a 0 means the value int was never written and must not be
            // read.
            val age = if (parcel.readInt() == 0) null else parcel.readInt()
            val child =
                parcel.readParcelable<Child>(EventObject::class.java.classLoader)
            val isRecurrence = parcel.readInt() != 0
            val timezone = parcel.readString()
            val reason = parcel.readString()
            val feature = parcel.readString()
            val participantsNumber = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val details = parcel.readString()
            // The count read here sets how many SlotRequestUsers records are consumed; a mismatch
            // would shift every later read.
            val users = if (parcel.readInt() == 0) {
                null
            } else {
                val len = parcel.readInt()
                val list = ArrayList<SlotRequestUsers>(len)
                for (i in 0 until len) {
                    list.add(SlotRequestUsers.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return EventObject(
                type,
                startsAt,
                endsAt,
                event,
                age,
                child,
                isRecurrence,
                timezone,
                reason,
                feature,
                participantsNumber,
                details,
                users
            )
        }

        override fun newArray(size: Int): Array<EventObject?> {
            return arrayOfNulls(size)
        }
    }
}
