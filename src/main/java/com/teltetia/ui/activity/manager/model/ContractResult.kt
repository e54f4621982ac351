/*
 * A Parcelable that pairs a contract id with a mutable list of interval strings.
 */
package com.teltetia.ui.activity.manager.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContractResult(
    var id:Int,
    var interval:ArrayList<String>) : Parcelable
