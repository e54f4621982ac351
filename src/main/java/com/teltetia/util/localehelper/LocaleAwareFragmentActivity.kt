package com.teltetia.util.localehelper

import android.content.Context
import androidx.fragment.app.FragmentActivity

/** A FragmentActivity whose resources follow LocaleHelper's locale. */
open class LocaleAwareFragmentActivity : FragmentActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
