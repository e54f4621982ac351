/*
 * Keeps two values in a private preferences file: an openings counter and a "done" flag. Each call
 * to showRatePopup either counts one more opening, or on reaching the threshold resets the counter
 * and shows a three-button dialog. Rating or declining sets the flag, and after that each call
 * returns at once.
 */
package com.teltetia.ui.activity.rate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.teltetia.R

/**
 * Asks the user to rate the app in the store once the main screen has been opened often enough.
 * "Later" asks again after as many openings; "No, thanks" and rating never ask again.
 */
object RateApplication {

    private const val PREFERENCES = "rate_application"
    private const val OPENINGS = "openings"
    private const val DONE = "done"
    private const val OPENINGS_BEFORE_ASKING = 10

    fun showRatePopup(activity: Activity) {
        val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Once the flag is set, openings are no longer counted.
        if (preferences.getBoolean(DONE, false)) return
        // Example: a stored 8 gives 9, which is below 10 and is saved. A stored 9 gives 10, which
        // resets the counter and shows the dialog.
        val openings = preferences.getInt(OPENINGS, 0) + 1
        if (openings < OPENINGS_BEFORE_ASKING) {
            preferences.edit().putInt(OPENINGS, openings).apply()
            return
        }
        // The counter is reset before showing, so dismissing the dialog by "Later" or by back
        // starts a fresh count.
        preferences.edit().putInt(OPENINGS, 0).apply()
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.rate_the_app, activity.getString(R.string.app_name)))
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                preferences.edit().putBoolean(DONE, true).apply()
                try {
                    // Tries the store app's scheme first. If no app handles it, the catch opens
                    // the store's web page.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
                }
            }
            .setNeutralButton(R.string.rate_later, null)
            .setNegativeButton(R.string.rate_thanks) { _, _ -> preferences.edit().putBoolean(DONE, true).apply() }
            .show()
    }
}
