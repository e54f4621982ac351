/*
 * Application subclass that keeps a static reference to itself and lazily creates one shared
 * Global. Both are exposed as companion properties and as getter functions. The reference is set
 * in init and again in onCreate, and onCreate also plants a CrashlyticsTree for Timber.
 */
package com.teltetia.global

import com.teltetia.util.CrashlyticsTree
import com.teltetia.util.localehelper.LocaleAwareApplication
import timber.log.Timber

open class TeltetiaApplication : LocaleAwareApplication() {

    companion object {
        private var privateInstance: TeltetiaApplication? = null
        /**
         * JvmName shows the getter to Java as instance(), which avoids a signature clash with the
         * explicit getInstance() below.
         */
        @get:JvmName("instance")
        val instance: TeltetiaApplication
            get () {
                // The system-created instance registers itself on construction; the getter builds one only if none exists.
                if (privateInstance == null) {
                    privateInstance = TeltetiaApplication()
                }
                return privateInstance!!
            }

        private var global: Global? = null
        @get:JvmName("globalInstance")
        val globalInstance: Global
            get() {
                if (global == null) {
                    global = Global()
                }
                return global!!
            }

        // Callers use both the property and the getter form.
        fun getInstance(): TeltetiaApplication = instance
        fun getGlobalInstance(): Global = globalInstance
    }

    init {
        privateInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(CrashlyticsTree())
        privateInstance = this
    }
}
