package com.teltetia.util.localehelper

import android.app.Application
import android.content.Context

/** An Application whose resources follow LocaleHelper's locale. */
open class LocaleAwareApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }
}
