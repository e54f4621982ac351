/*
 * Keeps its own list of requests and binds each one to a card. The screen fills the list page by
 * page with addFamilyRequests or empties it with clear. Binding picks a title from the request's
 * muid, formats its start in the device locale, and shows or hides three buttons from its status.
 * Each button hands the bound request and its type number to the delegate.
 */
package com.teltetia.ui.activity.familyrequests.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.ItemFamilyRequestBinding
import com.teltetia.ui.activity.familyrequests.model.FamilyRequest
import com.teltetia.ui.activity.familyrequests.model.FamilyRequestStatus
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Family requests, one card each. Buttons report to the delegate with their type: 0 accept,
 * 1 deny, 2 assign another staff member. Pending requests can be accepted or denied, pending and
 * accepted ones reassigned.
 */
class FamilyRequestAdapter(private val delegate: Delegate) : RecyclerView.Adapter<FamilyRequestAdapter.FamilyRequestHolder>() {

    interface Delegate {
        fun onItemClick(familyRequest: FamilyRequest, selectedButtonType: Int)
    }

    private val familyRequests = ArrayList<FamilyRequest>()

    fun clear() {
        familyRequests.clear()
        // Every position goes away, so the whole list is notified.
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items and notifies only the new range, so items already shown are
     * not rebound; an empty list notifies a zero-length range.
     */
    fun addFamilyRequests(list: List<FamilyRequest>) {
        val start = familyRequests.size
        familyRequests.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamilyRequestHolder =
        FamilyRequestHolder(ItemFamilyRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = familyRequests.size

    override fun onBindViewHolder(holder: FamilyRequestHolder, position: Int) {
        holder.bindData(familyRequests[position])
    }

    inner class FamilyRequestHolder(private val binding: ItemFamilyRequestBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(familyRequest: FamilyRequest) {
            val context = binding.root.context
            binding.titleTextView.text = context.getString(
                when (familyRequest.muid) {
                    FeatureUid.Visitation.value -> R.string.family_request_type_visitation
                    FeatureUid.Conviviality.value -> R.string.family_request_type_conviviality
                    else -> R.string.family_request_type_family_link_pro
                }
            )
            binding.dateTextView.text = familyRequest.getStartsAtLocalDateTime()
                .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))
            // An absent author or recipient is dropped, so one name shows without the arrow and
            // none gives empty text.
            binding.usersTextView.text = listOfNotNull(familyRequest.author?.name, familyRequest.forUser?.name).joinToString(" → ")
            // Details are preferred; the comment shows only when details is null.
            binding.commentTextView.text = familyRequest.details ?: familyRequest.comment ?: ""
            binding.taggedTextView.text = familyRequest.taggedOn?.name?.let { context.getString(R.string.family_request_tagged_pro, it) } ?: ""

            val status = familyRequest.requestStatus
            // Pending shows all three buttons, Denied shows none, and any other status shows only
            // the tag button.
            binding.acceptButton.visibility = if (status == FamilyRequestStatus.Pending) View.VISIBLE else View.GONE
            binding.denyButton.visibility = if (status == FamilyRequestStatus.Pending) View.VISIBLE else View.GONE
            binding.tagButton.visibility = if (status != FamilyRequestStatus.Denied) View.VISIBLE else View.GONE
            // Listeners are set again on every bind because holders are reused, so a recycled card
            // reports its current request.
            binding.acceptButton.setOnClickListener { delegate.onItemClick(familyRequest, 0) }
            binding.denyButton.setOnClickListener { delegate.onItemClick(familyRequest, 1) }
            binding.tagButton.setOnClickListener { delegate.onItemClick(familyRequest, 2) }
        }
    }
}
