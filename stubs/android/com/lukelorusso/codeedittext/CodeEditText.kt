// Stand-in for CodeEditText (library not served): a numeric text field for the sign-up code; the
// library's one-box-per-digit drawing is not reproduced.
package com.lukelorusso.codeedittext

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
    }
}
