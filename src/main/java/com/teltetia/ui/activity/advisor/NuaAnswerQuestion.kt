package com.teltetia.ui.activity.advisor

import android.os.Parcel
import android.os.Parcelable

/**
 * A question to answer.
 *
 * @property id The identifier of the question.
 * @property content The content of the question, keyed by an integer.
 * @property textOnly Indicates whether the question is text-only.
 * @property campaign The campaign associated with the question.
 * @property alreadyAnswer Indicates whether the question has already been answered.
 * @property rating The rating associated with the question, can be null.
 * @property comment The comment associated with the question, can be null or empty.
 */
data class NuaAnswerQuestion(
    var id: Int = 0,
    var content: MutableMap<Int, String>,
    var textOnly: Boolean = false,
    var campaign: NuaAnswerCampaign? = null,
    var alreadyAnswer: Boolean = false,
    var rating: Int? = null,
    var comment: String? = ""
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored in the other, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableMapOf<Int, String>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                // The entry count comes first, then each key before its value. Values are never
                // null because content holds non-null Strings.
                put(parcel.readInt(), parcel.readString()!!)
            }
        },
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else NuaAnswerCampaign.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(content.size)
        for ((key, value) in content) {
            parcel.writeInt(key)
            parcel.writeString(value)
        }
        parcel.writeInt(if (textOnly) 1 else 0)
        if (campaign == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            campaign!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (alreadyAnswer) 1 else 0)
        // Nullable fields carry a 0/1 marker first: rating 4 is written as 1 then 4, and null as a
        // lone 0.
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rating!!)
        }
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NuaAnswerQuestion> {
        override fun createFromParcel(parcel: Parcel): NuaAnswerQuestion {
            return NuaAnswerQuestion(parcel)
        }

        override fun newArray(size: Int): Array<NuaAnswerQuestion?> {
            return arrayOfNulls(size)
        }
    }


}
