/*
 * Wraps the ApiClient endpoints for categories, products, a single product and order creation,
 * passing the moduleName field as the first argument to every one. Each method only builds and
 * returns the Retrofit Call without running it, so the caller chooses when and on which thread to
 * execute it.
 */
package com.teltetia.ui.activity.florajet

import com.google.gson.JsonObject
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.data.model.florajet.Category
import com.teltetia.data.model.florajet.PaymentInformation
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import retrofit2.Call

class FloraJetRepository {
    /**
     * Sent unchanged as the module identifier on every request made through this class.
     */
    private var moduleName: String = "florajet_blossom"
    /**
     * Read from the global application instance when the repository is constructed, so that
     * instance must already be set up by then.
     */
    private val apiClient: ApiClient = TeltetiaApplication.getGlobalInstance().apiClient

    // get categories API call
    fun getCategories(map: MutableMap<String, Int>): Call<ArrayList<Category>>? {
        return apiClient.getCategories(moduleName, map)
    }

    // get products API call
    fun getProducts(map: MutableMap<String, Int>): Call<ArrayList<CatalogItem>>? {
        return apiClient.getProducts(moduleName, map)
    }

    // create order API call
    fun createOrder(
        map: MutableMap<String, Int>,
        jsonObject: JsonObject
    ): Call<PaymentInformation>? {
        return apiClient.createOrder(moduleName, map, jsonObject)
    }


    // get single product API call
    fun getProduct(producId: String, map: MutableMap<String, Int>): Call<CatalogItem>? {
        return apiClient.getSingleProduct(moduleName, producId, map)
    }

}
