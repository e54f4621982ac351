/*
 * Shows camera filters as a list of icon cells and applies the tapped filter to the given
 * CameraView. Filters are appended with add, and each cell's icon is chosen by its position, not
 * by the filter it holds. So the order of the add calls decides which icon each filter shows. A
 * tap does nothing when no CameraView was given.
 */
package com.teltetia.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.teltetia.R
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.filter.Filter

import java.util.ArrayList

class FilterAdapter(var context: Context, private var cameraView: CameraView?) :
    RecyclerView.Adapter<FilterAdapter.ToolsHolder>() {
    private var data: ArrayList<Filter>

    init {
        data = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.new_filter_cell, parent, false)
        return ToolsHolder(view)
    }

    /**
     * Position 0 shows the no-filter icon and positions 1 to 8 show effect icons. For position 5
     * the second check runs last, so effect_4 is what appears. A position past 8 sets no icon
     * here.
     */
    override fun onBindViewHolder(holder: ToolsHolder, position: Int) {
        val filter = data[position]

        if (position == 0) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.no_filter))
        }

        if (position == 1) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_1))
        }

        if (position == 2) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_8))
        }

        if (position == 3) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_2))
        }

        if (position == 4) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_6))
        }

        if (position == 5) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_2))
        }

        if (position == 5) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_4))
        }

        if (position == 6) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_3))
        }

        if (position == 7) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_5))
        }

        if (position == 8) {
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.effect_9))
        }

        // The filter is captured at bind time, so a recycled holder applies the filter for its
        // current position.
        holder.imageView.setOnClickListener {
            if (cameraView != null) {
                cameraView!!.setFilter(filter)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Appends without notifying the RecyclerView, so a list already on screen shows the new item
     * only after a notify call.
     */
    fun add(image: Filter) {
        data.add(image)
    }

    inner class ToolsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.imageView)

    }
}
