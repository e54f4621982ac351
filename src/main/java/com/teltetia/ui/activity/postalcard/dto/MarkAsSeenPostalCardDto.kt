/*
 * Carries a list of postal card ids and a seen flag through a Parcel, writing the id count, then
 * each id, then the flag as an int.
 */
package com.teltetia.ui.activity.postalcard.dto

import android.os.Parcel
import android.os.Parcelable

data class MarkAsSeenPostalCardDto(var postalCardIds: MutableList<Int> = mutableListOf(),var asSeen: Boolean = false) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(postalCardIds.size)
        postalCardIds.forEach { postalCardId ->
            dest.writeInt(postalCardId)
        }
        dest.writeInt(if (asSeen) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MarkAsSeenPostalCardDto> {
        override fun newArray(size: Int): Array<MarkAsSeenPostalCardDto?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): MarkAsSeenPostalCardDto {
            // Reads in the order writeToParcel wrote: the leading count sizes the list, then the
            // flag follows, so ids [4,9] with true travel as 2,4,9,1.
            val postalCardIds = MutableList(source.readInt()) {
                source.readInt()
            }
            val asSeen = source.readInt() != 0

            return MarkAsSeenPostalCardDto(postalCardIds,asSeen)
        }
    }

    override fun describeContents() = 0
}
