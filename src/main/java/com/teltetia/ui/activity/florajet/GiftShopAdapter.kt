/*
 * Shows catalog items in a RecyclerView as gift cards with a picture, a name and a euro price, and
 * opens a detail screen for the tapped item. The adapter keeps its rows in one ArrayList. addAll
 * replaces the list's contents and refreshes the view, while clear and add only edit the list.
 * Each bind loads the picture with Glide and gives the image and the discover button the same
 * launch action.
 */
package com.teltetia.ui.activity.florajet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.teltetia.R
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.ui.view.SquareImageView

class GiftShopAdapter(private val activity: GiftShopActivity) :
    RecyclerView.Adapter<GiftShopAdapter.ShopItem>() {

    var data = ArrayList<CatalogItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItem {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_gift_layout, parent, false)
        return ShopItem(view)
    }

    override fun onBindViewHolder(holder: ShopItem, position: Int) {
        val item = data[position]
        // Shows image_load until the picture arrives, rounds its corners by 20 pixels and fades it
        // in over 300 ms.
        Glide.with(activity)
            .load(item.pictureUrl)
            .apply(RequestOptions().placeholder(R.drawable.image_load))
            .transform(RoundedCorners(20))
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(holder.imageView)
        holder.title.text = item.name
        holder.price.text = holder.price.context.getString(R.string.euro_placeholder, item.roundedPrice)

        // Opens the detail screen with a shared-element transition on the picture
        val listener = View.OnClickListener {
            // The listener is rebuilt on every bind, so a recycled holder launches the item it now
            // shows rather than an earlier one.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                holder.imageView,
                "imageMain"
            )

            val intent = Intent(activity, FlowersDetailsActivity::class.java)
            // The detail screen has to read the item under the key "item".
            intent.putExtra("item", item)
            activity.startActivity(intent, options.toBundle())
        }

        holder.imageView.setOnClickListener(listener)
        holder.discoverButton.setOnClickListener(listener)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Edits data without notifying observers, so the list redraws only after a later notify call,
     * such as the one in addAll.
     */
    fun clear() {
        data.clear()
    }

    fun add(item: CatalogItem) {
        data.add(item)
    }

    fun addAll(list: List<CatalogItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the same backing list, so later edits to data show through it.
     */
    val items: List<CatalogItem> get() = data

    inner class ShopItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: SquareImageView = itemView.findViewById(R.id.image)
        var title: TextView = itemView.findViewById(R.id.title)
        var price: TextView = itemView.findViewById(R.id.price)
        var discoverButton: TextView = itemView.findViewById(R.id.discoverButton)
    }
}
