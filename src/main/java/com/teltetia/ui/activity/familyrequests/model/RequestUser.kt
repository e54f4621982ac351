/*
 * Describes a user tied to a request, with an optional relationship code that becomes a localized
 * label. The user is parcelled field by field, and ProsByModule relies on this layout when it
 * writes and reads its user lists.
 */
package com.teltetia.ui.activity.familyrequests.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.teltetia.R

data class RequestUser(var name:String, var userId:Int, private val authorRelationship : Int?) : Parcelable {

    /**
     * Maps codes 0 through 8 to string resources through the given context, so a null code or any
     * other value, such as 9 or -1, yields an empty string.
     */
    fun getTeltetiaRelationString(context: Context): String {
        return when(authorRelationship){
            0 ->{
                context.getString(R.string.mother)
            }
            1 ->{
                context.getString(R.string.father)
            }
            2 ->{
                context.getString(R.string.stepfather)
            }
            3 ->{
                context.getString(R.string.stepmother)
            }
            4 ->{
                context.getString(R.string.grandfather)
            }
            5 ->{
                context.getString(R.string.grandmother)
            }
            6 ->{
                context.getString(R.string.ayi)
            }
            7 ->{
                context.getString(R.string.relation_legal_guardians)
            }
            8 ->{
                context.getString(R.string.thirdparty)
            }
            else -> {
                ""
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(userId)
        // The flag keeps a null code apart from a real 0 (mother): null writes a single 0, while
        // code 0 writes 1 and then 0.
        if(authorRelationship == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(authorRelationship)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestUser> {
        override fun createFromParcel(parcel: Parcel): RequestUser {
            return RequestUser(
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0)null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RequestUser?> {
            return arrayOfNulls(size)
        }
    }

}
