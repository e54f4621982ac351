/*
 * Shows the blocked chat users as rows with an avatar, a name, an optional family line and a
 * switch, and turning a row's switch off unblocks that user. addAll fills the rows. Each bound row
 * sets a listener that removes its user from the shared userList, calls unlockUser on the
 * TopicUsersBlockViewModel and animates the removal with notifyItemRemoved. The list and the
 * adapter's notifications must therefore change together.
 */
package com.teltetia.ui.activity.topics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.teltetia.R
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.ui.activity.topics.TopicUsersBlockViewModel
import com.teltetia.util.loadAvatar

/**
 * userList is read by getItemCount and onBindViewHolder, and it is changed both by addAll and by
 * the switch listeners.
 */
class UserBlockedAdapter(private var userList: MutableList<ChatUser> = mutableListOf(),private var topicUsersBlockedViewModel: TopicUsersBlockViewModel) : RecyclerView.Adapter<UserBlockedAdapter.ItemViewHolder>() {



    /**
     * Replaces the rows with list and redraws everything. An empty list keeps the current rows but
     * still triggers a full refresh.
     */
    fun addAll(list: List<ChatUser>) {
        if (userList.isNullOrEmpty()){
            userList = mutableListOf()
        }
        if(list.isNotEmpty()) {
            userList.clear()
            userList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_block_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val user = userList[position]

        // The listener looks up the index when the switch changes instead of using position,
        // because earlier removals shift the rows. A user already removed gives -1 and is ignored,
        // and only switching off has any effect.
        holder.switch.setOnCheckedChangeListener { _, isChecked ->
            val pos = userList.indexOf(user)
            if(!isChecked && pos >= 0) {
                userList.removeAt(pos)
                topicUsersBlockedViewModel.unlockUser(user.id)
                notifyItemRemoved(pos)
                Toast.makeText(holder.switch.context, "Utilisateur débloqué", Toast.LENGTH_LONG).show()
            }
        }
        holder.avatar.loadAvatar(user.mediaAttachmentAvatarId,user.id,"" + user.firstname,"" + user.lastname)
        holder.nameField.text = "${user.firstname} ${user.lastname}"
        // if the user has a family, list its members in the underline
        if(user.family != null) {
            if(user.family?.meta != null){
                // positionCd 0 marks the mother
                var familyNames = if (user.positionCd == 0) "(Mère de " else "(Pére de "
                user.family!!.meta!!.forEach { datas ->
                    familyNames += "${datas.firstname} ${datas.lastname}, "
                }
                // For a father (positionCd not 0) with Ana Roy and Léo Roy in meta, the loop
                // builds "(Pére de Ana Roy, Léo Roy, " and dropping the last separator gives
                // "(Pére de Ana Roy, Léo Roy)".
                familyNames = familyNames.removeSuffix(", ") + ")"
                holder.underline.text = familyNames
                holder.underline.visibility = View.VISIBLE
            }else{
                holder.underline.visibility = View.GONE
            }
        } else {
            // Clearing the text stops a reused holder from keeping the previous user's family
            // line.
            holder.underline.text = ""
            holder.underline.visibility = View.GONE
        }
        }


    override fun getItemCount() = userList.size

    /**
     * Finds the row's views once for each inflated layout, so binding only has to set their
     * content.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatarView)
        val nameField: TextView = itemView.findViewById(R.id.nameField)
        var underline: TextView = itemView.findViewById(R.id.underline)
        var switch: SwitchCompat = itemView.findViewById(R.id.selection)

    }

}
