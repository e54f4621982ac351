/*
 * Binds a poll news item into a feed row, showing each option's share of votes counted only among
 * users in the current school's poll scope. sondageDetail is the entry point: it picks the target
 * users through concernedUsers, fills up to five fixed option slots, then either highlights the
 * leading options through setChoiceWinners or resets every slot to a zero state. The shared
 * companion votes string holds the label shown after the vote count. Tapping the answers button
 * hands the poll to a detail screen through default shared preferences and an intent extra.
 */
package com.teltetia.ui.activity.newsfeed.adapter.holder

import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.news.Reference
import com.teltetia.data.model.news.poll.OptionList
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsPoll
import com.teltetia.ui.activity.sondage.view.NewsPollDetailsActivity
import com.teltetia.ui.fragment.Reloadable
import timber.log.Timber

/**
 * Slot n (option, card, bar, percentage views) always shows optionList[n-1]; options past the
 * fifth are never shown or counted.
 */
class SondageProHolder(itemView: View, adapter: NewsFeedAdapter, newsFeedViewModel: NewsFeedViewModel, newsFeedObject: NewsFeed, activity: FragmentActivity) : DefaultHolder(itemView, newsFeedViewModel, NewsFeedAdapter.config, activity) {
    private lateinit var titleTextView: TextView
    private lateinit var progressBar1: ProgressBar
    private lateinit var progressBar2: ProgressBar
    private lateinit var progressBar3: ProgressBar
    private lateinit var progressBar4: ProgressBar
    private lateinit var progressBar5: ProgressBar
    private lateinit var pourcent1:TextView
    private lateinit var pourcent2:TextView
    private lateinit var pourcent3:TextView
    private lateinit var pourcent4:TextView
    private lateinit var pourcent5:TextView

    private lateinit var option1: TextView
    private lateinit var option2: TextView
    private lateinit var option3: TextView
    private lateinit var option4: TextView
    private lateinit var option5: TextView
    private lateinit var  card1: CardView
    private lateinit var card2:CardView
    private lateinit var card3:CardView
    private lateinit var card4:CardView
    private lateinit var card5:CardView
    private lateinit var constraintLayout:  ConstraintLayout
    private lateinit var seeAnswersTextView: Button
    private lateinit var nbVoteTextView: TextView
    private lateinit var option4layout: ConstraintLayout
    private lateinit var option5layout: ConstraintLayout
    private lateinit var option3layout: ConstraintLayout
    private lateinit var sondagepro: ConstraintLayout
    private lateinit var noOptions: ConstraintLayout
    private lateinit var reloadlayout: RelativeLayout


    var adapter: NewsFeedAdapter = adapter
    /**
     * Serialized next to the poll under the "newsFeed" preference key when the detail screen is
     * opened.
     */
    var newsFeedObject : NewsFeed = newsFeedObject

    companion object {
        /**
         * One value shared by every holder, so a label computed while binding one row is what the
         * next row starts with.
         */
        var votes : String  = ""
    }
    /**
     * Views are looked up once per holder and reused on every bind; the first bar comes from
     * choice_progress_bar rather than a numbered id.
     */
    init {
        titleTextView = itemView.findViewById(R.id.titleTextView)

        progressBar1 = itemView.findViewById(R.id.choice_progress_bar)
        progressBar2 = itemView.findViewById(R.id.progressBar2)
        progressBar3 = itemView.findViewById(R.id.progressBar3)
        progressBar4 = itemView.findViewById(R.id.progressBar4)
        progressBar5 = itemView.findViewById(R.id.progressBar5)
        pourcent1 =  itemView.findViewById(R.id.pourcent1)
        pourcent2 =  itemView.findViewById(R.id.pourcent2)
        pourcent3 =  itemView.findViewById(R.id.pourcent3)
        pourcent4 =  itemView.findViewById(R.id.pourcent4)
        pourcent5 =  itemView.findViewById(R.id.pourcent5)
        option1 = itemView.findViewById(R.id.option1);
        option2 = itemView.findViewById(R.id.option2);
        option3 = itemView.findViewById(R.id.option3);
        option4 = itemView.findViewById(R.id.option44);
        option5 = itemView.findViewById(R.id.option5);
        card1 = itemView.findViewById(R.id.choice_1);
        card2= itemView.findViewById(R.id.choice_2);
        card3= itemView.findViewById(R.id.choice_3);
        card4= itemView.findViewById(R.id.choice_4);
        card5= itemView.findViewById(R.id.choice_5);
        constraintLayout= itemView.findViewById(R.id.constraintLayout);
        seeAnswersTextView = itemView.findViewById(R.id.seeAnswersTextView)
        nbVoteTextView = itemView.findViewById(R.id.nbVoteTextView)
        option4layout=  itemView.findViewById(R.id.option4layout)
        option5layout=  itemView.findViewById(R.id.option5layout)
        option3layout=  itemView.findViewById(R.id.option3layout)
        sondagepro =itemView.findViewById(R.id.sondagepro)
        noOptions =itemView.findViewById(R.id.noOptions)
        reloadlayout =itemView.findViewById(R.id.reloadlayout)
    }
    /**
     * Looks up pollScope first by "GROUP" plus the selected school's groupId, then by "SCHOOL"
     * plus its id (groupId 3, id 12 gives "GROUP3", then "SCHOOL12"), and unions guardianIds from
     * every value found. A missing scope or key yields an empty set, so no vote is counted; the !!
     * throws if the current account has no user.
     */
    private fun getConcernedGuardians(): Set<Int?>{
        val user = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user!!.selectedSchool
        var guardian = TeltetiaApplication.getGlobalInstance().userManager.pollScope?.get("GROUP" + user?.groupId)?.get("SCHOOL"+user?.id)
        val concernedGuardians:MutableSet<Int?> = mutableSetOf()
        guardian?.values?.forEach {
            concernedGuardians.addAll(it.guardianIds)
        }
        return concernedGuardians
    }
    /**
     * Same lookup as getConcernedGuardians, collecting childIds instead of guardianIds.
     */
    private fun getConcernedChildren(): Set<Int?>{
        val user = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user!!.selectedSchool
        var child = TeltetiaApplication.getGlobalInstance().userManager.pollScope?.get("GROUP" + user?.groupId)?.get("SCHOOL"+user?.id)
        val concernedChild:MutableSet<Int?> = mutableSetOf()
        child?.values?.forEach {
            concernedChild.addAll(it.childIds)
        }
        return concernedChild
    }
    /**
     * Any mode other than GuardianOnly or ChildOnly, including the 0 used when the reference is
     * missing, counts both groups; the set union keeps an id listed in both only once.
     */
    private fun concernedUsers(targetMode: Int): Set<Int?> {
        return when(targetMode){
            Reference.PollTargetMode.GuardianOnly.value -> getConcernedGuardians()
            Reference.PollTargetMode.ChildOnly.value -> getConcernedChildren()
            else -> getConcernedGuardians()+getConcernedChildren()
        }

    }
    /**
     * When the item has no poll, nothing is changed, so the row keeps whatever state its views had
     * before this call.
     */
    fun sondageDetail(newsObject: NewsObject?) {
        val targetMode = newsObject?.reference?.targetMode ?: 0
        val concernedUsers = concernedUsers(targetMode)
        Timber.tag("concernedUsers list :").d(concernedUsers.toString())
        val poll: NewsPoll? = newsObject?.poll

        if (poll != null) {
            itemView.visibility = View.VISIBLE
            titleTextView.text = poll.question

            var response1: Int = 0
            var response2: Int  = 0
            var response3: Int  = 0
            var response4: Int  = 0
            var response5: Int  = 0

            // Maps "OPTION-" plus an option id to voter ids. Only voters in concernedUsers count:
            // key "OPTION-7" with voters [1, 2, 9] and concernedUsers {1, 9} gives a count of 2.
            val pollResponses = poll.optionOwnerIds
            if (poll.optionList.isNotEmpty()) {
                titleTextView.visibility = View.VISIBLE
                noOptions.visibility = View.GONE
                sondagepro.visibility = View.VISIBLE
                option1.setText(poll.optionList[0].name)
                val id1 = poll.optionList[0].id
                // An empty response map skips the lookup and leaves the count at 0; an option with
                // no key also gives 0 through the elvis.
                if (pollResponses.entries.size > 0){
                    response1 = pollResponses.get("OPTION-${id1}")
                        ?.filter { concernedUsers.contains(it) }?.size ?:0
                }


                // getOrNull keeps a one-option poll from throwing: option2 then gets null text and
                // a count of 0, and its row is not hidden here.
                option2.setText(poll.optionList.getOrNull(1)?.name);
                val id2 = poll.optionList.getOrNull(1)?.id
                if (pollResponses.entries.size > 0 && poll.optionList.size > 1){
                    response2 = pollResponses.get("OPTION-${id2}")
                        ?.filter { concernedUsers.contains(it) }?.size ?:0
                }

                // Rows 3 to 5 are shown only while options remain, and every unused row is hidden
                // explicitly, because a reused holder still has the visibility left by its last
                // bind.
                if(poll.optionList.size > 2){
                    this.option3layout.visibility = View.VISIBLE
                    option3.setText(poll.optionList[2].name);
                    val id3 = poll.optionList[2].id
                    if (pollResponses.entries.size > 0){
                        response3 = pollResponses.get("OPTION-${id3}")
                            ?.filter { concernedUsers.contains(it) }?.size ?:0
                    }

                    if(poll.optionList.size > 3){
                        this.option4layout.visibility = View.VISIBLE
                        option4.setText(poll.optionList[3].name);
                        val id4 = poll.optionList[3].id
                        if (pollResponses.entries.size > 0){
                            response4 = pollResponses.get("OPTION-${id4}")
                                ?.filter { concernedUsers.contains(it) }?.size ?:0
                        }

                        if(poll.optionList.size > 4){
                            this.option5layout.visibility = View.VISIBLE
                            option5.setText(poll.optionList[4 ].name);
                            val id5 = poll.optionList[4 ].id
                            if (pollResponses.entries.size > 0){
                                response5 = pollResponses.get("OPTION-${id5}")
                                    ?.filter { concernedUsers.contains(it) }?.size ?:0
                            }

                        }
                        else{
                            this.option5layout.visibility = View.GONE
                        }
                    }
                    else{
                        this.option4layout.visibility = View.GONE
                        this.option5layout.visibility = View.GONE
                    }
                }
                else {
                    this.option3layout.visibility = View.GONE
                    this.option4layout.visibility = View.GONE
                    this.option5layout.visibility = View.GONE
                }

                // The total counts only filtered votes in the first five options, so it can be
                // lower than the raw number of responses.
                val totalVotes: Int = response1 + response2+ response3+ response4+ response5;
                if (totalVotes > 0) {
                    setChoiceWinners(response1, response2, response3, response4, response5)
                    // Integer division truncates, so the shown percentages may sum to less than
                    // 100: counts 1, 1, 1 give 33% each, 99% in total. Unused slots have 0 and
                    // show 0%.
                    val pro1: Int =response1*100/totalVotes
                    val pro2: Int =response2*100/totalVotes
                    val pro3: Int =response3*100/totalVotes
                    val pro4: Int =response4*100/totalVotes
                    val pro5: Int =response5*100/totalVotes
                    progressBar1.progress = pro1
                    progressBar2.progress = pro2
                    progressBar3.progress = pro3
                    progressBar4.progress = pro4
                    progressBar5.progress = pro5
                    pourcent1.text = "${pro1}%"
                    pourcent2.text = "${pro2}%"
                    pourcent3.text = "${pro3}%"
                    pourcent4.text = "${pro4}%"
                    pourcent5.text = "${pro5}%"

                    // Fills the shared label only while it is still empty; the assignment after
                    // this branch sets it again on every bind either way.
                    if (votes.length ==0 ){
                        votes = if (totalVotes >1) option1.context.resources.getString(R.string.pool_vote_2) else option1.context.resources.getString(R.string.pool_vote_1)
                    }
                    nbVoteTextView.text = "${totalVotes} ${votes}"

                }
                else {
                    // No counted votes: every slot, used or not, goes back to plain text, no card
                    // elevation, the faint 0.2 bar style, 0 progress and "0%", clearing any
                    // highlight left from an earlier bind.
                    option1.setTypeface(null, Typeface.NORMAL);
                    option2.setTypeface(null, Typeface.NORMAL);
                    option3.setTypeface(null, Typeface.NORMAL);
                    option4.setTypeface(null, Typeface.NORMAL);
                    option5.setTypeface(null, Typeface.NORMAL);
                    pourcent1.setTypeface(null, Typeface.NORMAL);
                    pourcent2.setTypeface(null, Typeface.NORMAL);
                    pourcent3.setTypeface(null, Typeface.NORMAL);
                    pourcent4.setTypeface(null, Typeface.NORMAL);
                    pourcent5.setTypeface(null, Typeface.NORMAL);
                    card1.cardElevation = 0F
                    card2.cardElevation = 0F
                    card3.cardElevation = 0F
                    card4.cardElevation = 0F
                    card5.cardElevation = 0F

                    progressBar1.alpha = 0.2F
                    progressBar2.alpha = 0.2F
                    progressBar3.alpha = 0.2F
                    progressBar4.alpha = 0.2F
                    progressBar5.alpha = 0.2F
                    progressBar1.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
                    progressBar2.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
                    progressBar3.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
                    progressBar4.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
                    progressBar5.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
                    progressBar1.progress = 0
                    progressBar2.progress = 0
                    progressBar3.progress = 0
                    progressBar4.progress = 0
                    progressBar5.progress = 0
                    pourcent1.text = "0%"
                    pourcent2.text = "0%"
                    pourcent3.text = "0%"
                    pourcent4.text = "0%"
                    pourcent5.text = "0%"
                }

                // Picks pool_vote_2 for more than one vote and pool_vote_1 for 0 or 1, then
                // overwrites the shared label and the count text.
                votes = if (totalVotes > 1) option1.context.resources.getString(R.string.pool_vote_2) else option1.context.resources.getString(R.string.pool_vote_1)
                nbVoteTextView.text = "${totalVotes} ${votes}";
                seeAnswersTextView.visibility = View.VISIBLE
                // The listener captures this bind's newsObject and is replaced on each bind, so a
                // reused row opens the poll it currently shows.
                seeAnswersTextView.setOnClickListener { view->

                    goToSondageDetail(view, newsObject)

                }
            }
            else{
                // Empty option list: the question and answer area are hidden and the placeholder
                // is shown. A tap on the reload area does nothing unless
                // MainActivity.currentFragment implements Reloadable.
                titleTextView.visibility = View.GONE
                reloadlayout.setOnClickListener {
                    if(MainActivity.currentFragment is Reloadable){
                        val reloadable = MainActivity.currentFragment as Reloadable
                        reloadable.reload()
                    }
                }
                noOptions.visibility = View.VISIBLE
                sondagepro.visibility = View.GONE

            }
        }
    }

    /**
     * Emphasizes every slot whose count equals the highest, so ties mark several: counts 4, 4, 1,
     * 0, 0 give bold text, elevation 10, the progress_sondage_30 drawable and 0.3 alpha to slots 1
     * and 2, and plain styling to the rest. It is called only when the total is above 0, so the
     * maximum is positive and unused zero slots are never marked. The null branch cannot occur
     * with five elements but leaves every slot plain.
     */
    private fun setChoiceWinners(response1: Int, response2: Int, response3: Int, response4: Int, response5: Int) {
        val responseArray = listOf(response1, response2,response3,response4,response5)
        val max = responseArray.maxOrNull()

        // Each slot sets both the winning and the plain styling, so no styling from an earlier
        // bind is left behind.
        if (max == null || response1 != max){
            option1.setTypeface(null, Typeface.NORMAL);
            pourcent1.setTypeface(null, Typeface.NORMAL);
            card1.cardElevation = 0F
            progressBar1.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
            progressBar1.alpha = 0.2F
        }
        else {
            option1.setTypeface(null, Typeface.BOLD);
            pourcent1.setTypeface(null, Typeface.BOLD);
            card1.cardElevation = 10F
            progressBar1.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_30)
            progressBar1.alpha = 0.3F
        }
        if (max == null || response2 != max){
            option2.setTypeface(null, Typeface.NORMAL);
            pourcent2.setTypeface(null, Typeface.NORMAL);
            card2.cardElevation = 0F
            progressBar2.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
            progressBar2.alpha = 0.2F
        }
        else {
            option2.setTypeface(null, Typeface.BOLD);
            pourcent2.setTypeface(null, Typeface.BOLD);
            card2.cardElevation = 10F
            progressBar2.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_30)
            progressBar2.alpha = 0.3F
        }
        if (max == null || response3 != max){
            option3.setTypeface(null, Typeface.NORMAL);
            pourcent3.setTypeface(null, Typeface.NORMAL);
            card3.cardElevation = 0F
            progressBar3.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
            progressBar3.alpha = 0.2F
        }
        else {
            option3.setTypeface(null, Typeface.BOLD);
            pourcent3.setTypeface(null, Typeface.BOLD);
            card3.cardElevation = 10F
            progressBar3.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_30)
            progressBar3.alpha = 0.3F
        }
        if (max == null || response4 != max){
            option4.setTypeface(null, Typeface.NORMAL);
            pourcent4.setTypeface(null, Typeface.NORMAL);
            card4.cardElevation = 0F
            progressBar4.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
            progressBar4.alpha = 0.2F
        }
        else {
            option4.setTypeface(null, Typeface.BOLD);
            pourcent4.setTypeface(null, Typeface.BOLD);
            card4.cardElevation = 10F
            progressBar4.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_30)
            progressBar4.alpha = 0.3F
        }
        if (max == null || response5 != max){
            option5.setTypeface(null, Typeface.NORMAL);
            pourcent5.setTypeface(null, Typeface.NORMAL);
            card5.cardElevation = 0F
            progressBar5.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_20)
            progressBar5.alpha = 0.2F
        }
        else {
            option5.setTypeface(null, Typeface.BOLD);
            pourcent5.setTypeface(null, Typeface.BOLD);
            card5.cardElevation = 10F
            progressBar5.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_sondage_30)
            progressBar5.alpha = 0.3F
        }

    }

    /**
     * Writes the news object and newsFeedObject as JSON under "sondage" and "newsFeed" before
     * starting NewsPollDetailsActivity. apply() updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private fun goToSondageDetail(view:View, newsObject: NewsObject?) {



        val intent = Intent(view.context, NewsPollDetailsActivity::class.java)
        val prefs = PreferenceManager.getDefaultSharedPreferences(view.context)
        val editor = prefs.edit()
        val gson = Gson()
        val myJson = gson.toJson(newsObject)
        val myJson2 = gson.toJson(newsFeedObject)
        editor.putString("sondage", myJson)
        editor.putString("newsFeed", myJson2)
        editor.apply()



        // The !! cannot fail from the button, because its listener is set only after poll was
        // found non-null. The cast succeeds only if optionList is an ArrayList at runtime;
        // otherwise it throws ClassCastException before the activity starts.
        val list: List<OptionList> = newsObject?.poll!!.optionList
        intent.putParcelableArrayListExtra(
            "sondageoptions",
            list as ArrayList<out Parcelable?>
        )
        // Starts the activity from the FragmentActivity passed to DefaultHolder, not from the
        // clicked view's context.
        activity.startActivity(intent)
    }
}
