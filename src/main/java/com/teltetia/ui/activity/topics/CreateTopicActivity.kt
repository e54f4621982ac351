/*
 * Keeps the chosen people as a set of user ids in selected, fed by the rows' checkboxes, and shows
 * its size as the participant count. Rows come from two LiveData: participantsVM.sharingsList
 * fills sharings, and in update mode createTopicViewModel.msharings fills current; each refresh
 * redraws the list. The current user is kept out of selected and added back only when an update is
 * sent. Sending either opens TopicDetailsActivity with the choices, or asks for an update whose
 * success returns them as the activity result.
 */
package com.teltetia.ui.activity.topics

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.ActivityCreateTopicBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.topics.model.SharingViewObjectPlus

/**
 * Chooses the people of a new conversation (a group, school or section picks all its people), its
 * title and whether answers are seen only by its owner. With "update" it edits an existing
 * conversation and returns the new values to TopicDetailsActivity.
 */
class CreateTopicActivity : BaseActivity() {
    private lateinit var binding: ActivityCreateTopicBinding
    private lateinit var participantsVM: ParticipantsVM
    private lateinit var createTopicViewModel: CreateTopicViewModel
    private var sharings: List<SharingViewObjectPlus> = ArrayList()
    /** In update mode, the conversation's current people, listed first. */
    private var current: List<SharingViewObjectPlus> = ArrayList()
    /**
     * Recomputed on each access, so positions match the two lists as they are at that moment.
     */
    private val rows get() = current + sharings
    /**
     * Holds user ids. Being a set, it keeps one entry for a person picked through two rows.
     */
    private val selected = LinkedHashSet<Int>()
    private var update = false
    private var channelId = 0
    private var ownerId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        participantsVM = ViewModelProvider(this)[ParticipantsVM::class.java]
        createTopicViewModel = ViewModelProvider(this)[CreateTopicViewModel::class.java]

        update = intent.getBooleanExtra("update", false)
        channelId = intent.getIntExtra("channelId", 0)
        ownerId = intent.getStringExtra("ownerId") ?: ""
        intent.getIntegerArrayListExtra("userIds")?.let { ids ->
            val me = userManager.currentAccount.user?.id
            // The current user is removed here and appended again when the update is sent or
            // returned.
            selected.addAll(ids.filter { it != me })
        }
        binding.titleField.setText(intent.getStringExtra("channelName") ?: "")
        binding.swich.isChecked = intent.getBooleanExtra("answersOnlyVisibleByOwner", false)
        supportActionBar?.setTitle(R.string.create_topic)
        binding.opentitle.setText(R.string.answers_only_visible_by_owner)
        binding.ouverte.setOnClickListener { binding.swich.isChecked = !binding.swich.isChecked }
        // Set once for the starting title. The watcher below keeps it in step afterwards.
        binding.titlecount.text = "${binding.titleField.text.length}"
        binding.titleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.titlecount.text = "${s?.length ?: 0}"
            }
        })
        binding.recyclerviewtopic.layoutManager = LinearLayoutManager(this)
        binding.recyclerviewtopic.adapter = SharingAdapter()
        showCount()

        participantsVM.sharingsList.observe(this) {
            sharings = it
            binding.recyclerviewtopic.adapter?.notifyDataSetChanged()
        }
        createTopicViewModel.updateSucceed.observe(this) { succeed ->
            if (succeed) {
                val me = userManager.currentAccount.user?.id
                val data = Intent()
                // The returned ids put the current user back, as updateChannel received them.
                data.putIntegerArrayListExtra("userids", ArrayList(selected + listOfNotNull(me)))
                data.putExtra("channelId", channelId)
                data.putExtra("answersOnlyVisibleByOwner", binding.swich.isChecked)
                data.putExtra("channelName", binding.titleField.text.toString())
                data.putExtra("ownerId", ownerId)
                setResult(RESULT_OK, data)
                finish()
            } else {
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
            }
        }
        createTopicViewModel.msharings.observe(this) {
            current = it
            binding.recyclerviewtopic.adapter?.notifyDataSetChanged()
        }
        // Only an edit preloads rows for the people already in the conversation. Both modes then
        // ask for the user's scope.
        if (update) createTopicViewModel.createSharingObjectList(selected.toList())
        participantsVM.getUserScope(this)
    }

    private fun showCount() {
        binding.participantnb.text = selected.size.toString()
    }

    /** The people a row stands for: itself, or every person of its group, school or section. */
    private fun peopleOf(row: SharingViewObjectPlus): Set<Int> = when (row.type) {
        // Type 0 stands for one person. Types 1, 2 and 5 look up their people in ParticipantsVM's
        // maps, the section map by the id as a string. Every result is turned into Ints through
        // its string form, and an unknown type or id gives an empty set.
        0 -> setOf(row.id)
        1 -> ParticipantsVM.sectionUsers[row.id.toString()]
        2 -> ParticipantsVM.schoolsUser[row.id]
        5 -> ParticipantsVM.groupesUser[row.id]
        else -> null
    }?.map { it.toString().toInt() }?.toSet() ?: emptySet()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, VALIDATE, 0, R.string.send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == VALIDATE) {
            validate()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun validate() {
        // At least one person other than the current user must be picked.
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.add_recipients, Toast.LENGTH_LONG).show()
            return
        }
        val title = binding.titleField.text.toString()
        if (update) {
            val me = userManager.currentAccount.user?.id
            // The current user is added here, so the update carries every member, including the
            // caller.
            createTopicViewModel.updateChannel(channelId, ArrayList(selected + listOfNotNull(me)), title, binding.swich.isChecked)
        } else {
            val intent = Intent(this, TopicDetailsActivity::class.java)
            // A new conversation passes only the picked ids, with the current user's id sent as
            // ownerId.
            intent.putIntegerArrayListExtra("userids", ArrayList(selected))
            intent.putExtra("channelName", title)
            intent.putExtra("ownerId", userManager.currentAccount.user?.id.toString())
            intent.putExtra("answersOnlyVisibleByOwner", binding.swich.isChecked)
            startActivity(intent)
            finish()
        }
    }

    private inner class SharingAdapter : RecyclerView.Adapter<SharingAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val check: CheckBox = view.findViewById(R.id.check)
            val name: TextView = view.findViewById(R.id.nameField)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.sharing_cell, parent, false))

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            val people = peopleOf(row)
            holder.name.text = row.name
            // Rows of type 4 hide their box but still show their name.
            holder.check.visibility = if (row.type == 4) View.INVISIBLE else View.VISIBLE
            holder.check.setOnCheckedChangeListener(null)
            // The box is checked only when the row has people and all of them are picked. Example:
            // a group of {4, 7} with selected {4} is unchecked. Checking it adds 7, and unchecking
            // it later removes both 4 and 7, even if 4 was picked through another row.
            holder.check.isChecked = people.isNotEmpty() && selected.containsAll(people)
            holder.check.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) selected.addAll(people) else selected.removeAll(people)
                showCount()
                // Posted so the full refresh runs after this callback, letting other rows that
                // share these people update their boxes.
                binding.recyclerviewtopic.post { notifyDataSetChanged() }
            }
        }
    }

    companion object {
        /**
         * Menu item id of the send action.
         */
        private const val VALIDATE = 1
    }
}
