// Stand-in for RecordView (library not served): shows the running time of a recording and reports
// the press-to-record events that its RecordButton drives (start, cancel, finish or too short).
package com.devlomi.record_view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import android.widget.LinearLayout

class RecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface RecordPermissionHandler {
        fun isPermissionGranted(): Boolean
    }

    private val chronometer = Chronometer(context)
    private var listener: OnRecordListener? = null
    private var permissionHandler: RecordPermissionHandler? = null
    private var startTime = 0L
    private var recording = false

    init {
        addView(chronometer)
    }

    fun setOnRecordListener(listener: OnRecordListener?) {
        this.listener = listener
    }

    fun setRecordPermissionHandler(handler: RecordPermissionHandler?) {
        permissionHandler = handler
    }

    internal fun start() {
        if (permissionHandler?.isPermissionGranted() == false) return
        recording = true
        startTime = SystemClock.elapsedRealtime()
        chronometer.base = startTime
        chronometer.start()
        listener?.onStart()
    }

    internal fun finish() {
        if (!recording) return
        stop()
        val time = SystemClock.elapsedRealtime() - startTime
        // limitReached is always false in this stub, which sets no time limit, whereas the library
        // can stop a recording at its limit and report true.
        if (time < 1000) listener?.onLessThanSecond() else listener?.onFinish(time, false)
    }

    internal fun cancel() {
        if (!recording) return
        stop()
        listener?.onCancel()
    }

    private fun stop() {
        recording = false
        chronometer.stop()
    }
}
