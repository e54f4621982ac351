package com.teltetia.global

import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric

/**
 * Robolectric's host creates the manifest's content providers only when something queries them;
 * Android creates them before Application.onCreate. Robolectric uses this class (Test + the
 * application's name) in place of TeltetiaApplication, so the app starts as it does on a device:
 * FirebaseApp and Picasso set up by their providers.
 */
class TestTeltetiaApplication : TeltetiaApplication() {
    override fun onCreate() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.teltetia.firebaseinitprovider")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.teltetia.com.squareup.picasso")
        super.onCreate()
    }
}
