/*
 * Binds the polls of a NewsFeed into one of two row layouts, chosen for the whole list by the
 * current user's profile: guardians and children get voting rows, and everyone else gets result
 * rows. Votes live in each poll's optionOwnerIds, a map from OPTION-<id> keys to sets of user ids.
 * Voting rows edit that map in place and redraw at once, while result rows count it into
 * percentages. Server calls for voting, visibility and deletion report a failure only as a network
 * error toast. The answers screen receives its poll and feed through the default shared
 * preferences.
 */
package com.teltetia.ui.activity.sondage.sondage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ItemPollGuardianBinding
import com.teltetia.databinding.ItemPollProBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.sondage.PollRepository
import com.teltetia.ui.activity.sondage.view.SondageDetailActivity
import com.teltetia.ui.activity.sondage.viewmodel.SondageViewModel
import com.teltetia.util.DateFormats
import droidninja.filepicker.views.SmoothCheckBox
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.ParseException

/**
 * The polls list. Guardians and children vote by tapping an option; pros see each option's share
 * of the votes, switch the poll's visibility, delete it or open who answered.
 */
class PollAdapter(val context: Context, val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own list of the feed's polls, and delete removes entries from it by
     * index.
     */
    private val polls = ArrayList<NewsObject>()
    private var newsFeed = NewsFeed()
    private val viewModel = SondageViewModel()
    private val user get() = TeltetiaApplication.globalInstance.userManager.currentAccount.user

    fun clear() {
        polls.clear()
        notifyDataSetChanged()
    }

    fun setSondage(newsFeed: NewsFeed) {
        this.newsFeed = newsFeed
        polls.clear()
        newsFeed.newsList?.let { polls.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long = polls[position].id.toLong()

    override fun getItemCount(): Int = polls.size

    /**
     * The result depends only on the user, not on the position, so every row shares one layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (user?.profileType == ProfileType.GUARDIAN || user?.profileType == ProfileType.CHILD) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 0) GuardianHolder(ItemPollGuardianBinding.inflate(inflater, parent, false))
        else ProHolder(ItemPollProBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val poll = polls[position]
        if (holder is GuardianHolder) bindGuardian(holder.binding, poll) else bindPro((holder as ProHolder).binding, poll)
    }

    private fun bindGuardian(b: ItemPollGuardianBinding, poll: NewsObject) {
        b.titleTextView.text = poll.poll.question
        val owner = newsFeed.users?.firstOrNull { it.id == poll.reference?.owner_id }
        b.publisherTextView.text = owner?.let { String.format("%s %s", it.firstname, it.lastname) }
        b.dateTextView.text = date(poll)
        val texts = listOf(b.prop1, b.prop2, b.prop3, b.prop4, b.prop5)
        val cards = listOf(b.choice1CardView, b.choice2CardView, b.choice3CardView, b.choice4CardView, b.choice5CardView)
        val boxes = listOf(b.checkBox1, b.checkBox2, b.checkBox3, b.checkBox4, b.checkBox5)
        // Without a user id, no option of the row is bound or given a click listener.
        val userId = user?.id ?: return
        // There are five fixed slots. Options past the fifth are not shown, and slots with no
        // option are hidden.
        for (i in 0 until 5) {
            val option = poll.poll.optionList.getOrNull(i)
            cards[i].visibility = if (option == null) View.GONE else View.VISIBLE
            if (option == null) continue
            texts[i].text = option.name
            val key = "OPTION-${option.id}"
            // The box shows only for the option whose owner set holds this user.
            setChecked(boxes[i], poll.poll.optionOwnerIds[key]?.contains(userId) == true)
            cards[i].setOnClickListener {
                // One choice per user: the vote moves to the tapped option.
                poll.poll.optionOwnerIds.values.forEach { it.remove(userId) }
                // The local change is drawn before the server answers, and a failed vote shows the
                // toast without undoing it. Example: a user in OPTION-1's set who taps option 2 is
                // removed from that set and added to OPTION-2's set, which is created if absent.
                poll.poll.optionOwnerIds.getOrPut(key) { HashSet() }.add(userId)
                notifyItemChanged(polls.indexOf(poll))
                // An option id that is not a number is never sent, though the tap still moves the
                // local vote.
                option.id?.toIntOrNull()?.let { optionId ->
                    // sent for the feed's scope (a guardian's current child), as the feed's polls vote
                    viewModel.voteForParent(poll.poll.pollId, NewsFeedViewModel.userScopeId ?: userId, optionId, object : Callback<JsonElement> {
                        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                            if (!response.isSuccessful) showError()
                        }

                        override fun onFailure(call: Call<JsonElement>, t: Throwable) = showError()
                    })
                }
            }
        }
    }

    /** The publication date as the feed's rows show it. */
    private fun date(poll: NewsObject): String? = try {
        // A date that fails to parse leaves the row's date empty instead of failing the bind.
        DateFormats.format24H(DateFormats.parseNewsFeedDate(poll.reference?.created_at), true, Utils.locale(context.resources))
    } catch (e: ParseException) {
        null
    }

    private fun setChecked(box: SmoothCheckBox, checked: Boolean) {
        // INVISIBLE, not GONE, keeps the row's layout the same whether or not the box shows.
        box.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        box.isChecked = checked
    }

    private fun bindPro(b: ItemPollProBinding, poll: NewsObject) {
        b.titlep.text = poll.poll.question
        b.dateTextView.text = date(poll)
        val texts = listOf(b.option1, b.option2, b.option3, b.option4, b.option5)
        val bars = listOf(b.progressBar1, b.progressBar2, b.progressBar3, b.progressBar4, b.progressBar5)
        val percents = listOf(b.pourcent1, b.pourcent2, b.pourcent3, b.pourcent4, b.pourcent5)
        val cards = listOf(b.choice1CardView, b.choice2CardView, b.choice3CardView, b.choice4CardView, b.choice5CardView)
        // counts follows the order of optionList, so counts[i] belongs to the option in slot i.
        val counts = poll.poll.optionList.map { poll.poll.optionOwnerIds["OPTION-${it.id}"]?.size ?: 0 }
        val total = counts.sum()
        b.nbvote.text = total.toString()
        for (i in 0 until 5) {
            val option = poll.poll.optionList.getOrNull(i)
            cards[i].visibility = if (option == null) View.GONE else View.VISIBLE
            if (option == null) continue
            texts[i].text = option.name
            // Integer division rounds down, and a total of 0 gives 0. With counts 1 and 2 the
            // total is 3, so the bars read 33% and 66%, and the shares can add up to less than
            // 100.
            val percent = if (total == 0) 0 else counts[i] * 100 / total
            bars[i].progress = percent
            percents[i].text = String.format("%d%%", percent)
        }
        // The listener is removed first, so setting a recycled switch to this poll's state sends
        // no request.
        b.statusSwitch.setOnCheckedChangeListener(null)
        b.statusSwitch.isChecked = poll.reference?.enabled == true
        b.statusSwitch.setOnCheckedChangeListener { _, checked ->
            PollRepository.changeSondageState(poll.poll.pollId.toString(), checked, object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // reference.enabled changes only on success, so a refused change leaves the
                    // old value for the next bind of this row.
                    if (response.isSuccessful) poll.reference?.enabled = checked else showError()
                }

                override fun onFailure(call: Call<Void>, t: Throwable) = showError()
            })
        }
        b.editImageView.setOnClickListener {
            AlertDialog.Builder(activity).setTitle(R.string.confirm)
                .setMessage(R.string.sure_to_delete_news)
                .setPositiveButton(R.string.delete) { _, _ -> delete(poll) }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        b.seeAnswersTextView.setOnClickListener {
            // apply updates the in-memory preferences at once, so SondageDetailActivity can read
            // both JSON values when it starts, while the disk write happens later.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("sondage", Gson().toJson(poll))
                .putString("newsFeed", Gson().toJson(newsFeed))
                .apply()
            activity.startActivity(Intent(activity, SondageDetailActivity::class.java))
        }
    }

    private fun delete(poll: NewsObject) {
        PollRepository.deleteSondage(poll.poll.pollId, object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (!response.isSuccessful) return showError()
                // The poll is looked up again when the answer arrives, because its position may
                // have moved or it may already be gone.
                val index = polls.indexOf(poll)
                if (index >= 0) {
                    polls.removeAt(index)
                    notifyItemRemoved(index)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) = showError()
        })
    }

    private fun showError() {
        Toast.makeText(context, R.string.error_network, Toast.LENGTH_LONG).show()
    }

    class GuardianHolder(val binding: ItemPollGuardianBinding) : RecyclerView.ViewHolder(binding.root)
    class ProHolder(val binding: ItemPollProBinding) : RecyclerView.ViewHolder(binding.root)
}
