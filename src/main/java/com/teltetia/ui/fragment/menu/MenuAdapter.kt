/*
 * RecyclerView adapter for menu rows, where each item's type picks one of three layouts. setItems
 * replaces the list and redraws it. Binding fills the text, sets the icon unless the row is a
 * divider, disables divider rows, and sends clicks to the item click listener with that row's
 * item.
 */
package com.teltetia.ui.fragment.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teltetia.R

class MenuAdapter(private val context: Context, private val itemClickListener: (MenuFragment.Item) -> Unit) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    private var items = ArrayList<MenuFragment.Item>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Both views are looked up as nullable, and binding uses safe calls on them, so layouts
        // without these ids still bind.
        val itemText = itemView.findViewById<TextView?>(R.id.item_text)
        val itemIcon = itemView.findViewById<ImageView?>(R.id.item_icon)

        init {
            itemView.setOnClickListener {
                itemClickListener.invoke(items[bindingAdapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)

        // The view type is the MenuItemType ordinal from getItemViewType; types other than MENU
        // and DIVIDER fall back to item_menu.
        val view = when (viewType) {
            MenuFragment.MenuItemType.MENU.ordinal -> {
                inflater.inflate(R.layout.item_menu_school, parent, false)
            }
            MenuFragment.MenuItemType.DIVIDER.ordinal -> {
                inflater.inflate(R.layout.item_divider, parent, false)
            }
            else -> {
                inflater.inflate(R.layout.item_menu, parent, false)
            }
        }



        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemText?.text = item.text
        if (item.type != MenuFragment.MenuItemType.DIVIDER) holder.itemIcon?.let { itemIcon ->
            itemIcon.setImageResource(item.icon)
        }
        holder.itemView.isEnabled = item.type != MenuFragment.MenuItemType.DIVIDER

        // This listener replaces the one set in the ViewHolder init, so clicks use the position
        // captured at bind time.
        holder.itemView.setOnClickListener {
            itemClickListener(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<MenuFragment.Item>) {
        this.items = items
        notifyDataSetChanged()
    }
}
