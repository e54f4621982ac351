/*
 * Shows one poll in detail: its question, vote total, choices, a searchable list of the people it
 * was shared with, and counts of how many children and guardians voted. onCreate runs a fixed
 * order. The poll and feed are read as JSON from default shared preferences, with the options
 * replaced by the intent's parcelable list when one is present. Next the audience id sets are
 * built, then the UI, adapters and observer are set up. The children and guardians sets feed both
 * getMetasOfChildIds and the vote counts, and typing in the search field filters the voter
 * adapter.
 */
package com.teltetia.ui.activity.sondage.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.Reference
import com.teltetia.data.model.news.poll.OptionList
import com.teltetia.databinding.SondageDetailActivityBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.sondage.sondage.ChoicePollAdapter
import com.teltetia.ui.activity.sondage.sondage.SondageVotantAdapter
import com.teltetia.ui.activity.sondage.viewmodel.SondageViewModel

class SondageDetailActivity : BaseActivity(), TextWatcher {
    /**
     * Set in getSondageInSharedPreference, and every later init step reads it, so that step must
     * run first in onCreate.
     */
    lateinit var sondage: NewsObject
    lateinit var viewModel: SondageViewModel
    lateinit var adapter: SondageVotantAdapter
    var reference: Reference? = null

    private var votes: String = ""

    /**
     * Filled by initDatas. Because these are sets, an id reached through several sections or
     * schools is stored once, so guardians.size counts distinct guardians.
     */
    private val children: MutableSet<Int> = mutableSetOf()
    private val guardians: MutableSet<Int> = mutableSetOf()

    private var choiceAdapter: ChoicePollAdapter? = null

    private var newsFeed: NewsFeed? = null

    lateinit var binding: SondageDetailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SondageDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        viewModel = SondageViewModel()
        getSondageInSharedPreference()
        initDatas()
        initUI()
        initAdapters()
        initObserver()
    }

    private fun getSondageInSharedPreference() {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val obj = pref.getString("sondage", "")
        val news = pref.getString("newsFeed", "")

        val gson = Gson()

        // An option list passed in the intent under "sondageoptions" replaces the stored poll's
        // options; without it the options from the JSON are kept.
        val alist = with(Utils) { intent.parcelableArrayList<OptionList>("sondageoptions") }

        sondage = gson.fromJson(obj, NewsObject::class.java)
        newsFeed = gson.fromJson(news, NewsFeed::class.java)
        reference = sondage.reference
        alist?.let {
            sondage.poll.optionList = alist
        }

    }

    private fun initAdapters() {
        binding.recycler.layoutManager = LinearLayoutManager(this)
        adapter = SondageVotantAdapter(this, sondage)
        choiceAdapter = ChoicePollAdapter(this, sondage.poll)

        binding.choiceRecyclerView.adapter = choiceAdapter
        binding.recycler.adapter = adapter
    }

    private fun initDatas() {
        // Every user id the poll was shared with directly goes into children, before any scope
        // expansion.
        children.addAll(sondage.sharings.userIds)
        // If pollScope is null, children holds only the direct user ids and guardians stays empty.
        userManager.pollScope?.let {
            // Each section id is turned into an Int and looked up as "SECTION<n>" (for example
            // "12" becomes "SECTION12") in every nested map of the scope. Each match adds its
            // child and guardian ids.
            sondage.sharings.sectionIds.forEach { section ->
                val intsection = section.toInt()
                it.values.forEach { pair ->
                    pair.values.forEach { hSEctionScopes ->
                        hSEctionScopes["SECTION${intsection}"]?.let { scop ->
                            children.addAll(scop.childIds)
                            guardians.addAll(scop.guardianIds)
                        }
                    }
                }

            }
            // School ids are matched one level higher in the scope map, under the key "SCHOOL<n>".
            // Every scope stored under a matching school adds its children and guardians.
            sondage.sharings.schoolIds.forEach { schoolId ->

                val intranch = schoolId.toInt()
                it.values.forEach { scopes ->
                    scopes["SCHOOL${intranch}"]?.let { pair ->
                        pair.values.forEach { scop ->
                            children.addAll(scop.childIds)
                            guardians.addAll(scop.guardianIds)
                        }
                    }
                }

            }
        }
    }

    private fun initUI() {
        binding.titlep.text = sondage.poll.question
        // More than one vote selects pool_vote_2, so both 0 and 1 votes use pool_vote_1.
        if (viewModel.getVotes(sondage) > 1) {
            votes = getString(R.string.pool_vote_2)
        } else {
            votes = getString(R.string.pool_vote_1)
        }
        binding.nbvote.text = ("${viewModel.getVotes(sondage)} $votes")
    }

    private fun initObserver() {
        binding.searchEditText.addTextChangedListener(this)

        // Runs when member metadata arrives and refreshes the voter list. Counts are only updated
        // for accounts whose profile type is neither CHILD nor GUARDIAN, and only when the poll
        // has a reference.
        viewModel.childrenListLiveData.observe(this, Observer { list ->
            adapter.setChildList(list)

            if (userManager.getCurrentAccount().user?.profileType != ProfileType.CHILD && userManager.getCurrentAccount().user?.profileType != ProfileType.GUARDIAN) {
                if (sondage.reference == null) {
                    return@Observer
                }
                // The child counter is shown for GuardianAndChild or ChildOnly targets. Its text
                // is set only when isFamilizzApp is true, and its total is list.size rather than
                // children.size. For example, 3 voting children out of 10 listed uses
                // child_poll_count_2_familizz with "3" and "10".
                if ((sondage.reference?.targetMode == Reference.PollTargetMode.GuardianAndChild.value)
                    || (sondage.reference?.targetMode == Reference.PollTargetMode.ChildOnly.value)
                ) {
                    binding.childCount.visibility = View.VISIBLE
                    if (viewModel.getVotedChildCount(sondage, children) > 1 && TeltetiaApplication.globalInstance.isFamilizzApp) {
                        binding.childCount.text = (getString(
                            R.string.child_poll_count_2_familizz, viewModel.getVotedChildCount(
                                sondage,
                                children
                            ).toString(), list.size.toString()
                        ))
                        binding.childCount.visibility = View.VISIBLE

                    } else if (TeltetiaApplication.globalInstance.isFamilizzApp) {
                        binding.childCount.text = (getString(
                            R.string.child_poll_count_1_familizz, viewModel.getVotedChildCount(
                                sondage,
                                children
                            ).toString(), list.size.toString()
                        ))
                    }
                }

                // The guardian counter is shown for GuardianAndChild or GuardianOnly targets. Its
                // text comes from one of four strings, chosen by plural (more than 1 vote) and by
                // isFamilizzApp, with guardians.size as the total.
                if ((sondage.reference?.targetMode == Reference.PollTargetMode.GuardianAndChild.value)
                    || (sondage.reference?.targetMode == Reference.PollTargetMode.GuardianOnly.value)
                ) {
                    binding.guardiansCount.visibility = View.VISIBLE
                    val votesGuardians = viewModel.getVotedGuardiansCount(sondage, guardians)
                    binding.guardiansCount.text =
                        if (votesGuardians > 1) {
                            if (TeltetiaApplication.globalInstance.isFamilizzApp) {
                                getString(
                                    R.string.guardians_poll_count_2_familizz,
                                    votesGuardians.toString(),
                                    guardians.size.toString()
                                )
                            } else {
                                getString(
                                    R.string.guardians_poll_count_2,
                                    votesGuardians.toString(),
                                    guardians.size.toString()
                                )
                            }
                        } else {
                            if (TeltetiaApplication.globalInstance.isFamilizzApp) {
                                getString(
                                    R.string.guardians_poll_count_1_familizz,
                                    votesGuardians.toString(),
                                    guardians.size.toString()
                                )
                            } else {
                                getString(
                                    R.string.guardians_poll_count_1,
                                    votesGuardians.toString(),
                                    guardians.size.toString()
                                )
                            }
                        }
                }

            }
        })

        // The result comes back through childrenListLiveData, which is why the observer is
        // registered before this request.
        viewModel.getMetasOfChildIds(children, guardians)

    }

    /**
     * Any menu item triggers back navigation, not just the home button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        /* no-op */
    }

    /**
     * Both onTextChanged and afterTextChanged filter with the current text, so each edit runs the
     * adapter filter twice with the same query.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        adapter.filter.filter(s)
    }

    override fun afterTextChanged(s: Editable) {
        adapter.filter.filter(s)
    }

}
