// Stand-in for RecordView's OnRecordListener (library not served): the events of one press-to-record.
package com.devlomi.record_view

interface OnRecordListener {
    fun onStart()
    fun onCancel()
    fun onFinish(recordTime: Long, limitReached: Boolean)
    fun onLessThanSecond()
}
