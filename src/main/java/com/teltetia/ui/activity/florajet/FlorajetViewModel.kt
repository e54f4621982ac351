/*
 * Runs the flower catalog and order requests from FloraJetRepository on IO coroutines in
 * viewModelScope and publishes each outcome through its own LiveData. Every request carries a
 * "scope[userIds]" entry from getUserId, which prefers the current child's id over the account
 * user's id. A Response is posted for any completed HTTP exchange, including error codes. Null is
 * posted when anything in the block throws, so observers must handle both cases. createOrder
 * hand-builds the JSON body from the Order before sending it.
 */
package com.teltetia.ui.activity.florajet

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.data.model.Account
import com.teltetia.data.model.Child
import com.teltetia.data.model.User
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.data.model.florajet.Category
import com.teltetia.data.model.florajet.Order
import com.teltetia.data.model.florajet.PaymentInformation
import com.teltetia.global.TeltetiaApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

class FlorajetViewModel : ViewModel() {
    private val florajetRepository = FloraJetRepository()

    //Fetch data results
    val categoriesResult = MutableLiveData<Response<ArrayList<Category>>?>()
    val productsResult = MutableLiveData<Response<ArrayList<CatalogItem>>?>()
    val createOrderResult = MutableLiveData<Response<PaymentInformation>?>()
    val productResult = MutableLiveData<Response<CatalogItem>?>()

    //Get categories API call
    fun getCategories(context: Context) {
        // execute() blocks the calling thread, so the work is moved onto the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data: MutableMap<String, Int> = HashMap()
                data["scope[userIds]"] = getUserId(context)
                // If the repository returns a null Call, the !! throws. The catch below then posts
                // null.
                val response = florajetRepository.getCategories(data)!!.execute()
                // postValue is used because this runs off the main thread. Several quick posts may
                // reach observers as only the last value.
                categoriesResult.postValue(response)
            } catch (e: Exception) {
                categoriesResult.postValue(null)
            }
        }
    }

    //Get product API call
    fun getProduct(productId: String, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data: MutableMap<String, Int> = HashMap()
                data["scope[userIds]"] = getUserId(context)
                val response = florajetRepository.getProduct(productId, data)!!.execute()
                productResult.postValue(response)
            } catch (e: Exception) {
                productResult.postValue(null)
            }
        }
    }

    //Get products API call
    fun getProducts(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data: MutableMap<String, Int> = HashMap()
                data["scope[userIds]"] = getUserId(context)
                val response = florajetRepository.getProducts(data)!!.execute()
                productsResult.postValue(response)
            } catch (e: Exception) {

                productsResult.postValue(null)
            }
        }
    }

    //Create order API call
    fun createOrder(context: Context, order: Order) {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data: MutableMap<String, Int> = HashMap()
                data["scope[userIds]"] = getUserId(context)


                // Only ref, deliveryDate, message and sender are put in the body. Other Order
                // fields are not sent.
                val orderObject = JsonObject()
                orderObject.addProperty("ref", order.ref)
                orderObject.addProperty("deliveryDate", order.deliveryDate)

                val messageObject = JsonObject()
                messageObject.addProperty("content", order.message?.content)

                // A missing or empty signature is sent as a single space
                if (order.message?.signature == null || order.message?.signature?.length == 0)
                    // This changes the caller's Order object in place. For example, a signature of
                    // "" becomes " ". If message itself is null, nothing is assigned and the
                    // signature stays null in the body.
                    order.message?.signature = " "


                messageObject.addProperty("signature", order.message?.signature)

                orderObject.add("message", messageObject)

                val sender = JsonObject()
                sender.addProperty("civility", order.sender.civility)
                sender.addProperty("email", order.sender.email)
                sender.addProperty("firstname", order.sender.firstname)
                sender.addProperty("lastname", order.sender.lastname)
                sender.addProperty("phonenumber", order.sender.phonenumber)





                orderObject.add("sender", sender)

                // The body is complete at this point. A failed send posts null like any other
                // exception.
                val response = florajetRepository.createOrder(data, orderObject)!!.execute()
                createOrderResult.postValue(response)
            } catch (e: Exception) {

                createOrderResult.postValue(null)
            }
        }
    }

    /**
     * Returns the child's id when a current child exists, otherwise the account user's id,
     * otherwise 0. For example, a child with id "42" gives 42. With no child and a user id of 7,
     * it gives 7. With neither, it gives 0.
     */
    private fun getUserId(context: Context): Int {

        var userId = 0
        val currentChildInstance = TeltetiaApplication.getGlobalInstance().userManager.getCurrentChildInstance(context)
        // A non-numeric child id makes toInt throw. Since every caller runs this inside its try,
        // that request then posts null.
        if (currentChildInstance != Child() && currentChildInstance.id.length > 0) {
            userId = currentChildInstance.id.toInt()
        } else {
            val user: User? =
                if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount != Account())
                    TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user
                else
                    null
            // A user id of 0 counts as no user, so the result stays 0.
            if(user!= null && user.id!=0)

                userId = user.id
        }
        return userId
    }
}
