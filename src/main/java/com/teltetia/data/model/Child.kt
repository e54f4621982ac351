/*
 * Child holds one child record that Gson builds from JSON and that Android passes between
 * components as a Parcelable. The @SerializedName alternates let the same field be read from
 * either camelCase or snake_case keys. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them. Sections and assignments are carried as JSON strings. code,
 * newAvatarUri, selection, childSectionIds, isAssignedBy and school_name are not written to the
 * parcel, so a rebuilt copy has their defaults.
 */
package com.teltetia.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.teltetia.data.model.news.Section
import java.util.ArrayList

class Child() : Parcelable {

    /**
     * id is kept as a String, and the Int constructors format it through a template, so 42 becomes
     * "42".
     */
    var id: String = ""
    var code: String? = null
        private set
    var name: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var newAvatarUri: Uri? = null
    var birthday: String? = null
    @SerializedName(value = "mediaAttachmentAvatarId", alternate = ["media_attachment_avatar_id"])
    var mediaAttachmentAvatarId: Int? = null
    @SerializedName(value = "schoolId", alternate = ["school_id"])
    var schoolId: Int = 0
    var assignments: ArrayList<Assignments>? = null
        private set

    constructor(
        id: Int,
        name: String,
    ) : this() {
        this.id = "$id"
        this.name = name
    }

    constructor(
        id: Int,
    ) : this() {
        this.id = "$id"
    }

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, so a null avatar id round-trips as null, and the safe
        // cast yields null for any non-Int value.
        mediaAttachmentAvatarId = parcel.readValue(Int::class.java.classLoader) as? Int
        schoolId = parcel.readInt()
        // A null string read back falls back to "" to keep id non-null.
        id = parcel.readString() ?: ""
        name = parcel.readString()
        firstname = parcel.readString()
        lastname = parcel.readString()
        birthday = parcel.readString()
        // Sections and assignments are not Parcelable: they travel as their JSON.
        sections = Gson().fromJson(parcel.readString(), Array<Section>::class.java)
        // The anonymous TypeToken keeps the Assignments element type, which a plain class literal
        // for ArrayList would lose.
        assignments = Gson().fromJson(parcel.readString(), object : TypeToken<ArrayList<Assignments>>() {}.type)
    }

    var sections: Array<Section>? = null

    /**
     * Null parts print literally, so a firstname of "Ana" with a null lastname gives "Ana null".
     */
    val fullName get() = "$firstname $lastname"

    var selection = false
        private set

    @SerializedName(
        value = "childSectionIds",
        alternate = ["section_ids"]
    )
    var childSectionIds: ArrayList<Int>? = null
        private set

    var isAssignedBy: ArrayList<IsAssignedBy>? = null
        private set

    var school_name: String? = null
        private set

    /**
     * The write order here defines the layout that the parcel constructor reads back field by
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mediaAttachmentAvatarId)
        parcel.writeInt(schoolId)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeString(birthday)
        parcel.writeString(Gson().toJson(sections))
        parcel.writeString(Gson().toJson(assignments))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this creator through the static field named CREATOR, so the companion must
     * keep that name.
     */
    companion object CREATOR : Parcelable.Creator<Child> {
        override fun createFromParcel(parcel: Parcel): Child {
            return Child(parcel)
        }

        override fun newArray(size: Int): Array<Child?> {
            return arrayOfNulls(size)
        }
    }

}
