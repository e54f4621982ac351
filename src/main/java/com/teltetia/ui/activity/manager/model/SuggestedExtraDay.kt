/*
 * Describes a suggested extra day for a school and carries it between Android components as a
 * Parcelable. The optional school and the optional linked extra day are each written after an int
 * flag, 0 for absent and 1 for present. The reader checks that flag before it decodes the nested
 * object.
 */
package com.teltetia.ui.activity.manager.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.teltetia.ui.activity.cgu.School
import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class SuggestedExtraDay(
    val id: Int,
    val date: String? = null,
    val schoolId: Int = -1,
    val startsAt: String? = null,
    val endsAt: String? = null,
    val school: School? = null,
    val linkedExtraDay: ExtraDay? = null
) : Parcelable {
    /**
     * Parsed again on each access from date in ISO year-month-day form, so a null or malformed
     * date throws.
     */
    val dateLocalDate: LocalDate
        get() = LocalDate.parse(date, DateTimeFormatter.ISO_DATE)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(date)
        parcel.writeInt(schoolId)
        parcel.writeString(startsAt)
        parcel.writeString(endsAt)
        // The flag has to come before the nested object, because createFromParcel reads it to
        // decide whether any object data follows.
        school.let { sch ->
            if (sch == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                sch.writeToParcel(parcel, flags)
            }
        }
        linkedExtraDay.let { extra ->
            if (extra == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                extra.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedExtraDay> {
        override fun createFromParcel(parcel: Parcel): SuggestedExtraDay {
            // Kotlin evaluates arguments left to right, so these reads follow the exact write
            // order in writeToParcel.
            return SuggestedExtraDay(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else (parcelableCreator<School>().createFromParcel(parcel)),
                if (parcel.readInt() == 0) null else (ExtraDay.CREATOR.createFromParcel(parcel))
            )
        }

        override fun newArray(size: Int): Array<SuggestedExtraDay?> {
            return arrayOfNulls(size)
        }
    }
}
