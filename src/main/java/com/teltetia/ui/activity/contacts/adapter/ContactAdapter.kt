/*
 * Shows contacts in a RecyclerView, each row with an avatar, a name, an optional phone number, a
 * job title or role label, an optional list of children and a send-message button. The adapter
 * keeps two lists: contactList is the master list, and contactListFiltered is what getItemCount
 * and onBindViewHolder read. addAll adds pages of results to both lists. The filter rebuilds the
 * displayed list from the master list by matching the first or last name, ignoring accents and
 * case.
 */
package com.teltetia.ui.activity.contacts.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication.Companion.globalInstance
import com.teltetia.ui.activity.contacts.model.ContactModel
import com.teltetia.ui.activity.topics.TopicDetailsActivity
import com.teltetia.util.loadAvatar

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import org.apache.commons.lang3.StringUtils

class ContactAdapter(
    private var contactList: MutableList<ContactModel>,
    var context: Context
) : RecyclerView.Adapter<ContactAdapter.ItemViewHolder>(), Filterable {
    /**
     * Starts as a separate ArrayList holding the same elements as contactList. publishResults
     * later replaces it with the filter's result list, so it is not always a subset kept in step
     * by hand.
     */
    var contactListFiltered: MutableList<ContactModel>
    /**
     * Role labels are read from resources once, at construction, rather than on every bind. The
     * guardian label depends on the app check.
     */
    private val coordinatorText: String = context.getString(R.string.coordinator)
    private val guardianText: String = if (globalInstance.isFamilizzApp())
        context.getString(R.string.relative)
    else
        context.getString(R.string.guardian)
    private val directorText: String = context.getString(R.string.director)
    private val teacherText: String = context.getString(R.string.teacher)
    private val sponsorText: String = context.getString(R.string.sponsor)

    init {
        contactListFiltered = ArrayList()
        contactListFiltered.addAll(contactList)
    }

    /**
     * Page 1 clears both lists before adding, and later pages add to them. Example: the displayed
     * list holds ids 1 and 2, and page 2 brings ids 2 and 3, so only 3 is added to both lists.
     * Every row is then redrawn.
     */
    fun addAll(list: List<ContactModel>, currentpage: Int) {
        if (currentpage == 1) {
            contactList.clear()
            contactListFiltered.clear()
        }
        // Skip contacts that are already listed
        nextModel@ for (model in list) {
            // Ids are checked against the displayed list, not the master list, with a linear scan
            // for each incoming model.
            for (uesrExist in contactListFiltered) {
                if (uesrExist.id == model.id) {
                    continue@nextModel
                }
            }
            contactListFiltered.add(model)
            contactList.add(model)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.contact_cell, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val model: ContactModel = contactListFiltered[position]
        holder.avatarView.loadAvatar(
            model.mediaAttachmentAvatarId,
            model.id,
            "" + model.firstname,
            "" + model.lastname
        )
        holder.nameField.text = String.format("%s %s", model.firstname, model.lastname)
        // A contact with children shows their small cells in place of the badge. One without
        // children shows the badge and hides the child container.
        if (model.children.size > 0) {
            holder.badgepro.visibility = View.GONE
            // Holders are recycled, so child cells left from a previously bound contact must be
            // removed first, or they would pile up.
            holder.child.removeAllViews()
            holder.child.visibility = View.VISIBLE

            for (child in model.children) {
                val childcell = LayoutInflater.from(holder.child.context)
                    .inflate(R.layout.small_child_item, null)
                val childavatar = childcell.findViewById<ImageView>(R.id.childavatar)
                val childname = childcell.findViewById<TextView>(R.id.childname)
                childname.text = String.format("%s %s", child.firstname, child.lastname)
                childavatar.loadAvatar(
                    child.mediaAttachmentAvatarId,
                    child.id,
                    "" + child.firstname,
                    "" + child.lastname
                )
                if (childcell.parent != null) {
                    val parent = childcell.parent as ViewGroup
                    parent.removeAllViews()
                }
                holder.child.addView(childcell)
            }
        } else {
            holder.badgepro.visibility = View.VISIBLE
            holder.child.visibility = View.GONE
        }
        // Each optional field sets its visibility in both branches, because a recycled row may
        // still have the state of another contact.
        if (!model.phoneNumber1.isNullOrEmpty()) {
            holder.phoneNumberField.visibility = View.VISIBLE
            holder.phoneNumberField.text = model.phoneNumber1
        } else {
            holder.phoneNumberField.visibility = View.GONE
        }
        if (!model.jobTitle.isNullOrEmpty()) {
            holder.jobTitleField.visibility = View.VISIBLE
            holder.jobTitleField.text = model.jobTitle
        } else {
            // With no job title, the label comes from profileType. Any value that matches none of
            // the four listed types, null included, shows the sponsor label.
            holder.jobTitleField.visibility = View.VISIBLE
            when (model.profileType) {
                ProfileType.TEACHER.value -> {
                    holder.jobTitleField.text = teacherText
                }
                ProfileType.GUARDIAN.value -> {
                    holder.jobTitleField.text = guardianText
                }
                ProfileType.DIRECTOR.value -> {
                    holder.jobTitleField.text = directorText
                }
                ProfileType.COORDINATOR.value -> {
                    holder.jobTitleField.text = coordinatorText
                }
                else -> {
                    holder.jobTitleField.text = sponsorText
                }
            }
        }
        // The no-op listener also marks the header as clickable.
        holder.header.setOnClickListener { }
        // The button appears only when the contact allows chat, the signed-in user's profile type
        // is not SPONSOR, and chat is enabled globally. Otherwise it is set to GONE, and the
        // listener from an earlier bind remains on the hidden view.
        if (model.chatEnabled && globalInstance.userManager.currentAccount.user?.profileType != ProfileType.SPONSOR
            && globalInstance.userManager.isChatEnabled
        ) {
            holder.sendMessage.visibility = View.VISIBLE
            holder.sendMessage.setOnClickListener {
                val topicIntent =
                    Intent(context, TopicDetailsActivity::class.java)
                // The topic screen receives a one-element list with this contact's id under
                // "userids" and the current user's id as a string under "ownerId". If no user is
                // signed in, that string becomes "null".
                val usersids = ArrayList<Int>()
                usersids.add(model.id)
                topicIntent.putIntegerArrayListExtra("userids", usersids)
                topicIntent.putExtra(
                    "ownerId",
                    globalInstance.userManager.currentAccount.user?.id.toString()
                )
                context.startActivity(topicIntent)
            }
        } else {
            holder.sendMessage.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return contactListFiltered.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // The query and both names have their accents stripped and are lowercased with
                // Locale.ROOT before a substring test. For example, "jose" matches a first name of
                // "José". An empty query returns a copy of the whole master list.
                val searchString = StringUtils.stripAccents(charSequence.toString())
                val listContactFiltred: MutableList<ContactModel> = if (searchString.isEmpty()) {
                    ArrayList(contactList)
                } else {
                    val filteredList = ArrayList<ContactModel>()
                    for (contactmodel in contactList) {
                        val firstName = StringUtils.stripAccents(contactmodel.firstname.toString())
                        val lastName = StringUtils.stripAccents(contactmodel.lastname.toString())
                        if (firstName.lowercase(Locale.ROOT).contains(searchString.lowercase(
                                Locale.ROOT
                            )) || lastName.lowercase(Locale.ROOT).contains(searchString.lowercase(
                                Locale.ROOT
                            ))
                        ) {
                            filteredList.add(contactmodel)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = listContactFiltred
                return filterResults
            }

            /**
             * This replaces the list reference instead of copying into it. Later calls to addAll
             * therefore add to the filtered list itself, and items outside the filter stay hidden
             * until the filter runs again.
             */
            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                if (filterResults?.values != null) {
                    contactListFiltered = filterResults.values as MutableList<ContactModel>
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Views are looked up once, when a cell is inflated, and are reused on every bind of that
     * holder.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var header: RelativeLayout = itemView.findViewById(R.id.header)
        var avatarView: CircleImageView = itemView.findViewById(R.id.avatarView)
        var nameField: TextView = itemView.findViewById(R.id.nameField)
        var jobTitleField: TextView = itemView.findViewById(R.id.jobTitleField)
        var phoneNumberField: TextView = itemView.findViewById(R.id.phoneNumberField)
        var sendMessage: CardView = itemView.findViewById(R.id.sendMessage)
        var child: LinearLayout = itemView.findViewById(R.id.child)
        var badgepro: ImageView = itemView.findViewById(R.id.badge)
    }
}
