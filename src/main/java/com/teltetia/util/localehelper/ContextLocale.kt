package com.teltetia.util.localehelper

import android.content.Context
import java.util.Locale

/** The locale of the context's resources, in extension form. */
fun Context.getCurrentLocale(): Locale = getCurrentLocale(this)
