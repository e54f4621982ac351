package com.teltetia.ui.adapter.section

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list made of sections shown one after the other. Each row's view type is the layout that
 * layout() gives for it; the inflated view is handed to viewHolder().
 */
abstract class BaseSectionAdapter : RecyclerView.Adapter<BaseSectionHolder>() {

    private val sections = ArrayList<MutableList<Any>>()

    abstract fun layout(sectionRow: SectionRow): Int

    abstract fun viewHolder(viewType: Int, view: View): BaseSectionHolder

    fun addSection(list: MutableList<Any>) {
        sections.add(list)
    }

    /**
     * Replaces the rows of a section with items.
     */
    fun addItemListOnSection(section: Int, items: List<Any>) {
        sections[section].clear()
        sections[section].addAll(items)
    }

    fun clearSection(section: Int) {
        sections[section].clear()
        notifyDataSetChanged()
    }

    private fun sectionRow(position: Int): SectionRow {
        var rest = position
        sections.forEachIndexed { section, rows ->
            if (rest < rows.size) return SectionRow(section, rest)
            rest -= rows.size
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int = sections.sumOf { it.size }

    override fun getItemViewType(position: Int): Int = layout(sectionRow(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionHolder =
        viewHolder(viewType, LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseSectionHolder, position: Int) {
        val sectionRow = sectionRow(position)
        holder.bindData(sections[sectionRow.section][sectionRow.row])
    }
}
