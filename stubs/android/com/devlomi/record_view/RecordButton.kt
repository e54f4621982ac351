// Stand-in for RecordView's RecordButton (library not served): a microphone button; pressing starts
// a recording in its RecordView, releasing finishes it, sliding away to the left cancels it.
package com.devlomi.record_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var recordView: RecordView? = null

    init {
        if (drawable == null) setImageResource(android.R.drawable.ic_btn_speak_now)
    }

    fun setRecordView(recordView: RecordView) {
        this.recordView = recordView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val view = recordView ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.start()
            MotionEvent.ACTION_MOVE -> if (event.x < -2 * width) view.cancel()
            MotionEvent.ACTION_UP -> view.finish()
            MotionEvent.ACTION_CANCEL -> view.cancel()
        }
        return true
    }
}
