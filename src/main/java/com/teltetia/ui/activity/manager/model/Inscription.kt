/*
 * Parcelable model that links a Child to child and school ids and a numeric status. writeToParcel
 * and Creator must keep the same field order. The child goes through writeParcelable, so its class
 * name is written too and is resolved on read with this class's class loader.
 */
package com.teltetia.ui.activity.manager.model

import android.os.Parcel
import android.os.Parcelable
import com.teltetia.data.model.Child

data class Inscription(
    val child: Child,
    val childId: Int,
    val schoolId: Int,
    val status: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(child, flags)
        out.writeInt(childId)
        out.writeInt(schoolId)
        out.writeInt(status)
    }

    class Creator : Parcelable.Creator<Inscription> {
        override fun createFromParcel(parcel: Parcel) = Inscription(
            child = parcel.readParcelable(Inscription::class.java.classLoader)!!,
            childId = parcel.readInt(),
            schoolId = parcel.readInt(),
            status = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<Inscription?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Inscription> = Creator()
    }
}
