package com.teltetia.ui.activity.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.databinding.ItemPushNotificationSettingBinding
import com.teltetia.ui.activity.settings.model.PushNotificationsSettings

/**
 * One row per push notification type, with its switch. A row toggled by the user is saved on its
 * own, unless the "all" switch is changing every row at once. allStatus tells whether every row
 * is on.
 */
class PushNotificationSettingsAdapter(
    private val list: ArrayList<PushNotificationsSettings>,
    allEnabled: Boolean,
    private val activity: ChangeNotificationsSettingsActivity
) : RecyclerView.Adapter<PushNotificationSettingsAdapter.ViewHolder>() {

    val allStatus = MutableLiveData(allEnabled)
    private var checkAllSwitch = false

    fun setCheckAllSwitch(checkAll: Boolean) {
        checkAllSwitch = checkAll
    }

    class ViewHolder(val binding: ItemPushNotificationSettingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPushNotificationSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.binding.titleTextView.text = item.title
        holder.binding.subtitleTextView.text = item.subtitle
        // The listener is removed while the recycled switch takes this row's value.
        holder.binding.notificationSwitch.setOnCheckedChangeListener(null)
        holder.binding.notificationSwitch.isChecked = item.enabled
        holder.binding.notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            item.enabled = isChecked
            if (!checkAllSwitch) {
                activity.saveOneNotificationsSettings(item)
                allStatus.value = list.all { it.enabled }
            }
        }
    }
}
