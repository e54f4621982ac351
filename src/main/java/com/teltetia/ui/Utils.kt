/*
 * Small UI helpers that share no state. They cover the display locale, API-level-aware Parcelable
 * reads from an Intent or Bundle, the hour and minute of a Date, a content-size check, inclusive
 * LocalDate comparisons, a language-code mapping, and the "from" label of a news sharing. Only
 * parseSharing reads outside state: the current account from the application's global user
 * manager.
 */
package com.teltetia.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.widget.Toast
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.Sharings
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.model.NewsSchool
import com.teltetia.ui.activity.newsfeed.model.NewsSection
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import java.time.LocalDate
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import timber.log.Timber

object Utils {

    fun locale(resources: Resources): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the configuration holds a locale list, and index 0 is the primary locale.
            resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            resources.configuration.locale
        }

    inline fun <reified T : Parcelable>Intent.parcelable(key: String): T? = when {
        // API 33 added typed overloads that take a class; the reified T supplies T::class.java,
        // while older levels use the deprecated untyped call with T inferred.
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key)
    }

    inline fun <reified T : Parcelable>Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable(key)
    }

    inline fun <reified T : Parcelable>Bundle.parcelableArrayList(key: String): ArrayList<T>? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableArrayList(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayList(key)
    }

    inline fun <reified T : Parcelable>Intent.parcelableArrayList(key: String): ArrayList<T>? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableArrayListExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayListExtra(key)
    }

    val Date.calendarHours: Int
        get() {
            // The instance uses the default time zone, so the result is the device-local hour, 0
            // to 23.
            val cal = Calendar.getInstance()
            cal.time = this

            return cal.get(Calendar.HOUR_OF_DAY)
        }

    val Date.calendarMinutes: Int
        get() {
            val cal = Calendar.getInstance()
            cal.time = this

            return cal.get(Calendar.MINUTE)
        }

    fun checkFileSize(context: Context, uri: Uri, maxSizeBytes: Long) : Boolean {

        try {
            // A null cursor means the provider gave no answer, and it counts as a rejection.
            val returnCursor: Cursor = context.contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            ) ?: return false

            returnCursor.use { cursor ->
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                // A missing SIZE column gives index -1, and that case, like an empty cursor,
                // rejects the file with a toast. The comparison is inclusive: 5000000 bytes
                // against a limit of 5000000 returns true.
                return if (cursor.moveToFirst() && sizeIndex >= 0) {
                    cursor.getLong(sizeIndex) <= maxSizeBytes
                } else {
                    // the cursor is empty, so we have no info...
                    Timber.tag("checkFileSize()").e("cursor is empty $uri")
                    Toast.makeText(context, context.getString(R.string.error_E500), Toast.LENGTH_SHORT).show()
                    false
                }
            }
        } catch (e : Exception) {
            // Any exception is logged without a toast and falls through to the final false.
            Timber.tag("checkFileSize()").e(e)
            e.printStackTrace()
        }

        return false
    }

    fun LocalDate.isEqualOrAfter(date: LocalDate) = isEqual(date) || isAfter(date)
    fun LocalDate.isEqualOrBefore(date: LocalDate) = isEqual(date) || isBefore(date)
    /**
     * Every code not listed, null included, maps to "fr".
     */
    fun getLanguage(code: Int?) = when (code) { 0 -> "en"; 3 -> "nl"; 4 -> "de"; 5 -> "it"; 6 -> "pt"; 7 -> "es"; else -> "fr" }

    // Parse Sharing Section
    fun Sharings.parseSharing(
        users: HashMap<Int, NewsUser>,
        schools: HashMap<Int, NewsSchool>,
        sections: HashMap<Int, NewsSection>,
        ownerId: Int?,
    ): String {

        var from = ""
        // Each id appends its name followed by ", ". An id absent from its map contributes the
        // text "null", and user names get their first letters uppercased.
        for (i in this.schoolIds) from += "${schools[i]?.name}, "
        for (i in this.sectionIds) from += "${sections[i]?.name}, "
        for (i in this.userIds) from += "${users[i]?.firstname?.replaceFirstChar { it.uppercaseChar() }} ${users[i]?.lastname?.replaceFirstChar { it.uppercaseChar() }}, "
        // Both conditions hold only when all three id lists are empty. A child then gets every
        // user in the map except ownerId, a guardian gets their own name, and other profile types
        // leave the label empty.
        if (this.userIds.isEmpty() && from.isEmpty()) {
            // Any failure reading the current account is swallowed, leaving the label empty.
            try {
                if (
                    TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType == ProfileType.CHILD ||
                    TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType == ProfileType.GUARDIAN
                ) {
                    if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType == ProfileType.CHILD) {
                        for (a in users.entries) {
                            if (ownerId == null || a.value.id != ownerId) {
                                from += "${a.value.firstname} ${a.value.lastname}, "
                            }
                        }
                    }
                    else {
                        from += "${TeltetiaApplication.globalInstance.userManager.currentAccount.user?.firstname} ${TeltetiaApplication.globalInstance.userManager.currentAccount.user?.lastname}, "
                    }
                }
            } catch (_: Throwable) {}
        }
        // This drops the trailing ", ", so "Math, Ann Lee, " becomes "Math, Ann Lee", and an empty
        // label stays empty.
        if (from.length > 2) from = from.substring(0, from.length-2)

        return from
    }
    
}
