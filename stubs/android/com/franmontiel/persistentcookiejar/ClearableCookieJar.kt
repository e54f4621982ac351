// Stand-in for PersistentCookieJar's ClearableCookieJar (library not served): an OkHttp CookieJar
// whose cookies can be dropped, as Global and the login screens call it.
package com.franmontiel.persistentcookiejar

import okhttp3.CookieJar

interface ClearableCookieJar : CookieJar {
    /** Forgets the cookies of this session (those not persisted). */
    fun clearSession()

    /** Forgets every cookie, persisted ones included. */
    fun clear()
}
