/*
 * Carries one enabled flag, read from the JSON key "enabled" through Gson, and lets Android pass
 * it inside a Parcel.
 */
package com.teltetia.ui.activity.modules

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModuleEnable(
        @SerializedName("enabled") val enabled: Boolean
) : Parcelable {
    // Write Object information into Parcel object
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as an int, 1 for true and 0 for false, so createFromParcel must read
        // one int back in the same way.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    // Create a static attribute CREATOR
    companion object CREATOR : Parcelable.Creator<ModuleEnable>{
        override fun createFromParcel(parcel: Parcel): ModuleEnable {
            // Any nonzero int reads back as true.
            return ModuleEnable(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ModuleEnable?> {
            // Every slot starts as null.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return  0
    }
}
