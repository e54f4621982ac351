/*
 * Shows the details of one poll: the poll and its news feed are read as JSON from the default
 * shared preferences, and options passed in the intent replace the stored option list when
 * present. The question and total vote count are shown at once. Once the view model's children
 * list arrives non-empty, voter ids are narrowed to known guardians and children, the choice and
 * voter lists are built, and voted counts for children and guardians are shown by the poll's
 * target mode. Typing in the search box filters the voter list. onCreate must load the poll before
 * initUI and initObserver, because both read the lateinit sondage.
 */
package com.teltetia.ui.activity.sondage.view

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.news.Reference
import com.teltetia.data.model.news.poll.OptionList
import com.teltetia.databinding.SondageDetailActivityBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.sondage.sondage.ChoicePollAdapter
import com.teltetia.ui.activity.sondage.sondage.SondageVotantAdapter
import com.teltetia.ui.activity.sondage.viewmodel.NewsPollDetailsViewModel

class NewsPollDetailsActivity : BaseActivity(), TextWatcher {

    lateinit var viewModel: NewsPollDetailsViewModel

    lateinit var binding: SondageDetailActivityBinding

    lateinit var sondage: NewsObject
    private var newsFeed: NewsFeed? = null
    private var adapter: SondageVotantAdapter? = null
    var reference: Reference? = null
    private var choiceAdapter: ChoicePollAdapter? = null

    /**
     * Vote-count label, singular or plural, chosen in initUI and appended after the number.
     */
    private var votes=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SondageDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        viewModel = NewsPollDetailsViewModel()
        getSondageInSharedPreference()

        initUI()
        initObserver()

    }

    /**
     * Reads the poll stored under "sondage" and the feed under "newsFeed", then fills reference
     * from the poll. Options from the intent, when given, replace the stored option list.
     */
    private fun getSondageInSharedPreference() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val json = prefs.getString("sondage", "")
        val jsonFeed = prefs.getString("newsFeed", "")
        val gson = Gson()

        // API 33 adds the typed getParcelableArrayListExtra overload. Older releases only have the
        // untyped one.
        val bundleInList: List<OptionList>? = if (Build.VERSION.SDK_INT >= 33)
            intent.getParcelableArrayListExtra("sondageoptions", OptionList::class.java)
        else
            intent.getParcelableArrayListExtra("sondageoptions")

        sondage = gson.fromJson(json, NewsObject::class.java)
        newsFeed = gson.fromJson(jsonFeed, NewsFeed::class.java)
        reference = sondage.reference
        if( bundleInList != null )
            // The extra comes back as an ArrayList, so the cast to MutableList holds.
            sondage.poll.optionList = (bundleInList as MutableList<OptionList>)
    }

    private fun initUI() {
        binding.recycler.layoutManager = LinearLayoutManager(this)

        binding.titlep.text = sondage.poll.question

        // Only counts above 1 take the plural label, so 0 and 1 both use pool_vote_1. For example,
        // 3 votes shows "3 " followed by pool_vote_2.
        if (viewModel.getVotes(sondage) > 1)
            votes = getString(R.string.pool_vote_2)
            else
                votes = getString(R.string.pool_vote_1)

        binding.nbvote.text = viewModel.getVotes(sondage).toString() + " " + votes



    }

    private fun initObserver() {
        binding.searchEditText.addTextChangedListener(this)
        viewModel.childrenListLiveData.observe(this) { kids ->
            if (kids.isNotEmpty()) {
                // Keep only the voters that are among the known guardians and children
                for (optionId in sondage.poll.optionOwnerIds) {
                    // retainAll changes each owner-id list in sondage.poll in place, so the
                    // adapters built below see only the filtered voters. The union of guardianIds
                    // and childrenIds is rebuilt on every pass of the loop.
                    optionId.value.retainAll(viewModel.guardianIds + viewModel.childrenIds)
                }

                // Both adapters are created inside the observer. Each non-empty emission therefore
                // replaces them, and the search filter only has an adapter after the first one.
                choiceAdapter = ChoicePollAdapter(this, sondage.poll)
                binding.choiceRecyclerView.adapter = choiceAdapter

                adapter =
                    SondageVotantAdapter(
                        this,
                        sondage
                    )
                binding.recycler.adapter = adapter

                adapter?.setChildList(kids)

                // The child count applies only to GuardianAndChild and ChildOnly polls, and its
                // text is set only in the Familizz app. Otherwise neither inner branch runs and
                // childCount keeps its layout visibility. For example, 1 voted child out of 3 kids
                // uses child_poll_count_1_familizz with "1" and "3".
                if (sondage.reference != null &&
                    (sondage.reference!!.targetMode == Reference.PollTargetMode.GuardianAndChild.value
                            || sondage.reference!!.targetMode == Reference.PollTargetMode.ChildOnly.value)) {

                    val votedChildCount = viewModel.getVotedChildCount(sondage, kids)
                    if (votedChildCount > 1 && TeltetiaApplication.getGlobalInstance().isFamilizzApp()) {
                        binding.childCount.text = getString(
                            R.string.child_poll_count_2_familizz,
                            votedChildCount.toString(),
                            kids.size.toString()
                        )
                        binding.childCount.visibility = View.VISIBLE
                    }
                    else if (TeltetiaApplication.getGlobalInstance()
                            .isFamilizzApp()
                    ) {
                        binding.childCount.text = getString(
                            R.string.child_poll_count_1_familizz,
                            votedChildCount.toString(),
                            kids.size.toString()
                        )
                        binding.childCount.visibility = View.VISIBLE

                    }
                } else
                    binding.childCount.visibility = View.GONE

                // The guardian count applies to GuardianAndChild and GuardianOnly polls. Its total
                // is the size of viewModel.guardianIds, not the number of kids. For example, 2
                // voters out of 5 guardians picks a _2 string with "2" and "5", and 0 or 1 picks a
                // _1 string.
                if (sondage.reference != null &&
                    (sondage.reference!!.targetMode == Reference.PollTargetMode.GuardianAndChild.value
                            || sondage.reference!!.targetMode == Reference.PollTargetMode.GuardianOnly.value)) {

                    val votedGuardiansCount = viewModel.getVotedGuardiansCount(sondage, kids)
                    binding.guardiansCount.visibility = View.VISIBLE

                    if (votedGuardiansCount > 1) {
                        if (TeltetiaApplication.getGlobalInstance().isFamilizzApp())
                            binding.guardiansCount.text = getString(
                                R.string.guardians_poll_count_2_familizz,
                                votedGuardiansCount.toString(),
                                viewModel.guardianIds.size.toString()
                            )
                        else
                            binding.guardiansCount.text = getString(
                                R.string.guardians_poll_count_2,
                                votedGuardiansCount.toString(),
                                viewModel.guardianIds.size.toString()
                            )
                    } else {
                        if (TeltetiaApplication.getGlobalInstance().isFamilizzApp())
                            binding.guardiansCount.text = getString(
                                R.string.guardians_poll_count_1_familizz,
                                votedGuardiansCount.toString(),
                                viewModel.guardianIds.size.toString()
                            )
                        else
                            binding.guardiansCount.text = getString(
                                R.string.guardians_poll_count_1,
                                votedGuardiansCount.toString(),
                                viewModel.guardianIds.size.toString()
                            )
                    }
                } else
                    binding.guardiansCount.visibility = View.GONE

            }
        }

        // The observer is registered before this call, so any value the call posts to
        // childrenListLiveData reaches it.
        viewModel.getMetasOfChildIds(sondage)
    }

    /**
     * Every menu item, not only home, goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        this.onBackPressedDispatcher.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Before the first non-empty children list, adapter is null and typing does nothing.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        adapter?.filter?.filter(s)
    }

    override fun afterTextChanged(s: Editable) {
        // Filtering runs here as well as in onTextChanged, so each edit filters twice with the
        // same text.
        adapter?.filter?.filter(s)
    }


}
