// Stand-in for the droidninja file picker's SmoothCheckBox (library not served): a plain check box
// with the library's setChecked(checked, animate) form (no animation here).
package droidninja.filepicker.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs) {

    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
    }
}
