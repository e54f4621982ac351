/*
 * Shows one row per weekday with a morning and an afternoon toggle, and lets the user switch each
 * half-day on or off. The adapter holds the list of OpeningSlotItem objects. Each holder writes a
 * click straight into the item it was bound to and then tells the Delegate, so the list itself
 * always holds the current state. setItems first resets to seven blank days, then swaps in the
 * given list.
 */
package com.teltetia.ui.activity.familyrequests.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.ItemOpeningSlotsBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.familyrequests.model.OpeningSlotItem
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

class RequestOpeningSlotsAdapter(private val delegate: Delegate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by setItems or clear. Holders keep references to these same objects and
     * change them on click.
     */
    var openingSlotItems: List<OpeningSlotItem> = emptyList()

    interface Delegate {
        // morningOrAfternoon is 0 for the morning button and 1 for the afternoon button, and the
        // item already carries the toggled value.
        fun onItemClick(openingSlotItem: OpeningSlotItem, morningOrAfternoon: Int)
    }

    class RequestOpeningSlotsHolder(private val binding: ItemOpeningSlotsBinding, private val delegate: Delegate) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(openingSlotItem: OpeningSlotItem) {

            // Gives the full weekday name in the app's current locale with its first letter
            // uppercased, so a French lundi shows as Lundi.
            binding.dayTextView.text = with(openingSlotItem.dayOfWeek.getDisplayName(TextStyle.FULL, getCurrentLocale(TeltetiaApplication.getInstance()))) {
                replaceFirstChar { it.uppercase(Locale.ROOT) }
            }

            if (openingSlotItem.morningEnable)
                binding.morningButton.setImageResource(R.drawable.circle_green_slot)
            else
                binding.morningButton.setImageResource(R.drawable.circle_gray_slot)

            if (openingSlotItem.afternoonEnable)
                binding.afternoonButton.setImageResource(R.drawable.circle_green_slot)
            else
                binding.afternoonButton.setImageResource(R.drawable.circle_gray_slot)


            binding.morningButton.setOnClickListener {
                // The flag is flipped before the delegate call and before the icon redraw, so both
                // see the new state.
                openingSlotItem.morningEnable = !openingSlotItem.morningEnable
                delegate.onItemClick(openingSlotItem, 0)

                if (openingSlotItem.morningEnable)
                    binding.morningButton.setImageResource(R.drawable.circle_green_slot)
                else
                    binding.morningButton.setImageResource(R.drawable.circle_gray_slot)
            }

            binding.afternoonButton.setOnClickListener {
                openingSlotItem.afternoonEnable = !openingSlotItem.afternoonEnable
                delegate.onItemClick(openingSlotItem, 1)

                if (openingSlotItem.afternoonEnable)
                    binding.afternoonButton.setImageResource(R.drawable.circle_green_slot)
                else
                    binding.afternoonButton.setImageResource(R.drawable.circle_gray_slot)
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = RequestOpeningSlotsHolder(ItemOpeningSlotsBinding.inflate(LayoutInflater.from(parent.context), parent, false), delegate)

    fun setItems(openingSlotItems: List<OpeningSlotItem>) {
        clear()
        this.openingSlotItems = openingSlotItems
        notifyDataSetChanged()
    }

    fun clear() {
        // Builds seven entries, MONDAY through SUNDAY in DayOfWeek order, each made from the day
        // alone.
        val listItems: MutableList<OpeningSlotItem> = ArrayList(DayOfWeek.entries.size)
        for (day in DayOfWeek.entries)
            listItems.add(OpeningSlotItem(day))

        openingSlotItems = listItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = openingSlotItems.size

    /**
     * The cast holds because onCreateViewHolder only ever creates RequestOpeningSlotsHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as RequestOpeningSlotsHolder).bindData(openingSlotItems[position])
}
