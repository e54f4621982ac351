/*
 * Binds each child to a row with avatar, code, formatted birthday, name, and the section and
 * school looked up in the current account's user data. Which controls appear depends on the
 * account's referent status for that child and on the management module. Taps go back through
 * OnChildClickedListener, so the hosting screen decides what a cell or avatar tap opens. Because
 * rows are recycled, every branch sets visibility and listeners explicitly instead of relying on
 * layout defaults.
 */
package com.teltetia.ui.activity.menu

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.data.model.Child
import com.teltetia.databinding.ItemChildBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.util.loadAvatar
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The children list may be null, in which case the adapter shows no rows.
 */
class ProfileChildAdapter(
    var context: Activity,
    var children: ArrayList<Child>?,
    var listener: OnChildClickedListener,
) :
    RecyclerView.Adapter<ProfileChildAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChildBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        children?.let {
            // Every view touched here is overwritten on each bind, so a recycled row does not keep
            // text or visibility from the child it showed before.
            it[position]?.let { child ->
                holder.binding.childAvatarImageView.loadAvatar(
                    child.mediaAttachmentAvatarId,
                    child.id.toInt(),
                    "${child.firstname}",
                    "${child.lastname}"
                )

                holder.binding.keyTextView.text = child.code
                holder.binding.keyLayout.isVisible = true

                try {
                    val date: String? = child.birthday
                    if (!date.isNullOrEmpty()) {
                        // The stored birthday must be in ISO form: "2015-03-08" is shown in LONG
                        // style as "March 8, 2015" in an English locale. A parse or format error
                        // falls into the catch below and hides the field, as a null or empty value
                        // does.
                        val birth = DateTimeFormatter.ofPattern("yyyy-MM-dd").parse(date)
                        val displayFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(getCurrentLocale(context))
                        holder.binding.birthdayTextView.text = displayFormat.format(birth)
                        holder.binding.birthdayTextView.isVisible = true
                    } else {
                        holder.binding.birthdayTextView.isGone = true
                    }
                } catch (e: Exception) {
                    holder.binding.birthdayTextView.isGone = true
                }

                holder.binding.childNameTextView.text = child.fullName

                // The section is the one whose id equals the section of the child's first
                // assignment, and the school is the one owning that section. If no section
                // matches, both labels are hidden; if only the school is missing, just the school
                // label is hidden.
                TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.sections
                    ?.firstOrNull { section ->
                        section.id == child.assignments?.firstOrNull()?.sectionId
                    }
                    ?.let { section ->
                        holder.binding.section.text = section.name
                        holder.binding.section.isVisible = true

                        TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.schools()
                            ?.firstOrNull { school ->
                                school.id == section.schoolId
                            }
                            ?.let { school ->
                                holder.binding.school.text = school.name
                                holder.binding.school.isVisible = true
                            }
                            ?: run {
                                holder.binding.school.isGone = true
                            }
                    }
                    ?:run {
                        holder.binding.section.isGone = true
                        holder.binding.school.isGone = true
                    }

                val management = TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.management
                // A null module, feature or param evaluates to false here. The arrow and the cell
                // click therefore appear only when management is enabled and the param is
                // explicitly true.
                val authorized = management?.enabled == true && management.params?.allowReferentsToSeeOtherGuardians == true

                // Clearing the row listener first stops a recycled holder from keeping a cell
                // click bound to an earlier child.
                holder.binding.root.setOnClickListener(null)
                val referentStatus = TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.referentStatus
                if (!referentStatus.isNullOrEmpty()) {
                    if (TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.referentStatus!!.getValue(child.id.toInt())) {
                        holder.binding.childAvatarImageView.setOnClickListener {
                            listener.onAvatarClick(child)
                        }
                        holder.binding.referentLayout.isVisible = true
                        holder.binding.editImageView.isVisible = true
                        holder.binding.arrowImageView.isVisible = authorized
                        if (authorized) {
                            holder.binding.root.setOnClickListener {
                                listener.onCellClick(child)
                            }
                        }

                    } else {
                        holder.binding.referentLayout.isVisible = false
                        holder.binding.arrowImageView.isVisible = false
                        holder.binding.editImageView.isVisible = false
                        // An empty listener replaces any avatar click left on a recycled holder,
                        // so non-referent rows ignore avatar taps.
                        holder.binding.childAvatarImageView.setOnClickListener {

                        }
                    }
                } else {
                    holder.binding.referentLayout.isVisible = false
                    holder.binding.arrowImageView.isVisible = false
                    holder.binding.editImageView.isVisible = false
                    // The same reset applies when the account has no referent status at all.
                    holder.binding.childAvatarImageView.setOnClickListener {

                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so no position is ever bound against it.
        return children?.size ?: 0
    }

    inner class ViewHolder(val binding: ItemChildBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnChildClickedListener {
        fun onCellClick(child: Child)
        fun onAvatarClick(child: Child)
    }
}
