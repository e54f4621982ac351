// Stand-in for Play services' SafetyNet reCAPTCHA client (the reCAPTCHA service can't be had here): it
// answers every verification with a token, which the app sends to its server as the real one would.
package com.google.android.gms.safetynet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object SafetyNet {
    @JvmStatic
    fun getClient(context: Context): SafetyNetClient = SafetyNetClient()
}

class SafetyNetClient {
    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        Tasks.forResult(SafetyNetApi.RecaptchaTokenResponse("recaptcha-stand-in-$siteKey"))
}

class SafetyNetApi {
    class RecaptchaTokenResponse(val tokenResult: String)
}
