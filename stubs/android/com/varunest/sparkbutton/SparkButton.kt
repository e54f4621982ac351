// Stand-in for SparkButton (library not served): an image button with a checked state (shown as the
// selected state of its drawable) and a short pop animation.
package com.varunest.sparkbutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SparkButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var isChecked: Boolean = false
        set(value) {
            field = value
            isSelected = value
        }

    fun playAnimation() {
        animate().cancel()
        scaleX = 0.6f
        scaleY = 0.6f
        animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    }
}
