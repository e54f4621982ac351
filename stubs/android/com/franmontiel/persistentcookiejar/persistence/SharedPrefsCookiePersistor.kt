// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (library not served): stores each
// persistent cookie as its Set-Cookie text in the "CookiePersistence" SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    // Each value is "<domain>|<Set-Cookie text>": the text carries path, expiry and flags, and the
    // domain anchors the parse (a host-only cookie's text names none).
    fun loadAll(): List<Cookie> = prefs.all.values.mapNotNull { value ->
        val text = value as? String ?: return@mapNotNull null
        Cookie.parse("https://${text.substringBefore('|')}/".toHttpUrl(), text.substringAfter('|'))
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(SetCookieCache.key(it), "${it.domain}|$it") }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(SetCookieCache.key(it)) }
        editor.apply()
    }

    fun clear() = prefs.edit().clear().apply()
}
