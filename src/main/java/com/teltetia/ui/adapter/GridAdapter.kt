/*
 * Backs a grid of children in which tapping a card toggles whether that child's id is in selected.
 * A selected card is fully opaque and shows a border image in place of the avatar, while an
 * unselected one is drawn at 0.6 alpha with the child's avatar. Because the selection lives in the
 * set, each getView redraws a card from it rather than from the recycled view's state.
 */
package com.teltetia.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.util.loadAvatar

class GridAdapter(private val context: Context, private val children: ArrayList<Child>): BaseAdapter() {
    /**
     * It holds child ids, and being a set, it keeps each id at most once; callers read it to learn
     * which children were picked.
     */
    var selected = emptySet<String>().toMutableSet()
    override fun getCount(): Int {
       return children.size
    }

    override fun getItem(position: Int): Any {
        return children[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A convertView is reused when one is given; otherwise the layout is inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var v: View? = convertView
        if (convertView == null) {
           v = LayoutInflater.from(context).inflate(R.layout.took_child, parent, false)
        }
        val child=children[position]
        val ivAvatar = v!!.findViewById<ImageView>(R.id.imageView89)
        val card: LinearLayout = v!!.findViewById(R.id.card)


        // The look is rebuilt from selected on every call, since a recycled view may still show
        // another child's state.
        if (selected.contains(child.id)) {
            card.alpha = 1f
            Glide
                .with(context)
                .load(R.drawable.selected_border)
                .apply(RequestOptions().centerCrop())
                .into(ivAvatar)

        } else {
            card.alpha = 0.6f

            // child.id must be non-null and parse as an Int, or this line throws.
            ivAvatar.loadAvatar(child.mediaAttachmentAvatarId,child.id!!.toInt(),child.firstname.toString(),child.lastname.toString())

        }
        // The tap changes only this card and does not notify the adapter. For example, a first tap
        // adds the id, sets alpha to 1 and shows the border, and a second tap removes the id and
        // restores the avatar.
        card.setOnClickListener {
            if (selected.contains(child.id)) {
                card.alpha = 0.6f
                selected.remove(child.id)

                ivAvatar.loadAvatar(child.mediaAttachmentAvatarId,child.id!!.toInt(),child.firstname.toString(),child.lastname.toString())
            } else {
                card.alpha = 1f
                selected.add(child.id!!)
                // Unlike the bind path, this load skips both the memory cache and the disk cache.
                Glide
                    .with(context)
                    .load(R.drawable.selected_border).apply(
                        RequestOptions().centerCrop().skipMemoryCache(true
                            
                        ).diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(ivAvatar)

            }
        }

        val tvChildName: TextView = v!!.findViewById(R.id.edittext2)
        tvChildName.text = child.firstname
        return v
    }


}
