/*
 * Carries an event between screens as a Parcelable. writeToParcel writes the eight fields in
 * declaration order, and CREATOR reads them back in the same order with matching calls. The
 * nullable id and all_day go through writeValue/readValue so that null survives the trip, while
 * owner_id uses writeInt and is never null.
 */
package com.teltetia.ui.activity.events.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The event of an EventObject. alert_at is an ISO date-time or absent; schedule is set for
 * recurring events; sharingList names the audience.
 */
data class EventModel(
    val id: Int?,
    val title: String?,
    val description: String?,
    val alert_at: String?,
    val all_day: Boolean?,
    val owner_id: Int,
    val schedule: String?,
    val sharingList: ArrayList<String>?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(alert_at)
        parcel.writeValue(all_day)
        parcel.writeInt(owner_id)
        parcel.writeString(schedule)
        parcel.writeStringList(sharingList)
    }

    companion object CREATOR : Parcelable.Creator<EventModel> {
        /**
         * A boxed null read back stays null through the safe casts, and createStringArrayList
         * gives null when a null list was written.
         */
        override fun createFromParcel(parcel: Parcel): EventModel {
            return EventModel(
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                parcel.readInt(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        /**
         * Slots start as null; the framework fills them.
         */
        override fun newArray(size: Int): Array<EventModel?> = arrayOfNulls(size)
    }
}
