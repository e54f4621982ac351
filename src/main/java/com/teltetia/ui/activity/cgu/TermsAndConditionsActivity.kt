/*
 * Shows the terms of use a signed-in user must accept before reaching the main screen, and records
 * that acceptance with the server. onCreate inflates the layout and hands off to init, which sends
 * anyone without a current account user to login, wires the controls and fetches the terms either
 * for the current child (guardians) or for professionals. A fetch result can set cguLink, which is
 * read later when the terms row is tapped, and can replace the web view content through
 * fillWebView. The switch gates acceptance through readAndAcceptCGU and showButton, and
 * onNextClick then posts the approval and, on success, stamps and saves the account before
 * clearing the task into MainActivity.
 */
package com.teltetia.ui.activity.cgu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityTermsAndConditionsBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.main.MainActivity
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TermsAndConditionsActivity : BaseActivity() {
  private lateinit var binding: ActivityTermsAndConditionsBinding

  var language: String? = null

  /**
   * Mirrors the switch state, and showButton reads it to enable or dim the next button.
   */
  private var readAndAcceptCGU = false
  /**
   * Holds the terms URL sent by the server; it stays empty until a fetch returns a non-empty link,
   * and while it is empty the tap handler falls back to the per-language table.
   */
  var cguLink: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityTermsAndConditionsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    init()
  }


  /**
   * Loads the given HTML into the web view when it is non-empty, and otherwise builds the page
   * with CGU.getCGU from the activity language, the user's name and the first child's name and
   * school. Nothing is loaded when the current account has no user, because apply runs only on a
   * non-null user.
   */
  fun fillWebView(annex: String?) {
    userManager.getCurrentAccount().user?.apply {
      if (!annex.isNullOrEmpty()) {
        binding.annexWebView.loadDataWithBaseURL(
          null,
          annex,
          "text/html",
          "utf-8",
          null
        )
      } else
        binding.annexWebView.loadDataWithBaseURL(
          null,
          CGU.getCGU(
            this@TermsAndConditionsActivity.language,
            name, children[0].fullName, children[0].school_name,
            annex
          ),
          "text/html",
          "utf-8",
          null
        )
    }
  }

  fun init() {
    // Nothing below can work without a user, so the screen is replaced by login and setup stops
    // here.
    if (userManager.getCurrentAccount().user == null) {
      startActivity(Intent(this, LoginActivity::class.java))
      finish()
      return
    }

    language = Utils.locale(resources).language

    binding.nextButton.setOnClickListener {
      onNextClick()
    }

    // Both this button and system back ask to log out, so the only ways off this screen are
    // accepting the terms or logging out.
    binding.backButton.setOnClickListener {
      askForLogout()
    }


    binding.cguSwitch.setOnCheckedChangeListener { _, isChecked ->
      readAndAcceptCGU = isChecked

      showButton()
    }

    binding.cguLayout.setOnClickListener {
      // Normalises to a two-letter lowercase code: a language of "FR" becomes "fr", and a null
      // language gives "en".
      val lang = language?.lowercase(Utils.locale(resources))?.take(2) ?: "en"

      val cguLinks = mapOf(
        "en" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-en.pdf",
        "fr" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-fr.pdf",
        "de" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-de.pdf",
        "es" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-es.pdf",
        "nl" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-nl.pdf",
        "it" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-it.pdf",
        "pt" to "https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-pt.pdf"
      )

      // A link from the server wins; otherwise the table is used, and a code missing from it, such
      // as "ja", falls back to the English entry.
      val uri = if (cguLink.isNotEmpty()) {
        Uri.parse(cguLink)
      } else {
        Uri.parse(cguLinks[lang] ?: cguLinks["en"])
      }


      // Starting the view intent throws when no installed app can open it, so the error is caught
      // and shown as a toast instead of crashing.
      try {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
      } catch (e: Exception) {
        Toast.makeText(
          this@TermsAndConditionsActivity,
          getString(R.string.error_E500),
          Toast.LENGTH_SHORT
        ).show()
      }
    }


    // The switch label depends on which app the global instance reports.
    if (global.isFamilizzApp()) {
      binding.cguSwitch.text = getString(R.string.thirdparty_right)
    } else {
      binding.cguSwitch.text = getString(R.string.parents_image_right)
    }

    binding.cguSwitch.visibility = View.VISIBLE

    // Guardians get the terms for the current child, and every other profile type gets the
    // professional terms.
    if (userManager.getCurrentAccount().user?.profileType == ProfileType.GUARDIAN) {
      TeltetiaApplication.getGlobalInstance().apiClient
        .getCGUForChild(userManager.getCurrentChildInstance(this).id).enqueue(object :
          Callback<CguDtoResponse?> {
          override fun onResponse(
            call: Call<CguDtoResponse?>,
            response: Response<CguDtoResponse?>,
          ) {
            // The spinner is hidden on any reply, and an unsuccessful or empty reply leaves the
            // current page and link untouched.
            binding.progressBar.visibility = View.GONE
            if (response.isSuccessful && response.body() != null) {
              response.body()!!.apply {
                link?.apply {
                  if (isNotEmpty()) {
                    cguLink = this
                  }
                }
                annex?.apply {
                  if (isNotEmpty()) {
                    fillWebView(this)
                  }
                }
              }
            }
          }

          // Unlike the professional branch, a failed guardian fetch shows no message.
          override fun onFailure(call: Call<CguDtoResponse?>, t: Throwable) {
            binding.progressBar.visibility = View.GONE
          }
        })
    } else {
      TeltetiaApplication.getGlobalInstance().apiClient
        .getCguForPro().enqueue(object : Callback<CguDtoResponse?> {
          override fun onResponse(
            call: Call<CguDtoResponse?>,
            response: Response<CguDtoResponse?>,
          ) {
            // The reply is handled the same way as in the guardian branch: a non-empty link is
            // stored for the tap handler and a non-empty annex replaces the page.
            binding.progressBar.visibility = View.GONE
            if (response.isSuccessful && response.body() != null) {
              val body = response.body()!!
              body.apply {
                link?.apply {
                  if (isNotEmpty()) {
                    cguLink = this
                  }
                }
                annex?.apply {
                  if (isNotEmpty()) {
                    fillWebView(this)
                  }
                }
              }


            }
          }

          override fun onFailure(call: Call<CguDtoResponse?>, t: Throwable) {
            binding.progressBar.visibility = View.GONE
            Toast.makeText(
              this@TermsAndConditionsActivity,
              getString(R.string.no_internet_connection),
              Toast.LENGTH_SHORT
            ).show()

          }
        })
    }
  }


  /**
   * The button is dimmed to 0.2 alpha and disabled until the switch is checked, then made fully
   * opaque and enabled.
   */
  private fun showButton() {
    binding.nextButton.alpha = if (readAndAcceptCGU) 1F else 0.2F
    binding.nextButton.isEnabled = readAndAcceptCGU
  }

  private fun askForLogout() {
    // Only the positive button logs out; dismissing the dialog keeps the user on this screen.
    confirmDialogBuilder()
      .setTitle(R.string.confirm)
      .setMessage(R.string.confirm_logout)
      .setPositiveButton(R.string.ok) { _, _ ->
        userManager.logout(this, true)
      }
      .show()
  }

  private fun onNextClick() {
    // The spinner stays visible until the approval call returns in either callback.
    binding.progressBar.visibility = View.VISIBLE

    if (userManager.getCurrentAccount().user?.profileType == ProfileType.GUARDIAN) {
      TeltetiaApplication.getGlobalInstance().apiClient
        .approveCGUForChild(userManager.getCurrentChildInstance(this).id ?: "0")
        .enqueue(object :
          Callback<String?> {
          override fun onResponse(call: Call<String?>, response: Response<String?>) {
            binding.progressBar.visibility = View.GONE
            // A non-successful response only hides the spinner, which leaves the user here to try
            // again.
            if (response.isSuccessful) {
              // A current account without a user is treated as having no one logged in, so the
              // user is sent to login instead of the main screen.
              if (userManager.getCurrentAccount().user != null) {
                // The acceptance time is stored on the account and persisted before navigating
                // away.
                userManager.getCurrentAccount().termsAcceptedAt = Calendar.getInstance().toString()
                userManager.saveAccount()
                val mIntent = Intent(this@TermsAndConditionsActivity, MainActivity::class.java)
                // Clearing the task makes MainActivity the new root, so back cannot return to this
                // screen.
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(mIntent)
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
              } else {
                startActivity(Intent(baseContext, LoginActivity::class.java))
              }
              // This screen is finished in both branches once the approval succeeds.
              finish()
            }
          }

          override fun onFailure(call: Call<String?>, t: Throwable) {
            binding.progressBar.visibility = View.GONE
            Toast.makeText(
              this@TermsAndConditionsActivity,
              getString(R.string.try_again),
              Toast.LENGTH_LONG
            ).show()
          }
        })
    } else {
      TeltetiaApplication.getGlobalInstance().apiClient
        .approveCGUForPro().enqueue(object : Callback<String?> {
          override fun onResponse(call: Call<String?>, response: Response<String?>) {
            binding.progressBar.visibility = View.GONE
            // This has the same outcome as the guardian branch: the acceptance is recorded and
            // saved and the user moves to the main screen, or to login when no user remains.
            if (response.isSuccessful) {
              if (userManager.getCurrentAccount().user != null) {
                userManager.getCurrentAccount().termsAcceptedAt = Calendar.getInstance().toString()
                userManager.saveAccount()
                val mIntent = Intent(this@TermsAndConditionsActivity, MainActivity::class.java)
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(mIntent)
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
              } else {
                startActivity(Intent(baseContext, LoginActivity::class.java))
              }
              finish()
            }
          }

          override fun onFailure(call: Call<String?>, t: Throwable) {
            binding.progressBar.visibility = View.GONE
            // A failed approval keeps the user here with a longer toast asking them to try again.
            Toast.makeText(
              this@TermsAndConditionsActivity,
              getString(R.string.try_again),
              Toast.LENGTH_LONG
            ).show()
          }
        })
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    // System back is routed to the logout prompt, so the activity never closes just because back
    // was pressed.
    askForLogout()
  }


}
