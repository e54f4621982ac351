/*
 * Base view holder that registers itself as its item view's click and long-click listener and
 * leaves data binding to subclasses.
 */
package com.teltetia.ui.adapter.section

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseSectionHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {

    val context: Context = view.context

    init {
        view.setOnClickListener(this)
        view.setOnLongClickListener(this)
    }

    @Throws(Exception::class)
    abstract fun bindData(data: Any)
}
