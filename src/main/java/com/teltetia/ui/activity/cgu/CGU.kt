package com.teltetia.ui.activity.cgu

import android.text.TextUtils

/**
 * HTML page of the consent terms, built when the server sends no annex: the user's name, the
 * child's name and school, then the annex if any.
 */
object CGU {
    fun getCGU(language: String?, name: String?, childFullName: String, schoolName: String?, annex: String?): String =
        "<html lang=\"${TextUtils.htmlEncode(language ?: "en")}\"><body>" +
            "<p>${TextUtils.htmlEncode(name ?: "")}</p>" +
            "<p>${TextUtils.htmlEncode(childFullName)} - ${TextUtils.htmlEncode(schoolName ?: "")}</p>" +
            (annex ?: "") + "</body></html>"
}
