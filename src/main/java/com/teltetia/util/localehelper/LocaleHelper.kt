package com.teltetia.util.localehelper

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import java.util.Locale

/**
 * The app's own language, chosen in the app and kept in the default preferences, whatever the
 * device language is.
 */
object LocaleHelper {
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

    fun getLocale(context: Context): Locale {
        val language = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, null)
        return if (language.isNullOrEmpty()) Locale.getDefault() else Locale(language)
    }

    /**
     * Stores the locale and returns a context whose resources use it.
     */
    fun setLocale(context: Context, locale: Locale): Context {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, locale.language).apply()
        return onAttach(context, locale)
    }

    fun onAttach(context: Context, locale: Locale = getLocale(context)): Context {
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
