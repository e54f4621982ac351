/*
 * Carries order price figures as nullable floats that can be parcelled, and exposes some of them
 * as BigDecimals rounded half up to two decimals.
 */
package com.teltetia.data.model.florajet

import android.os.Parcelable

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.parcelize.Parcelize

@Parcelize
data class Amounts(
    var productPrice: Float? = null,
    var deliveryFees: Float? = null,
    var stripeFees: Float? = null,
    var totalPrice: Float? = null
) : Parcelable {

    /**
     * Goes through the Float's string form, so 12.345f becomes 12.35; a null price yields the
     * string "null", which makes BigDecimal throw NumberFormatException.
     */
    val productPrice_2: BigDecimal get() = BigDecimal(productPrice.toString()).setScale(2, RoundingMode.HALF_UP)
    val deliveryFees_2: BigDecimal get() = BigDecimal(deliveryFees.toString()).setScale(2, RoundingMode.HALF_UP)
    val totalPrice_2: BigDecimal get() = BigDecimal(totalPrice.toString()).setScale(2, RoundingMode.HALF_UP)
}
