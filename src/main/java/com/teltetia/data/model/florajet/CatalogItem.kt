/*
 * Holds one catalog product, filled from JSON by Gson and passed between Android components as a
 * Parcelable. Gson maps the JSON key pictureUrl onto rawPictureUrl, and callers read the cleaned
 * URL through the pictureUrl getter. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The nullable Boolean travels as a presence flag followed by its
 * value. Fee and price are also exposed as BigDecimal values rounded to two decimals.
 */
package com.teltetia.data.model.florajet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CatalogItem(
    var id: Int = 0,
    var ref: String? = null,
    var categoryId: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var available: Boolean? = null,
    var medias: ArrayList<String> = arrayListOf(),
    var deliveryFee: Float = 0f,
    var deliveryDates: ArrayList<String> = arrayListOf(),
    var price: Float = 0f,
    var pricePreTax: Float = 0f,
    @SerializedName("pictureUrl")
    private var rawPictureUrl: String? = null,
    var selectedDeliveryDate: String? = null
) : Parcelable {

    /**
     * Get the picture url without the "preprod." prefix
     * @return {String|null}
     */
    val pictureUrl: String? get() {

        // replace removes every occurrence anywhere in the URL, not only a leading one; a null raw
        // URL stays null.
        return rawPictureUrl?.replace("preprod.", "")
    }

    /**
     * Reached only through CREATOR; each read must line up with the matching write, or values
     * shift into the wrong fields.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        ref = parcel.readString(),
        categoryId = parcel.readInt(),
        name = parcel.readString(),
        description = parcel.readString(),
        // A presence flag precedes the boolean value
        available = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        medias = parcel.createStringArrayList()!!,
        deliveryFee = parcel.readFloat(),
        deliveryDates = parcel.createStringArrayList()!!,
        price = parcel.readFloat(),
        pricePreTax = parcel.readFloat(),
        rawPictureUrl = parcel.readString(),
        selectedDeliveryDate = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(ref)
        parcel.writeInt(categoryId)
        parcel.writeString(name)
        parcel.writeString(description)
        // Copying the mutable property into a local allows the smart cast to non-null Boolean
        // below.
        val available = this.available
        if (available == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (available) 1 else 0)
        }
        // writeStringList writes a count before the strings, which createStringArrayList reads
        // back as a new list.
        parcel.writeStringList(medias)
        parcel.writeFloat(deliveryFee)
        parcel.writeStringList(deliveryDates)
        parcel.writeFloat(price)
        parcel.writeFloat(pricePreTax)
        parcel.writeString(rawPictureUrl)
        parcel.writeString(selectedDeliveryDate)
    }

    override fun describeContents(): Int = 0

    /**
     * Return the rounded value of deliveryFee
     *@return {BigDecimal}
     */
    val roundedDeliveryFee: BigDecimal
        get() {
            // Going through toString keeps the float's short decimal form: 4.995f gives "4.995"
            // and rounds up to 5.00, while its exact binary value, about 4.99499988, would round
            // down to 4.99.
            return BigDecimal(deliveryFee.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
        }

    /**
     * Return the rounded value of price
     * @return {BigDecimal}
     */
    val roundedPrice: BigDecimal
        get() {
            // Same rounding as the delivery fee, for example 19.9f becomes 19.90 with scale 2.
            return BigDecimal(price.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
        }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CatalogItem> {
        override fun createFromParcel(parcel: Parcel): CatalogItem = CatalogItem(parcel)
        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CatalogItem?> = arrayOfNulls(size)
    }
}
