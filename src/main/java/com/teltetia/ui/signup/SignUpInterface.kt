package com.teltetia.ui.signup

import android.widget.TextView

/**
 * What the sign-up steps ask of their host activity (SignUpActivity).
 */
interface SignUpInterface {
    fun animateHeader(textView: TextView)
    fun handleError(errorMessage: String, textView: TextView)
    fun hideKeyboard()
}
