// Stand-in for LoadToast (library not served): a small pill with a spinner and a text, laid over the
// top of the activity's window; success() and error() show a mark and remove it shortly after.
package net.steamcrafted.loadtoast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadToast(context: Context) {
    private val activity: Activity? = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<Activity>().firstOrNull()
    private val background = GradientDrawable().apply { cornerRadius = 60f; setColor(Color.WHITE) }
    private val progress = ProgressBar(context)
    private val text = TextView(context).apply { setTextColor(Color.BLACK); setPadding(24, 0, 24, 0) }
    private val pill = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(24, 12, 24, 12)
        this.background = this@LoadToast.background
        addView(progress, LinearLayout.LayoutParams(72, 72))
        addView(text)
    }

    fun setText(message: String) = apply { text.text = message }

    fun setTranslationY(pixels: Int) = apply { pill.translationY = pixels.toFloat() }

    fun setBackgroundColor(color: Int) = apply { background.setColor(color) }

    fun setTextColor(color: Int) = apply { text.setTextColor(color) }

    fun setProgressColor(color: Int) = apply { progress.indeterminateTintList = ColorStateList.valueOf(color) }

    fun show() = apply {
        val root = activity?.window?.decorView as? ViewGroup ?: return@apply
        if (pill.parent == null) {
            root.addView(pill, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        }
    }

    fun success() = finish("\u2714")

    fun error() = finish("\u2716")

    /**
     * Here the outcome is a text mark put before the message, and the pill is removed after a
     * fixed 1000 ms. LoadToast instead turns its spinner into an animated check or cross.
     */
    private fun finish(mark: String) = apply {
        progress.visibility = ProgressBar.GONE
        text.text = mark + " " + text.text
        Handler(Looper.getMainLooper()).postDelayed({ (pill.parent as? ViewGroup)?.removeView(pill) }, 1000)
    }
}
