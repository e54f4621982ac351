package com.teltetia.ui.activity.album

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * Sizes a photo grid cell once, before its first draw: a full, half or quarter of the grid's
 * width (view types 0, 1, 2), square.
 */
class PhotoGridPreDrawListener(
    private val view: View,
    private val viewType: Int,
    private val parent: ViewGroup
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        val size = when (viewType) {
            0 -> parent.width
            2 -> parent.width / 4
            else -> parent.width / 2
        }
        view.layoutParams = view.layoutParams.apply { width = size; height = size }
        return true
    }
}
