// Stand-in for PersistentCookieJar (library not served): keeps cookies in memory and writes the
// persistent ones (those with an expiry) through the persistor, so a session survives a restart.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl

class PersistentCookieJar(
    private val cache: SetCookieCache,
    private val persistor: SharedPrefsCookiePersistor
) : ClearableCookieJar {

    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        persistor.saveAll(cookies.filter { it.persistent })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cache.all().filter { it.expiresAt < now }
        cache.removeAll(expired)
        persistor.removeAll(expired)
        return cache.all().filter { it.matches(url) }
    }

    @Synchronized
    override fun clearSession() {
        cache.clear()
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun clear() {
        cache.clear()
        persistor.clear()
    }
}
