// Stand-in for PersistentCookieJar's SetCookieCache (library not served): the in-memory cookie set,
// where a new cookie replaces an older one of the same name, domain, path and scope.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    fun removeAll(old: Collection<Cookie>) {
        old.forEach { cookies.remove(key(it)) }
    }

    fun all(): List<Cookie> = cookies.values.toList()

    fun clear() = cookies.clear()

    companion object {
        fun key(c: Cookie) = "${if (c.secure) "https" else "http"}://${c.domain}${c.path}|${c.name}|${c.hostOnly}"
    }
}
