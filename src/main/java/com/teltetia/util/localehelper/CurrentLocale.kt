package com.teltetia.util.localehelper

import android.content.Context
import java.util.Locale

/** The locale of the context's resources. */
fun getCurrentLocale(context: Context): Locale = context.resources.configuration.locales[0]
