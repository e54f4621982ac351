/*
 * Represents an order with reference, delivery date, optional message and sender. Its parcel
 * stores the nested Message and Sender inline rather than as separate parcelables. The read order
 * therefore has to mirror the write order: ref, deliveryDate, a message presence flag and any
 * message fields, then the sender's fields.
 */
package com.teltetia.data.model.florajet

import android.os.Parcel
import android.os.Parcelable

data class Order(
    var ref: String,
    var deliveryDate: String,
    var message: Message? = null,
    var sender: Sender
) : Parcelable {

    /**
     * The !! throws if a null string is read, because ref and deliveryDate are non-null.
     */
    private constructor(parcel: Parcel) : this(
        ref = parcel.readString()!!,
        deliveryDate = parcel.readString()!!,
        message = parcel.readInt().let {
            // A flag of 0 means no message data follows; any other value reads a Message from the
            // current position.
            if (it == 0) null else Message.CREATOR.createFromParcel(parcel)
        },
        sender = Sender.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ref)
        parcel.writeString(deliveryDate)
        // A presence flag precedes the message
        val message = this.message
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message.writeToParcel(parcel, flags)
        }
        // The sender is written last, so its reads start after the message data, or after the flag
        // when there is no message.
        sender.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Order> {

        override fun createFromParcel(parcel: Parcel): Order = Order(parcel)

        override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
    }
}
