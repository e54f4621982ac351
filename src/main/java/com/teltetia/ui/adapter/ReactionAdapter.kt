/*
 * Lists the users who reacted, with each row showing a reaction icon, the avatar, the full name
 * and an optional job title. The constructor copies the given entries into the adapter's own list,
 * so later changes to the caller's list do not show here. On every bind the reaction icon is made
 * visible and the report view is hidden.
 */
package com.teltetia.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.data.model.like.UserReaction
import com.teltetia.databinding.ItemViewerBinding
import com.teltetia.util.loadAvatar

class ReactionAdapter(
    viewers: ArrayList<UserReaction>?,
    context: Context
) : RecyclerView.Adapter<ReactionAdapter.ViewHolder>() {

    var context: Context
    /**
     * It starts empty and is filled in init.
     */
    private var viewers: ArrayList<UserReaction>? = ArrayList()

    init {
        // A null argument leaves the list empty, which gives zero rows.
        if (viewers != null)
            this.viewers!!.addAll(viewers)

        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemViewerBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {

        // A null element skips all of the binding below except the two visibility settings.
        val viewer: UserReaction? = viewers?.get(i)

        // These are set on every bind because a recycled row may carry other states.
        viewHolder.binding.reaction.visibility = View.VISIBLE
        viewHolder.binding.report.visibility = View.GONE

        viewer?.let {
            // Maps 1 heart, 2 like, 3 laugh, 5 sad. Any other value, or a null type, clears the
            // icon so none is left from a recycled row.
            when (it.reaction.reactionType?.toInt()) {
                1 -> {
                    viewHolder.binding.reaction.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.ic_reaction_heart,
                            null
                        )
                    )
                }
                2 -> {
                    viewHolder.binding.reaction.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.ic_reaction_like,
                            null
                        )
                    )
                }
                3 -> {
                    viewHolder.binding.reaction.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.ic_reaction_laugh,
                            null
                        )
                    )
                }
                5 -> {
                    viewHolder.binding.reaction.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.ic_reaction_sad,
                            null
                        )
                    )
                }
                else -> {
                    viewHolder.binding.reaction.setImageDrawable(null)
                }
            }

            // Avatar, name and job are set only when the user is non-null; otherwise those views
            // keep whatever the recycled row showed.
            it.user?.let { user ->
                viewHolder.binding.avatar.loadAvatar(
                    user.mediaAttachmentAvatarId,
                    user.id,
                    user.firstname ?: "",
                    user.lastname ?: "",
                )

                // The %s format writes a missing name part as "null", while the avatar call above
                // uses an empty string; firstname "Ana" with a null lastname shows "Ana null".
                viewHolder.binding.usernameTextView.text = String.format(
                    "%s %s",
                    user.firstname,
                    user.lastname
                )

                // A null or empty title hides the field, and the other branch sets it visible
                // again after a recycled row hid it.
                if (user.jobTitle.isNullOrEmpty()) {
                    viewHolder.binding.jobTextView.visibility = View.GONE
                } else {
                    viewHolder.binding.jobTextView.text = user.jobTitle
                    viewHolder.binding.jobTextView.visibility = View.VISIBLE
                }
            }

        }
    }

    override fun getItemCount(): Int {
        // A null list is swapped for an empty one, so the count becomes 0.
        if(viewers == null)
            viewers = ArrayList()
        return viewers!!.size
    }

    inner class ViewHolder(val binding: ItemViewerBinding) :
        RecyclerView.ViewHolder(binding.root)
}
