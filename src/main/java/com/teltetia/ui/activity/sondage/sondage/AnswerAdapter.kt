/*
 * Lists guardians for one poll and shows, per row, whether that guardian voted and which option
 * they chose. Vote status is looked up on every bind in the poll's optionOwnerIds map, keyed by
 * "OPTION-" plus an option id. The list is filled through setGuardiansList, which replaces it.
 * clear and both remove methods edit the same backing list and notify the RecyclerView.
 */
package com.teltetia.ui.activity.sondage.sondage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.AnswerItemBinding
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.adapter.Interface.AdapterInterface
import com.teltetia.util.loadAvatar

class AnswerAdapter(var context: Context, private val pollObject: NewsObject) :
    RecyclerView.Adapter<AnswerAdapter.ViewHolder?>(), AdapterInterface {
    /**
     * Backing list for all rows; getsArrayList returns this same instance rather than a copy.
     */
    private var guardians: ArrayList<NewsUser> = ArrayList()
  inner  class ViewHolder(val binding: AnswerItemBinding) : RecyclerView.ViewHolder(binding.root)



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AnswerItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gard = guardians[position]
        holder.binding.name.text = gard.firstname.plus(" ").plus(gard.lastname)

        // Voted rows show the vote icon and the chosen option name in bold black. Other rows show
        // the no-vote icon and a placeholder string in the default colour. Both branches set
        // typeface and colour because recycled holders keep the previous row's styling.
        if (haveVoted(gard)) {
            holder.binding.parentChoice.setImageDrawable(
                ContextCompat.getDrawable(context , R.drawable.vote)
            )
            holder.binding.parentResponse.text = getResponse(gard)
            holder.binding.parentResponse.setTypeface(Typeface.DEFAULT_BOLD)
            holder.binding.parentResponse.setTextColor(
                ContextCompat.getColor(context, R.color.black)
            )
        } else {
            holder.binding.parentChoice.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.no_vote
                ))
            holder.binding.parentResponse.setTypeface(Typeface.DEFAULT)
            holder.binding.parentResponse.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.textdefault
                )
            )
            holder.binding.parentResponse.text =
                context.resources.getString(R.string.pool_no_votes)
        }
        loadAvatar(holder.binding.parentAvatar, gard.mediaAttachmentAvatarId, gard.id,gard.firstname.toString(),gard.lastname.toString())

    }


    override fun getItemCount(): Int {
        return guardians.size
    }

    override fun clear() {
        guardians.clear()
        notifyDataSetChanged()
    }

    /**
     * Only this notification is targeted to a single row; remove(item) and clear refresh the whole
     * list.
     */
    override fun remove(position: Int) {
        guardians.removeAt(position)
        notifyItemRemoved(position)
    }


    override fun getsArrayList(): MutableList<*> {
        return guardians
    }

    override fun remove(item: Any) {
        guardians.remove(item)
        notifyDataSetChanged()
    }


    fun setGuardiansList(guardiansList: List<NewsUser>) {
        guardians.clear()
        guardians.addAll(guardiansList)
        this.notifyDataSetChanged()
    }

    override fun addAll(list: MutableList<Any?>) {
    }



    /**
     * Returns true as soon as any option's owner set contains the guardian's id; a missing map
     * entry counts as no votes for that option.
     */
    private fun haveVoted(guardian: NewsUser): Boolean {
        for (option in pollObject.poll.optionList) {
            val ownerIds =  (pollObject.poll.optionOwnerIds["OPTION-" + option.id] as Set<Int?>?)
            if (ownerIds != null && ownerIds.contains(guardian.id)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the name of the first option whose owner set holds the guardian's id and whose name
     * is not null, or an empty string. If a guardian appears under two options, the earlier one in
     * optionList wins.
     */
    private fun getResponse(guardian: NewsUser): String {
        for (option in pollObject.poll.optionList) {
            val ownerIds =   (pollObject.poll.optionOwnerIds["OPTION-" + option.id] as Set<Int?>?)
            if (ownerIds != null && ownerIds.contains(guardian.id) && option.name != null
            ) return option.name!! as String
        }
        return ""
    }
}
