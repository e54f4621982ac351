/*
 * Serves as the common base for the app's activities. onCreate fetches the application-wide Global
 * and its UserManager, then locks small screens to portrait and leaves large screens free to
 * rotate. The activity tracks in isRunning whether it is between onResume and onStop, and
 * SafeAlertDialogBuilder reads that flag so that show() only displays a dialog while it is set.
 * Spinner dialogs go into a weakly keyed set, and onDestroy dismisses whatever that set still
 * holds. The class also offers helpers to build notice and confirm dialogs and to hide the
 * keyboard, and its companion holds launch flags, validation patterns and a preferences name.
 */
package com.teltetia.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.ResultReceiver
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.teltetia.R
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.global.UserManager
import com.teltetia.util.localehelper.LocaleAwareCompatActivity
import java.util.Collections
import java.util.WeakHashMap

abstract class BaseActivity : LocaleAwareCompatActivity() {

    /**
     * Set in onCreate; reading this or userManager any earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var global: Global
    /**
     * True from onResume until onStop, so it stays true while the activity is only paused; only
     * this class can change it.
     */
    var isRunning = false
        private set

    // subclass should access user manager through the local instance `userManager`
    @Suppress("PropertyName")
    protected lateinit var userManager: UserManager

    /**
     * Null until the first spinner() call; weak keys let a dialog drop out once nothing else
     * refers to it.
     */
    private var weakSpinnerSet: MutableSet<AlertDialog>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        global = TeltetiaApplication.getGlobalInstance()
        userManager = TeltetiaApplication.getGlobalInstance().userManager
        // SCREENLAYOUT_SIZE_MASK keeps only the size bits; a SIZE_NORMAL screen falls below
        // SIZE_LARGE and gets the portrait lock, while large and xlarge screens rotate freely.
        @Suppress("IfThenToElvis")
        requestedOrientation = if ((resources.configuration.screenLayout
                    and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) {
            // do not lock the orientation
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            // lock portrait orientation
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        isRunning = true
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        isRunning = false
    }

    override fun onDestroy() {
        super.onDestroy()

        // dismiss any alive spinner
        if (weakSpinnerSet != null) {
            // Walks the spinners not yet collected, including ones already dismissed, for which
            // dismiss has no further effect.
            for (dialog in weakSpinnerSet!!) {
                dialog.dismiss()
            }
        }
    }

    protected fun hideSoftKeyboard(resultReceiver: ResultReceiver? = null) {
        // With no focused view there is no window token to pass, so the call is skipped and
        // resultReceiver is never notified.
        if (currentFocus != null) {
            val inputMethodManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0,
                resultReceiver
            )
        }
    }

    /**
     * Creates the set on first use; the returned instance is the same one onDestroy later walks.
     */
    private fun getWeakSpinnerSet(): MutableSet<AlertDialog> {
        if (weakSpinnerSet == null) {
            weakSpinnerSet = Collections.newSetFromMap(WeakHashMap<AlertDialog, Boolean>())
        }
        return weakSpinnerSet!!
    }

    /**
     * Returns the dialog without showing it; the caller must call show() and later dismiss(),
     * since setCancelable(false) ignores back presses and outside touches.
     */
    fun spinner(text: CharSequence): AlertDialog {
        val customLayout: View = layoutInflater.inflate(
            R.layout.custom_progress_layout,
            null
        );
        val label: TextView = customLayout.findViewById(R.id.alertDialogTextView)
        label.text = text

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setView(customLayout)
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        getWeakSpinnerSet().add(dialog)
        return dialog
    }

    /**
     * Uses a plain AlertDialog.Builder on the given activity, so, unlike the builders below, it
     * shows even when isRunning is false.
     */
    fun showAlertDialog(activity : Activity, title : String, message : String,  closeText : String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .setNegativeButton(
                closeText
            ) { dialog, whichButton -> dialog.dismiss() }.create().show()
    }

    /**
     * Convenient method to show a message dialog with a ok button only to dismiss itself.
     */
    fun noticeDialogBuilder(title: CharSequence): AlertDialog.Builder {
        // The argument becomes the dialog's message, not its title; the caller calls show() on the
        // returned builder.
        return SafeAlertDialogBuilder(this)
            .setMessage(title)
            .setPositiveButton(R.string.dismiss) { dialog, whichButton -> dialog.dismiss() }
    }

    /**
     * Convenient method to show a message dialog with a ok button only to dismiss itself.
     */
    fun noticeDialogBuilder(
        title: CharSequence,
        closeText: CharSequence
    ): AlertDialog.Builder {
        // Same as the one-argument form, but the caller chooses the label of the dismissing
        // button.
        return SafeAlertDialogBuilder(this)
            .setMessage(title)
            .setPositiveButton(closeText) { dialog, whichButton -> dialog.dismiss() }
    }

    fun noticeDialogBuilder(@StringRes titleResId : Int): AlertDialog.Builder
    {
        // getText keeps any styling in the string resource before handing it to the CharSequence
        // overload.
        return noticeDialogBuilder(this.getText(titleResId))
    }

    /**
     * Sets only the cancel button; the caller adds the message and the positive action.
     */
    fun confirmDialogBuilder(): AlertDialog.Builder {
        return SafeAlertDialogBuilder(this)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { dialog, whichButton -> dialog.dismiss() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After home is routed to the back dispatcher, the method still falls through to super
            // and returns its result.
            android.R.id.home -> {
                // the toolbar up button behaves like the back button
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * context!! throws NullPointerException on a null context before any builder exists.
     */
    inner class SafeAlertDialogBuilder(context: Context?) :
        AlertDialog.Builder(context!!) {

        override fun show(): AlertDialog {
            // After onStop the dialog is only created and never displayed, so callers still get an
            // AlertDialog back.
            return if (isRunning) {
                super.show()
            } else {
                create()
            }
        }
    }

    companion object {
        /**
         * CLEAR_TASK takes effect only together with NEW_TASK; the pair empties the existing task
         * so the launched activity becomes its only entry.
         */
        const val LAUNCHING_FLAGS = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                or Intent.FLAG_ACTIVITY_NO_ANIMATION)

        @Suppress("SpellCheckingInspection")
        const val EMAIL_REGEX =
            ("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*(\\.[A-Za-z]{2,})$")

        /**
         * Offers three alternatives, each allowing a leading + with one to three digits: 3-3-4
         * digits with an optional bracketed area code and -, space or . separators, as in (123)
         * 456-7890; three groups of three digits, as in 612 345 678; or three digits then three
         * pairs, as in 612 34 56 78.
         */
        @Suppress("SpellCheckingInspection")
        const val PHONE_REGEX =
            ("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{3})[- .]?\\d{3}[- .]?\\d{4}$|^(\\+\\d{1,3}( )?)?(\\d{3}[ ]?){2}\\d{3}$|^(\\+\\d{1,3}( )?)?(\\d{3}[ ]?)(\\d{2}[ ]?){2}\\d{2}$")

        /**
         * Passing the same name to getSharedPreferences from any context opens the same
         * preferences file.
         */
        const val SHARED_PREFERENCES_NAME = "first_pref"
    }
}
