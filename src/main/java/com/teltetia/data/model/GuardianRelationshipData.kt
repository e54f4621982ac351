/*
 * Holds a relationship position code and a referent flag, turns the code into a localized label
 * from one of two tables, and writes itself to and rebuilds itself from an Android Parcel. Both
 * label tables return an empty string for codes they do not list. The parcel write and the creator
 * read must keep the same order: the code first, then the flag.
 */
package com.teltetia.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.teltetia.R

data class GuardianRelationshipData(
    var positionCd: Int,
    var referent: Boolean
) : Parcelable {

    /**
     * Covers codes 0–8 only; for example, positionCd 9 returns an empty string here but a label in
     * getFamilizzRelationString.
     */
    fun getTeltetiaRelationString(context: Context): String {

        return when (positionCd) {
            0 -> context.getString(R.string.mother)
            1 -> context.getString(R.string.father)
            2 -> context.getString(R.string.stepfather)
            3 -> context.getString(R.string.stepmother)
            4 -> context.getString(R.string.grandfather)
            5 -> context.getString(R.string.grandmother)
            6 -> context.getString(R.string.ayi)
            7 -> context.getString(R.string.relation_legal_guardians)
            8 -> context.getString(R.string.thirdparty)
            else -> ""
        }
    }

    /**
     * Codes 2, 3 and 6–8 give the same strings as the other table, 0, 1, 4 and 5 give different
     * labels, and 9–12 are added here.
     */
    fun getFamilizzRelationString(context: Context): String {
        return when (positionCd) {
            0 -> context.getString(R.string.daughter)
            1 -> context.getString(R.string.son)
            2 -> context.getString(R.string.stepfather)
            3 -> context.getString(R.string.stepmother)
            4 -> context.getString(R.string.grandson)
            5 -> context.getString(R.string.granddaughter)
            6 -> context.getString(R.string.ayi)
            7 -> context.getString(R.string.relation_legal_guardians)
            8 -> context.getString(R.string.thirdparty)
            9 -> context.getString(R.string.husband)
            10 -> context.getString(R.string.wife)
            11 -> context.getString(R.string.mother)
            12 -> context.getString(R.string.father)
            else -> ""
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(positionCd)
        // The flag is stored as 1 or 0 because createFromParcel rebuilds it with a nonzero check.
        parcel.writeInt(if (referent) 1 else 0)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where the Parcelable mechanism looks for
         * it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GuardianRelationshipData> =
            object : Parcelable.Creator<GuardianRelationshipData> {
                override fun createFromParcel(parcel: Parcel): GuardianRelationshipData {
                    return GuardianRelationshipData(
                        parcel.readInt(),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<GuardianRelationshipData>(size)
            }
    }
}
