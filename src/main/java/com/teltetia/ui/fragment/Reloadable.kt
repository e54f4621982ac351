package com.teltetia.ui.fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** A tab fragment that MainActivity can reload and whose floating button it hands over. */
interface Reloadable {
    fun reload()
    fun animateFAB(fab: FloatingActionButton?)
}
