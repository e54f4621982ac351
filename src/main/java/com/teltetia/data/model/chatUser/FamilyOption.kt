/*
 * A parcelable holder for a family's metadata list, empty by default.
 */
package com.teltetia.data.model.chatUser

import java.util.ArrayList

import org.parceler.Parcel

@Parcel
class FamilyOption(var meta: ArrayList<MetaDatas>? = ArrayList())
