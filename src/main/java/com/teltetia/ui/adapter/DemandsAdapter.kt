/*
 * Shows a list of booking requests as cards, each with a title and icon by request kind, a status
 * badge, the recipient and the start date. addAll drops canceled, archived and forbidden requests
 * before appending to the list that backs the rows. Each card's menu button opens a popup that
 * cancels the request through the view model or adds it to the device calendar via
 * CalendarGesture. While the popup is open, the optional shader view fades in behind it, and it
 * fades out again when the popup is dismissed.
 */
package com.teltetia.ui.adapter

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.teltetia.R
import com.teltetia.data.model.schedule.Demande
import com.teltetia.data.model.schedule.MUID
import com.teltetia.data.model.schedule.SlotRequestStatus
import com.teltetia.databinding.DemandeItemBinding
import com.teltetia.ui.activity.relative.RelativeFragmentViewModel
import com.teltetia.util.CalendarGesture

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import java.util.ArrayList

/**
 * context supplies every string, drawable and dialog used by the rows. shader is an optional
 * dimming overlay, and every use of it is guarded by a null check, so it can be left out.
 */
class DemandsAdapter(data: ArrayList<Demande>?, var context: Context, var shader: View?, var viewModel: RelativeFragmentViewModel) : RecyclerView.Adapter<DemandsAdapter.ViewHolder>() {
    /**
     * The init block replaces a null argument with an empty list. getItemCount and clear also
     * recreate the list if it is later set to null from outside.
     */
    var data: ArrayList<Demande>? = null

    init {
        // Init le tableau s'il est null.
        this.data = data ?: ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the item root's XML layout params are not resolved against
        // the RecyclerView.
        val binding = DemandeItemBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because data is kept non-null, and position is bounded by getItemCount.
        holder.bindData(this.data!![position])
    }

    /**
     * With hide=true, the overlay fades to alpha 0 over 400 ms and is set GONE after the same
     * delay, so it stops taking touches once invisible. With hide=false, the overlay is made
     * VISIBLE before fading to 0.7, since a fade on a GONE view would not be seen.
     */
    private fun hideOrShowShader(hide: Boolean) {
        if (hide) {
            if (shader != null) {
                shader!!.animate().setDuration(400).alpha(0f).start()

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ shader!!.visibility = View.GONE }, 400)
            }
        } else {
            if (shader != null) {
                shader!!.visibility = View.VISIBLE
                shader!!.animate().setDuration(400).alpha(0.7f).start()
            }
        }
    }

    // Affiche le menu d'édition de la demande (annulation, ajout au calendrier).
    private fun showPopupMenu(v: View, demande: Demande) {
        val inflater = LayoutInflater.from(this.context)
        // Inflated with a null root because the PopupWindow hosts this layout and sizes it to full
        // width and content height.
        val view = inflater.inflate(R.layout.ppw_edit_demand, null)

        val popup = PopupWindow(view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        val tvDelete = view.findViewById<View>(R.id.tv_delete) as TextView
        val calendarBtn = view.findViewById<View>(R.id.addtocalendar) as RelativeLayout

        // With outside touches and focus enabled, a tap outside or the back key closes the popup,
        // which runs the dismiss listener set below.
        popup.isOutsideTouchable = true
        popup.isFocusable = true

        // Dims the screen behind the popup; the dismiss listener undims it.
        this.hideOrShowShader(false)

        tvDelete.text = context.resources.getString(R.string.cancelDemand)
        // The popup is dismissed right after the dialog is shown, so the dismiss listener already
        // fades the shader out while the dialog is open. Confirming passes only the request id to
        // viewModel.cancelDemand.
        tvDelete.setOnClickListener {
            AlertDialog.Builder(this.context)
                .setTitle(R.string.confirm)
                .setMessage(R.string.delete_demand)
                .setPositiveButton(R.string.delete) { _, _ ->
                    viewModel.cancelDemand(demande.id)
                    popup.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    hideOrShowShader(true)
                    popup.dismiss()
                }
                .show()

            popup.dismiss()
        }

        calendarBtn.setOnClickListener {
            val eventName: String

            // Visitation and FamilyLink get their own event names; every other kind, Conviviality
            // included, is titled as the conviviality space.
            eventName = when (demande.muid) {
                MUID.Visitation -> {
                    this.context.resources.getString(R.string.visite)
                }

                MUID.FamilyLink -> {
                    this.context.resources.getString(R.string.family_request_family_link_slots_title)
                }

                else -> {
                    this.context.resources.getString(R.string.conviviality_space)
                }
            }

            // The title is "<event name> : <recipient name>", or only the event name when there is
            // no recipient name.
            CalendarGesture.saveToPersonnalCalendar(
                    this.context,
                    eventName + (demande.forUser?.name?.let { " : $it" } ?: ""),
                    demande.muid.toString(),
                    demande.getStartsAtLocalDateTime(),demande.getEndsAtLocalDateTime(), false)
        }

        // Anchors the popup under the tapped menu button.
        popup.showAsDropDown(v)

        // Runs on any dismissal (outside tap, back key, or the delete button) and fades the shader
        // out.
        popup.setOnDismissListener { hideOrShowShader(true) }
    }

    /**
     * If data was set to null from outside, it is recreated, so the count is 0 rather than a
     * crash.
     */
    override fun getItemCount(): Int {
        if (this.data == null) {
            this.data = ArrayList<Demande>()
        }

        return this.data!!.size
    }

    /**
     * Empties the list in place without notifying the RecyclerView. addAll calls
     * notifyDataSetChanged, so clear followed by addAll refreshes the rows once.
     */
    fun clear() {
        if (this.data == null) {
            this.data = ArrayList()
        } else {
            this.data!!.clear()
        }

    }

    /**
     * Appends only requests whose status is not CANCELED, ARCHIVED or FORBIDDEN. For example,
     * statuses PENDING, CANCELED and ACCEPTED add two rows. A null list adds nothing but still
     * triggers a refresh.
     */
    fun addAll(list: ArrayList<Demande>?) {
        if (list != null) {
            if (this.data != null) {
                var hidden = list.filter { d -> d.status != SlotRequestStatus.CANCELED.value
                        && d.status != SlotRequestStatus.ARCHIVED.value
                        && d.status != SlotRequestStatus.FORBIDDEN.value }

                this.data!!.addAll(hidden)
            }
        }

        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: DemandeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled, so the menu, the red info icon, the reason, the comment button,
         * the status label and the card background are reset before the per-request branches
         * change them.
         */
        fun bindData(demande: Demande) {
            this.binding.menu.visibility = View.VISIBLE
            this.binding.status.text = ""
            this.binding.status.background = null
            this.binding.infored.visibility = View.INVISIBLE
            this.binding.reason.visibility = View.GONE
            this.binding.commentButton.visibility = View.GONE
            this.binding.contentView.background = ContextCompat.getDrawable(context, R.drawable.white_rounded_10dp)

            // Sets the title, the icon and the participant count by request kind. Conviviality and
            // FamilyLink rows show the comment button only when details is non-empty; tapping it
            // opens a dialog showing the details text.
            when(demande.muid) {
                MUID.Conviviality -> {
                    this.binding.title.setText(R.string.conviviality_space)
                    this.binding.number.visibility = View.GONE
                    this.binding.avatarImageView.setImageDrawable(ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.convivialite_icon))

                    if(!demande.details.isNullOrEmpty()) {
                        this.binding.commentButton.visibility = View.VISIBLE
                        this.binding.commentButton.setOnClickListener {
                            AlertDialog.Builder(this@DemandsAdapter.context)
                                .setMessage(demande.details)
                                .setPositiveButton(R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                    else {
                        this.binding.commentButton.visibility = View.GONE
                    }
                }

                MUID.Visitation -> {
                    this.binding.title.text = this@DemandsAdapter.context.resources.getString(R.string.book_visit)
                    this.binding.number.visibility = View.VISIBLE
                    // For example, 3 participants gives "3", a space, then the localized person
                    // string.
                    this.binding.number.text = String.format(demande.participantsNumber.toString() + " " + this@DemandsAdapter.context.resources.getString(R.string.personne))
                    this.binding.avatarImageView.setImageDrawable(ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.visite_ico))
                }

                MUID.FamilyLink -> {
                    this.binding.title.setText(R.string.book_family_link)
                    this.binding.number.visibility = View.GONE
                    this.binding.avatarImageView.setImageDrawable(ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.visite_ico))

                    if(!demande.details.isNullOrEmpty()) {
                        this.binding.commentButton.visibility = View.VISIBLE
                        this.binding.commentButton.setOnClickListener {
                            AlertDialog.Builder(this@DemandsAdapter.context)
                                .setMessage(demande.details)
                                .setPositiveButton(R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                    else {
                        this.binding.commentButton.visibility = View.GONE
                    }
                }

                else -> {}
            }

            // A request whose end time has passed shows the green status5 badge and hides the menu
            // whatever its status, so past requests cannot be cancelled or added to the calendar
            // from the list.
            if(demande.getEndsAtLocalDateTime().isBefore(LocalDateTime.now())) {
                this.binding.menu.visibility = View.INVISIBLE
                this.binding.status.text = this@DemandsAdapter.context.resources.getString(R.string.status5)
                this.binding.status.setTextColor(ResourcesCompat.getColor(this@DemandsAdapter.context.resources, R.color.white, null))
                this.binding.status.background = ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.rounded_green)
            }
            else {
                // A status matching none of the four values keeps the empty, background-less badge
                // from the reset at the top of bindData.
                if (demande.status != null && demande.status == SlotRequestStatus.PENDING.value) {
                    this.binding.status.text = this@DemandsAdapter.context.resources.getString(R.string.status1)
                    this.binding.status.background = ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.rounded_orange)
                    this.binding.status.setTextColor(ResourcesCompat.getColor(this@DemandsAdapter.context.resources, R.color.white, null))
                }

                if (demande.status != null && demande.status == SlotRequestStatus.CANCELED.value) {
                    this.binding.status.text = this@DemandsAdapter.context.resources.getString(R.string.status2)
                    this.binding.status.background = ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.rounded_yellow)
                    this.binding.status.setTextColor(ResourcesCompat.getColor(this@DemandsAdapter.context.resources, R.color.black, null))
                }

                if (demande.status != null && demande.status == SlotRequestStatus.ACCEPTED.value) {
                    this.binding.status.text = this@DemandsAdapter.context.resources.getString(R.string.status3)
                    this.binding.status.background = ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.rounded_green)
                    this.binding.status.setTextColor(ResourcesCompat.getColor(this@DemandsAdapter.context.resources, R.color.white, null))
                }

                // Denied requests hide the menu and tint the card red. The refusal comment and the
                // red info icon are shown only when the comment is non-empty.
                if (demande.status != null && demande.status == SlotRequestStatus.DENIED.value) {
                    this.binding.menu.visibility = View.INVISIBLE

                    if (demande.comment != null && demande.comment!!.isNotEmpty()) {
                        this.binding.reason.visibility = View.VISIBLE
                        this.binding.reason.text = demande.comment
                        this.binding.infored.visibility = View.VISIBLE
                    }

                    // The listener is set even when the icon stays INVISIBLE, and an invisible
                    // view receives no taps.
                    this.binding.infored.setOnClickListener { Toast.makeText(this@DemandsAdapter.context, demande.comment, Toast.LENGTH_LONG).show() }

                    this.binding.status.text = this@DemandsAdapter.context.resources.getString(R.string.status4)
                    this.binding.status.background = ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.rounded_red)
                    this.binding.status.setTextColor(ResourcesCompat.getColor(this@DemandsAdapter.context.resources, R.color.white, null))
                    this.binding.contentView.background = ContextCompat.getDrawable(this@DemandsAdapter.context, R.drawable.red_light_round)
                }
            }

            // Rebound on every bind so the popup acts on this row's current request, not on one
            // from an earlier use of the recycled holder.
            this.binding.menu.setOnClickListener { v -> this@DemandsAdapter.showPopupMenu(v, demande) }

            // On met à jour le texte du destinataire de la demande.
            if(demande.forUser != null && demande.forUser!!.name != null && demande.forUser!!.name!!.isNotEmpty())
            {
                // The text is the localized pour string, a space, then the recipient name; it is
                // empty when there is no name.
                this.binding.to.text = String.format(
                        this@DemandsAdapter.context.resources.getString(R.string.pour)
                                + " " + demande.forUser!!.name)
            }
            else
            {
                this.binding.to.text = ""
            }

            // Shows the start as a localized long date with a short time, using the device's
            // default locale.
            this.binding.date.text = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG, FormatStyle.SHORT).format(demande.getStartsAtLocalDateTime())
        }
    }
}
