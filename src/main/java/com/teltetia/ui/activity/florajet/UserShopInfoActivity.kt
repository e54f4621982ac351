/*
 * Collects the sender's contact details for a flower order, checks them and submits the order,
 * then opens the payment screen with the result. On creation the fields are pre-filled from the
 * current account's user and email, and the observer on the view model's createOrderResult is
 * registered. Pressing the order button runs validate(), builds a Sender and an Order from the
 * form and the values held by FlowersRecapActivity, and passes them to viewModel.createOrder. The
 * allreadyLoading flag is set on submit and cleared in the observer, so a second tap is ignored
 * until a result arrives.
 */
package com.teltetia.ui.activity.florajet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.teltetia.R
import com.teltetia.data.model.Account
import com.teltetia.data.model.User
import com.teltetia.data.model.florajet.Order
import com.teltetia.data.model.florajet.PaymentInformation
import com.teltetia.data.model.florajet.Sender
import com.teltetia.databinding.ActivityUserShopInfoBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class UserShopInfoActivity : BaseActivity() {
    private val viewModel = FlorajetViewModel()
    /**
     * Guards against duplicate submissions: true from the button tap until the createOrderResult
     * observer runs, during which further taps do nothing.
     */
    private var allreadyLoading: Boolean = false
    private var currentUser: User? = null
    private lateinit var binding: ActivityUserShopInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserShopInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        allreadyLoading = false
        // Pre-filling happens only when the current account has a user; otherwise the form starts
        // empty and currentUser stays null.
        TeltetiaApplication.globalInstance.userManager.currentAccount.user?.let {

            currentUser = it
            fillData(it)
        }

        initObservers()


    }

    private fun initObservers() {

        // Three outcomes: a successful response with a body opens the payment screen; a
        // non-successful response shows its errorMessage in a custom toast; a null response, or a
        // successful one with no body, reaches the last branch and shows the generic network
        // error.
        viewModel.createOrderResult.observe(this, Observer<Response<PaymentInformation>?> {
            binding.progressBar16.visibility = View.INVISIBLE

            allreadyLoading = false
            if (it != null && it.isSuccessful && it.body() != null) {

                val pinfo = it.body()
                val i = Intent(this@UserShopInfoActivity, UserShopPaymentActivity::class.java).apply {
                    // The PaymentInformation body travels to UserShopPaymentActivity under the key
                    // "pinfo".
                    putExtra("pinfo", pinfo)


                }
                startActivity(i)
            } else {
                if (it != null && !it.isSuccessful) {
                    val toast = Toast(this@UserShopInfoActivity)
                    toast.duration = Toast.LENGTH_LONG
                    var toastView = layoutInflater.inflate(R.layout.customtoast, null)
                    val txtSysMsg = toastView.findViewById(R.id.textView80) as TextView
                    var msgBody: String
                    try {
                        // The error body is expected to be JSON with an errorMessage field; if
                        // reading or parsing it fails, the toast falls back to the text "erreur".
                        val responseJSONObject =
                            JSONObject(it.errorBody()!!.string());

                        msgBody = responseJSONObject.getString("errorMessage");
                    } catch (e: IOException) {
                        msgBody = "erreur"
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        msgBody = "erreur"
                        e.printStackTrace()
                    }
                    txtSysMsg.text = msgBody
                    toast.view = toastView
                    toast.show()


                } else {
                    allreadyLoading = false
                    Toast.makeText(
                        this,
                        resources.getString(R.string.error_network),
                        Toast.LENGTH_LONG
                    ).show()
                    binding.progressBar16.visibility = View.INVISIBLE
                }

            }

        })
        binding.orderButton.setOnClickListener {
            // Validation runs first, so an invalid form shows its field error even while a request
            // is in flight.
            if (validate() && !allreadyLoading) {
                hideSoftKeyboard(null)
                allreadyLoading = true
                binding.progressBar16.visibility = View.VISIBLE
                val sender = Sender().apply {
                    this.civility = 0
                    this.email = binding.emailTextInputEditText.text.toString()
                    this.firstname = binding.firstnameTextInputEditText.text.toString()
                    this.lastname = binding.lastnameTextInputEditText.text.toString()
                    this.phonenumber = binding.phoneTextInputEditText.text.toString()

                }
                // Reference, delivery date and message come from FlowersRecapActivity's stored
                // values, so that screen must have set them before this one is used.
                val order = Order(
                    FlowersRecapActivity.currentReference.toString(),
                    FlowersRecapActivity.currentDeliveryDate.toString(),
                    FlowersRecapActivity.currentMessage,
                    sender
                )
                viewModel.createOrder(this@UserShopInfoActivity, order)
            }

        }
    }

    /**
     * Checks fields in order (last name, first name, email, phone) and stops at the first failure.
     * Each field that passes has its error cleared, while fields after the failing one keep
     * whatever error they showed before.
     */
    private fun validate(): Boolean {
        if (binding.lastnameTextInputEditText.text.toString().length < 2) {
            binding.lastnameTextInputLayout.error =
                resources.getString(R.string.inscription_profil_err2)
            return false
        }
        binding.lastnameTextInputLayout.error = null
        if (binding.firstnameTextInputEditText.text.toString().length < 2) {
            binding.firstnameTextInputLayout.error =
                resources.getString(R.string.inscription_profil_err1)
            return false
        }
        binding.firstnameTextInputLayout.error = null
        // Email must have at least 2 characters, contain both "@" and ".", and match the platform
        // EMAIL_ADDRESS pattern; for example "a@b" fails because it has no dot.
        if (binding.emailTextInputEditText.text.toString().length < 2 || !binding.emailTextInputEditText.text.toString()
                .contains("@") || !isValidEmail(
                binding.emailTextInputEditText.text
            ) || !binding.emailTextInputEditText.text.toString()
                .contains(".")
        ) {
            binding.emailTextInputLayout.error = resources.getString(R.string.error_invalid_email)
            return false
        }
        binding.emailTextInputLayout.error = null
        if (!chekPhoneNUmber()) {
            return false
        }
        binding.phoneTextInputLayout.error = null
        return true
    }

    /**
     * Length rules depend on the first digit: "0612345678" (starts with 0, 10 characters) passes;
     * any other number needs at least 11 characters, so "+33612345678" (12) passes while
     * "612345678" (9) fails. An empty field fails the length check. The number must then also
     * match Patterns.PHONE.
     */
    private fun chekPhoneNUmber(): Boolean {
        val phone = binding.phoneTextInputEditText.text.toString()
        if (phone.startsWith("0")) {
            if (phone.length != 10) {
                binding.phoneTextInputLayout.error =
                    getString(com.teltetia.R.string.error_phone_number)
                return false

            }
        } else {
            if (phone.length < 11) {
                binding.phoneTextInputLayout.error =
                    getString(com.teltetia.R.string.error_phone_number)
                return false
            }
        }
        if (TextUtils.isEmpty(phone) || !android.util.Patterns.PHONE.matcher(phone).matches()) {
            binding.phoneTextInputLayout.error = getString(com.teltetia.R.string.error_phone_number)
            return false

        }
        return true
    }

    private fun fillData(user: User) {

        if (user.lastname.length > 0) {
            binding.lastnameTextInputEditText.setText(user.lastname)
        }
        if (user.firstname.length > 0) {
            binding.firstnameTextInputEditText.setText(user.firstname)
        }
        if ((user.phoneNumber1 != null) && (user.phoneNumber1!!.length > 0)) {
            binding.phoneTextInputEditText.setText(user.phoneNumber1)
        }
        // Email is filled only when the current account is not equal to a freshly built Account()
        // and has a non-null email.
        if ((!TeltetiaApplication.globalInstance.userManager.currentAccount.equals(Account()))
            && (TeltetiaApplication.globalInstance.userManager.currentAccount.email != null)
        ) {
            binding.emailTextInputEditText.setText(TeltetiaApplication.globalInstance.userManager.currentAccount.email)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The when has only an else branch, so every menu item, including the up arrow, triggers
        // back navigation before the superclass call.
        when (item.itemId) {

            else -> {
               onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * True only for a non-empty value that fully matches the platform EMAIL_ADDRESS pattern; a
         * null or empty value returns false.
         */
        fun isValidEmail(emailil: CharSequence?): Boolean {
            return !TextUtils.isEmpty(emailil) && android.util.Patterns.EMAIL_ADDRESS.matcher(
                emailil
            ).matches()
        }
    }
}
