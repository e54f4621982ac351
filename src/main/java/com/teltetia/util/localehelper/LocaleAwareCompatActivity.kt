package com.teltetia.util.localehelper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/** An AppCompatActivity whose resources follow LocaleHelper's locale. */
open class LocaleAwareCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Switches the app to the language code; the screen is built again when recreate is true.
     */
    fun updateLocale(language: String, recreate: Boolean) {
        LocaleHelper.setLocale(this, Locale(language))
        if (recreate) {
            recreate()
        }
    }
}
