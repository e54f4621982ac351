/*
 * Lists viewers as rows showing avatar, full name and, when present, job, through
 * ItemViewerBinding. When showReport is on, other users' rows get a report button that fills the
 * caller-supplied BottomSheetDialog with two actions. Block adds the viewer's id to the
 * usersBlocked string set in the default SharedPreferences, and report opens an email chooser
 * carrying the viewer's id. The dialog must be assigned before a report tap, and showReport should
 * be set before rows are bound, since it is read only during binding.
 */
package com.teltetia.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.teltetia.R
import com.teltetia.data.model.Viewer
import com.teltetia.databinding.ItemViewerBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.util.loadAvatar

import timber.log.Timber

class ViewerAdapter(viewers: ArrayList<Viewer>?, var context: Context) :
        RecyclerView.Adapter<ViewerAdapter.ViewHolder>() {
    /**
     * The adapter keeps its own list: the constructor copies the given items into it, so later
     * changes to the caller's list do not show here, though the Viewer objects are shared.
     */
    var viewers: ArrayList<Viewer>? = ArrayList()
    var showReport = false

    /**
     * Set from outside; while it is null a report tap does nothing.
     */
    var dialog: BottomSheetDialog? = null

    init {
        viewers?.let {
            this.viewers!!.addAll(viewers)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemViewerBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(itemBinding)
    }

    private fun blockUser(id: String) {

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        val blockedUsers = prefs.getStringSet("usersBlocked", mutableSetOf())
        Timber.tag("UsersBLOCKED").d(blockedUsers.toString())

        // The set from getStringSet is copied into a new one before adding, since the set
        // SharedPreferences returns should not be modified in place; adding an id already present
        // leaves the set unchanged. Only the stored set changes, so the current list still shows
        // the user.
        val postResultsSet = mutableSetOf<String>()
        blockedUsers?.let {
            postResultsSet.addAll(it)
        }
        postResultsSet.add(id)

        editor.putStringSet("usersBlocked", postResultsSet)
        editor.apply()
        Toast.makeText(context,"Utilisateur bloqué, veuillez rafraîchir",Toast.LENGTH_LONG).show()
    }

    private fun messageUs(id: Int) {
        val Recipients = arrayOf("abuse@support.example")
        val Ccrecipients = arrayOf("")
        // ACTION_SENDTO with a mailto: URI limits handlers to email apps; recipients, subject and
        // body go in as extras.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, Recipients)
        intent.putExtra(Intent.EXTRA_CC, Ccrecipients)

        val content = """
     -------------------------
     Platform : ANDROID
     Application : popApp
     Version :4.10.4
     ******* User ID: $id   ******
     -------------------------
     """.trimIndent()

        intent.putExtra(Intent.EXTRA_TEXT, content)

        val intentTitle = context.getString(R.string.report_user_message)
        intent.putExtra(Intent.EXTRA_SUBJECT, intentTitle)
        context.startActivity(Intent.createChooser(intent, intentTitle))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val viewer = viewers!![position]

        // The reaction view is hidden on every bind in this adapter.
        viewHolder.binding.reaction.visibility = View.INVISIBLE

        // Report shows only when showReport is on and the row has an id and is not the signed-in
        // user. Ids are compared as strings.
        if (showReport) {
            val account = TeltetiaApplication.getGlobalInstance().userManager.currentAccount
            if (!viewer.id.isNullOrEmpty() && viewer.id != account.user?.id.toString()) {
                viewHolder.binding.report.visibility = View.VISIBLE
            } else {
                viewHolder.binding.report.visibility = View.GONE
            }
        } else {
            viewHolder.binding.report.visibility = View.GONE
        }

        // The listener is set on every bind, even when the button is hidden, and captures this
        // row's viewer; each tap replaces the dialog's content with a fresh view, so the sheet
        // always refers to the row last tapped.
        viewHolder.binding.report.setOnClickListener {
            if (dialog != null) {
                val view =
                        LayoutInflater.from(context).inflate(R.layout.custom_report_block_user_view, null)
                val report = view.findViewById<TextView>(R.id.report)
                report.text = report.context.getString(
                        R.string.report_user,
                        "${viewer.firstname} ${viewer.lastname}"
                )
                val block = view.findViewById<View>(R.id.blockButton)
                val report2 = view.findViewById<View>(R.id.reportButton)
                block.setOnClickListener {
                    blockUser(viewer.id)
                    dialog!!.dismiss()
                }
                report2.setOnClickListener {
                    // viewer.id must parse as an Int here too, or toInt() throws before the dialog
                    // is dismissed.
                    messageUs(viewer.id.toInt())
                    dialog!!.dismiss()
                }
                dialog!!.setContentView(view)
                dialog!!.show()

                if (dialog!!.window != null)
                    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        // An empty id is replaced by the gender_cd text for the avatar only; the model keeps its
        // id. The value must parse as an Int, or toInt() throws NumberFormatException.
        val avatarId = if (viewer.id.isNullOrEmpty()) "${viewer.gender_cd}" else viewer.id!!

        loadAvatar(viewHolder.binding.avatar, viewer.mediaAttachmentAvatarId,
                avatarId.toInt(), viewer.firstname!!,"${viewer.lastname}")

        viewHolder.binding.usernameTextView.text =
                String.format("%s %s", viewer.firstname, viewer.lastname)
        // An empty job hides the view with GONE so the row takes no space for it.
        if (viewer.job != null && viewer.job!!.isNotEmpty()) {
            viewHolder.binding.jobTextView.text = viewer.job
            viewHolder.binding.jobTextView.visibility = View.VISIBLE
        } else {
            viewHolder.binding.jobTextView.visibility = View.GONE
        }


    }

    override fun getItemCount(): Int {
        // A null list is replaced with an empty one, so later code using viewers!! does not throw;
        // the count is then zero.
        if (viewers == null) {
            viewers = ArrayList()
        }
        return viewers!!.size
    }

    class ViewHolder(val binding: ItemViewerBinding) : RecyclerView.ViewHolder(binding.root)
}
