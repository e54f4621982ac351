/*
 * Lists choices with a single selected row, marked by a medium font and a visible check icon.
 * addItems seeds the selection from the first item flagged isSelected. After that the selection
 * lives only in selectedItem, and a click moves it, reports it to the listener and redraws both
 * the old and the new row.
 */
package com.teltetia.ui.activity.familyrequests.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.ItemChoiceWithCheckBinding
import com.teltetia.ui.activity.familyrequests.ui.UpdateFamilyRequestActivity

class UpdateFamilyRequestAdapter : RecyclerView.Adapter<UpdateFamilyRequestAdapter.UpdateFamilyRequestHolder>() {

    private var items: List<UpdateFamilyRequestActivity.ChoiceItem> = emptyList()
    private var selectedItem = 0
    var listener: OnItemSelectedListener? = null

    fun addItems(list: List<UpdateFamilyRequestActivity.ChoiceItem>) {
        items = list
        // indexOfFirst gives -1 when no item is flagged, so no row shows as selected.
        selectedItem = list.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    fun interface OnItemSelectedListener { fun onItemSelected(position: Int) }

    inner class UpdateFamilyRequestHolder(private val binding: ItemChoiceWithCheckBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(item: UpdateFamilyRequestActivity.ChoiceItem, isSelected: Boolean) {
            binding.textView.text = item.stringValue
            binding.textView.typeface = ResourcesCompat.getFont(binding.textView.context, if (isSelected) R.font.roboto_medium else R.font.roboto_regular)
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout doesn't shift
            // when the selection changes.
            binding.checkImageview.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateFamilyRequestHolder = UpdateFamilyRequestHolder(ItemChoiceWithCheckBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UpdateFamilyRequestHolder, position: Int) {
        holder.bindData(items[position], position == selectedItem)

        holder.itemView.setOnClickListener {
            val old = selectedItem
            // bindingAdapterPosition is read at click time rather than captured at bind time, so
            // it reflects the row's current place in the adapter.
            selectedItem = holder.bindingAdapterPosition
            listener?.onItemSelected(holder.bindingAdapterPosition)

            notifyItemChanged(old)
            notifyItemChanged(selectedItem)
        }
    }
}
