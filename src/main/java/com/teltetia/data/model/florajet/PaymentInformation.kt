/*
 * Flattens a payment record into an Android Parcel and rebuilds it from one, so it can pass
 * between components. The nullable createdAt and amounts are each preceded by an int flag, 0 for
 * null and 1 for present, and the parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.teltetia.data.model.florajet

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

@Suppress("unused")
data class PaymentInformation(
    var id: String? = null,
    var createdAt: Int? = null,
    var clientSecret: String? = null,
    var amounts: Amounts? = null
) : Parcelable {
    /**
     * Reads must mirror writeToParcel's order: a present createdAt of 5 arrives as 1 then 5, so
     * the first readInt is the flag and the second is the value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<Amounts>().createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (createdAt == null) 0 else 1)
        createdAt?.let { parcel.writeInt(it) }
        parcel.writeString(clientSecret)
        val amounts = amounts
        if (amounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            amounts.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentInformation> {
        override fun createFromParcel(parcel: Parcel): PaymentInformation {
            return PaymentInformation(parcel)
        }

        override fun newArray(size: Int): Array<PaymentInformation?> {
            return arrayOfNulls(size)
        }
    }
}
