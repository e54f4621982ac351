// Stand-in for AutoFitEditText (library not served): the app uses it as a plain text field; the
// library's shrinking of the text size to fit is not reproduced.
package com.autofit.et.lib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class AutoFitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
