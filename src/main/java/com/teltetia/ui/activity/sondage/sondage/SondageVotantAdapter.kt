/*
 * Shows a poll's voters as a filterable list: each row is a child with up to two guardians, and a
 * vote or no-vote icon per person based on the poll's option owners. The adapter keeps two lists.
 * childList is the full source, and childListFiltered is what the RecyclerView shows and counts.
 * setChildList fills both lists. The name filter replaces only the shown list, and the remove and
 * clear methods edit both. Tapping a row that has guardians saves the child and the poll as JSON
 * in the default shared preferences, then opens SondageAnswerActivity.
 */
package com.teltetia.ui.activity.sondage.sondage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.news.Reference
import com.teltetia.databinding.SondageResultItemBinding
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.activity.sondage.view.SondageAnswerActivity
import com.teltetia.util.loadAvatar
import java.util.Locale

class SondageVotantAdapter(var context: Context, private val pollObject: NewsObject) : RecyclerView.Adapter<SondageVotantAdapter.ViewHolder>(), Filterable {

    inner class ViewHolder(val binding: SondageResultItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Full, unfiltered set of children, used as the source for every filter pass.
     */
    var childList: ArrayList<NewsUser> = ArrayList()
    /**
     * Rows actually displayed; getItemCount and onBindViewHolder read only this list.
     */
    var childListFiltered: MutableList<NewsUser> = ArrayList()

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filterResults: FilterResults?
                val resultList: ArrayList<NewsUser>
                if (charString.isEmpty()) {
                    // An empty query yields a copy of the full list, so later edits to one list do
                    // not alter the other.
                    resultList = ArrayList(childList)
                } else {
                    val filteredList = ArrayList<NewsUser>()
                    for (row in childList) {
                        // Case-insensitive substring match on "firstname lastname", so it can span
                        // the space; "an d" matches "Jean Dupont". A null name part appears as the
                        // text "null" in the template.
                        if ("${row.firstname} ${row.lastname}".lowercase(Locale.ROOT).contains(charString.lowercase(Locale.ROOT))) {
                            filteredList.add(row)
                        }
                    }
                    resultList = filteredList
                }
                filterResults = FilterResults()
                // The results carry a new list, and publishResults makes it the shown list on the
                // UI thread.
                filterResults.values = resultList
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                val values = filterResults.values
                if (values is ArrayList<*>) {
                    // Any value that is not an ArrayList leaves the shown list as it was, but the
                    // view is still refreshed below.
                    childListFiltered = values as ArrayList<NewsUser>
                }
                notifyDataSetChanged()
            }
        }
    }

    fun clear() {
        childList.clear()
        childListFiltered.clear()
        notifyDataSetChanged()
    }

    /**
     * The position must point to the same child in both lists, which holds only while the shown
     * list mirrors the full list (after setChildList or an empty query); otherwise different items
     * are removed or the index is out of range.
     */
    fun remove(position: Int) {
        childList.removeAt(position)
        childListFiltered.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Removes the first equal element from each list; it does nothing to a list that lacks the
     * child.
     */
    fun remove(child: NewsUser) {
        childList.remove(child)
        childListFiltered.remove(child)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SondageResultItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val child = childListFiltered[position]
        holder.binding.parentName.text = String.format("%s %s", child.firstname, child.lastname)
        holder.binding.childAvatar.loadAvatar(
            child.mediaAttachmentAvatarId,
            child.id,
            child.firstname.toString(),
            child.lastname.toString()
        )
        // Holders are recycled, so all three guardian slots are hidden first and shown again only
        // when a guardian fills them.
        holder.binding.firstParentLayout.visibility = View.GONE
        holder.binding.secondParentLayout.visibility = View.GONE
        holder.binding.thirdParentLayout.visibility = View.GONE

        // Guardian 0 fills the first slot and guardian 1 the second; any third guardian only
        // reveals thirdParentLayout and ends the loop. With four guardians, two avatars are drawn,
        // the third layout shows, and the loop stops at i = 2.
        for ((i, parent) in child.guardiansList.withIndex()) {
            if (i == 0) {
                holder.binding.firstParentLayout.visibility = View.VISIBLE
                holder.binding.parentAvatar.loadAvatar(
                    parent.mediaAttachmentAvatarId,
                    parent.id,
                    parent.firstname.toString(),
                    parent.lastname.toString()
                )

                when (votedStatus(parent)) {
                    true -> {
                        holder.binding.firstParentChoice.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.vote
                            )
                        )
                    }
                    else -> {
                        holder.binding.firstParentChoice.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.no_vote
                            )
                        )
                    }
                }
            }

            if (i == 1) {
                holder.binding.secondParentLayout.visibility = View.VISIBLE
                holder.binding.secondParentAvatar.loadAvatar(
                    parent.mediaAttachmentAvatarId,
                    parent.id,
                    parent.firstname.toString(),
                    parent.lastname.toString()
                )

                when (votedStatus(parent)) {
                    true -> {
                        holder.binding.secondParentChoice.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.vote
                            )
                        )
                    }
                    else -> {
                        holder.binding.secondParentChoice.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.no_vote
                            )
                        )
                    }
                }
            }

            if (i > 1) {
                holder.binding.thirdParentLayout.visibility = View.VISIBLE
                break
            }
        }


        val reference = pollObject.reference
        // In GuardianOnly mode the child's icon is INVISIBLE rather than GONE, so the row keeps
        // its layout space.
        if(reference != null && reference.targetMode == Reference.PollTargetMode.GuardianOnly.value)
        {
            holder.binding.childChoice.visibility = View.INVISIBLE
        }
        else if (votedStatus(child)) {
            holder.binding.childChoice.visibility = View.VISIBLE
            holder.binding.childChoice.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.vote)
            )
        } else {
            holder.binding.childChoice.visibility = View.VISIBLE
            holder.binding.childChoice.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.no_vote)
            )
        }

        // The listener is set again on each bind, so it always captures the child now bound to
        // this holder.
        holder.binding.item.setOnClickListener { view ->
            if (child.guardiansList.isNotEmpty()) {
                val intent = Intent(context, SondageAnswerActivity::class.java)
                val b = Bundle()
                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                val gson = Gson()
                val json1 = gson.toJson(child)
                val json2 = gson.toJson(pollObject)
                // The child and the poll travel through shared preferences under the keys "child"
                // and "pollObject", not through the intent; the Bundle added below stays empty.
                // apply() updates the in-memory preferences at once, so the started activity can
                // read them.
                editor.putString("child", json1)
                editor.putString("pollObject", json2)
                editor.apply()
                intent.putExtras(b);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Copies the given elements into both internal lists, so later changes to the caller's list do
     * not affect the adapter.
     */
    fun setChildList(childs: List<NewsUser>) {
        childList.clear()
        childList.addAll(childs)
        childListFiltered.clear()
        childListFiltered.addAll(childs)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return childListFiltered.size
    }

    // True if the user's id is among the owners of any poll option
    private fun votedStatus(guardian: NewsUser): Boolean {
        // map is used only to iterate over the options; the return inside the inline lambda leaves
        // votedStatus at the first option whose owner ids include the user. For options {A: [3,
        // 5], B: [7]} and id 7, A fails, B matches, and the result is true.
        pollObject.poll.optionOwnerIds.map {
            if (it.value.contains(guardian.id)) {
                return true
            }
        }
        return false
    }
}
