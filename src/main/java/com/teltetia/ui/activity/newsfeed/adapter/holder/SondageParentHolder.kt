/*
 * Renders a poll news item (a question and two to five options) and lets a CHILD or GUARDIAN
 * profile vote on it. Each bind goes through sondageParentDetails, which calls init() to clear
 * leftover selection from a recycled view, fills the option labels and hides unused cards. It then
 * calls makeChoice for any option whose owner set holds the current user's id. A click resets
 * every option, highlights the one tapped and calls addVote, which moves the user's id between the
 * poll's optionOwnerIds sets, refreshes the item and sends the vote through the view model. The
 * selected and notSelected drawables live in the companion object, so every instance shares them.
 */
package com.teltetia.ui.activity.newsfeed.adapter.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsObject

import droidninja.filepicker.views.SmoothCheckBox

class SondageParentHolder(itemView: View, var adapter: NewsFeedAdapter,
                          newsFeedViewModel: NewsFeedViewModel, activity: FragmentActivity) :
        DefaultHolder(itemView, newsFeedViewModel, NewsFeedAdapter.config, activity) {

    /**
     * Shows the poll question; the base holder's contentTextView is hidden in its place.
     */
    private lateinit var titlep : TextView

    /**
     * Option labels, one per option slot, matched by index to optionList entries 0 to 4.
     */
    private lateinit var prop1: TextView
    private lateinit var prop2: TextView
    private lateinit var prop3: TextView
    private lateinit var prop4: TextView
    private lateinit var prop5: TextView

    /**
     * Clickable cards wrapping each label; their background shows whether that option is chosen.
     */
    private lateinit var option1p: CardView
    private lateinit var option2p: CardView
    private lateinit var option3p: CardView
    private lateinit var option4p: CardView
    private lateinit var option5p: CardView

    /**
     * Marks shown only on the chosen option; they stay invisible otherwise.
     */
    private lateinit var checkBox1: SmoothCheckBox
    private lateinit var checkBox2: SmoothCheckBox
    private lateinit var checkBox3: SmoothCheckBox
    private lateinit var checkBox4: SmoothCheckBox
    private lateinit var checkBox5: SmoothCheckBox

    init {

        titlep = itemView.findViewById(R.id.titlep)
        prop1 = itemView.findViewById(R.id.prop1)
        prop2 = itemView.findViewById(R.id.prop2)
        prop3 = itemView.findViewById(R.id.prop3)
        prop4 = itemView.findViewById(R.id.prop4)
        prop5 = itemView.findViewById(R.id.prop5)

        option1p = itemView.findViewById(R.id.parent_card_choice_1)
        option2p = itemView.findViewById(R.id.option2p)
        option3p = itemView.findViewById(R.id.option3p)
        option4p = itemView.findViewById(R.id.option4)
        option5p = itemView.findViewById(R.id.option5)

        checkBox1 = itemView.findViewById(R.id.checkBox1)
        checkBox2 = itemView.findViewById(R.id.checkBox2)
        checkBox3 = itemView.findViewById(R.id.checkBox3)
        checkBox4 = itemView.findViewById(R.id.checkBox4)
        checkBox5 = itemView.findViewById(R.id.checkBox5)

        // Loaded once, from the context of the first holder built, then reused by every later
        // instance.
        if(selected == null || notSelected == null) {
            selected = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_border_primary_empty)
            notSelected = ContextCompat.getDrawable(itemView.context, R.drawable.white_rounded_10dp)
        }

    }

    /**
     * Because reset() runs first, at most one option ends up highlighted. When several owner sets
     * hold the user, the last call wins. reset() has just set the box to false, so !isChecked
     * always evaluates to true and the box ends checked. An option outside 0 to 4 leaves
     * everything cleared.
     */
    private fun makeChoice(option: Int) {
        reset()
        when(option) {
            0 -> {
                option1p.background = selected
                checkBox1.isVisible = true
                checkBox1.setChecked(!checkBox1.isChecked, true)

            }
            1 -> {
                option2p.background = selected
                checkBox2.isVisible = true
                checkBox2.setChecked(!checkBox2.isChecked, true)
            }
            2 -> {
                option3p.background = selected
                checkBox3.isVisible = true
                checkBox3.setChecked(!checkBox3.isChecked, true)
            }
            3 -> {
                option4p.background = selected
                checkBox4.isVisible = true
                checkBox4.setChecked(!checkBox4.isChecked, true)
            }
            4 -> {
                option5p.background = selected
                checkBox5.isVisible = true
                checkBox5.setChecked(!checkBox5.isChecked, true)
            }
        }
    }

    /**
     * Unlike reset(), this leaves the checked state alone but removes checkbox click listeners.
     * Only the checkboxes are cleared here; the option card listeners are set later in
     * sondageParentDetails.
     */
    fun init() {
        checkBox1.setOnClickListener(null)
        checkBox2.setOnClickListener(null)
        checkBox3.setOnClickListener(null)
        checkBox4.setOnClickListener(null)
        checkBox5.setOnClickListener(null)

        checkBox1.visibility = View.INVISIBLE
        checkBox2.visibility = View.INVISIBLE
        checkBox3.visibility = View.INVISIBLE
        checkBox4.visibility = View.INVISIBLE
        checkBox5.visibility = View.INVISIBLE

        option1p.background = notSelected
        option2p.background = notSelected
        option3p.background = notSelected
        option4p.background = notSelected
        option5p.background = notSelected
    }

    /**
     * Clears every slot so that exactly one can be selected afterwards; makeChoice and the click
     * listeners both rely on this.
     */
    private fun reset() {
        checkBox1.isChecked = false
        checkBox2.isChecked = false
        checkBox3.isChecked = false
        checkBox4.isChecked = false
        checkBox5.isChecked = false

        checkBox1.visibility = View.INVISIBLE
        checkBox2.visibility = View.INVISIBLE
        checkBox3.visibility = View.INVISIBLE
        checkBox4.visibility = View.INVISIBLE
        checkBox5.visibility = View.INVISIBLE

        option1p.background = notSelected
        option2p.background = notSelected
        option3p.background = notSelected
        option4p.background = notSelected
        option5p.background = notSelected
    }

    /**
     * With a null item, an empty option list or no logged-in user, nothing is rebound and the
     * views keep their previous content.
     */
    fun sondageParentDetails(newsFeed: NewsObject?){
        if (newsFeed != null) {
            val pollDetails = newsFeed.poll
            val newsPollDetails = pollDetails.optionList

            if (!newsPollDetails.isEmpty() && TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user != null) {

                // The first two options are read without a size check, so the list is expected to
                // hold at least two entries.
                prop1.text = newsPollDetails[0].let { it.name }

                // Must run before any makeChoice below. Otherwise a selection drawn for an earlier
                // item on this recycled view would still show.
                init()

                val user = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user!!

                newsPollDetails[0].let {

                    // Owner sets are keyed by "OPTION-" plus the option id; for id 42 the key is
                    // "OPTION-42". A missing key means nobody has chosen that option yet.
                    val setx = pollDetails.optionOwnerIds["OPTION-" + newsPollDetails[0].id]
                    if(setx != null) {
                        val currentUser = user.id
                        if (setx.contains(currentUser)) {
                            makeChoice(0)
                        }
                    }
                }

                prop2.text = newsPollDetails[1].let { it.name }
                newsPollDetails[1].let {

                    val setx =
                        pollDetails.optionOwnerIds["OPTION-" + newsPollDetails[1].id]
                    if(setx != null) {
                        val currentUser = user.id
                        if (setx.contains(currentUser)) {
                            makeChoice(1)
                        }
                    }
                }

                // With only two options, both the third and fourth cards are hidden here, and the
                // fifth is hidden further down.
                if (newsPollDetails.size > 2) {

                    newsPollDetails.get(2).let {

                        val setx =
                            pollDetails.optionOwnerIds["OPTION-" + newsPollDetails[2].id]
                        if(setx != null) {
                            val currentUser = user.id
                            if (setx.contains(currentUser)) {
                               makeChoice(2)
                            }
                        }
                    }
                    option3p.visibility = View.VISIBLE
                    prop3.text = newsPollDetails[2].let { it.name }
                } else {
                    option3p.visibility = View.GONE
                    option4p.visibility = View.GONE
                }


                if (newsPollDetails.size > 3) {

                    newsPollDetails.get(3).let {

                        val setx =
                            pollDetails.optionOwnerIds["OPTION-" + newsPollDetails[3].id]
                        if(setx != null) {
                            val currentUser = user.id
                            if (setx.contains(currentUser)) {
                               makeChoice(3)
                            }
                        }
                    }

                    prop4.text = newsPollDetails[3].let { it.name }
                    option4p.visibility = View.VISIBLE

                } else {
                    option4p.visibility = View.GONE
                }


                if (newsPollDetails.size > 4) {

                    newsPollDetails.get(4).let {
                        val setx =
                            pollDetails.optionOwnerIds["OPTION-" + newsPollDetails[4].id]
                        if(setx != null) {
                            val currentUser = user.id
                            if (setx.contains(currentUser)) {
                               makeChoice(4)
                            }
                        }
                    }

                    prop5.text = newsPollDetails[4].let { it.name }
                    option5p.visibility = View.VISIBLE
                } else {
                    option5p.visibility = View.GONE
                }


                // Other profile types get no card click listeners from this method, so for them
                // the poll is display-only.
                if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.CHILD
                    || TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.GUARDIAN
                ) {
                    // Does the same work as makeChoice but forces the box to checked rather than
                    // toggling it. It then records the vote for this bind's newsFeed and user.
                    option1p.setOnClickListener{
                        reset()
                        option1p.background = selected
                        checkBox1.isVisible = true
                        checkBox1.setChecked(true, true)

                        addVote(0, newsFeed, adapter, user.id)
                    }
                    option2p.setOnClickListener{
                        reset()
                        option2p.background = selected
                        checkBox2.isVisible = true
                        checkBox2.setChecked(true, true)

                        addVote(1, newsFeed, adapter, user.id)
                    }
                    option3p.setOnClickListener{
                        reset()
                        option3p.background = selected
                        checkBox3.isVisible = true
                        checkBox3.setChecked(true, true)

                        addVote(2, newsFeed, adapter, user.id)
                    }
                    option4p.setOnClickListener{
                        reset()
                        option4p.background = selected
                        checkBox4.isVisible = true
                        checkBox4.setChecked(true, true)

                        addVote(3, newsFeed, adapter, user.id)
                    }
                    option5p.setOnClickListener{
                        reset()
                        option5p.background = selected
                        checkBox5.isVisible = true
                        checkBox5.setChecked(true, true)

                        addVote(4, newsFeed, adapter, user.id)
                    }

                }

                // The question goes in titlep, so the generic text view from DefaultHolder is
                // hidden.
                contentTextView.visibility = View.GONE
                titlep.text = pollDetails.question
            }
        }
    }

    /**
     * A user holds at most one vote per poll in the local data. For example, if user 7 is in the
     * set for OPTION-12 and taps the option with id 15, then 7 is removed from OPTION-12 and added
     * to OPTION-15. The rebind that follows then highlights option 15.
     */
    private fun addVote(i: Int, newsFeed: NewsObject, adapter: NewsFeedAdapter, userId: Int) {

        val options = newsFeed.poll.optionList

        // A user holds a single vote: drop it from every option first
        for(index in options.indices) {
            val optionId = "OPTION-" + options[index].id
            if (newsFeed.poll.optionOwnerIds[optionId] != null && newsFeed.poll.optionOwnerIds[optionId]?.contains(
                    userId
                ) == true
            ) {
                newsFeed.poll.optionOwnerIds[optionId]?.remove(userId)
            }
        }

        // If i is outside the list, the user's id has only been removed from every set. Nothing is
        // added and no request is made.
        if(i in options.indices) {
            val optionId = "OPTION-" + options[i].id
            // The first vote for an option creates its owner set.
            if(newsFeed.poll.optionOwnerIds[optionId] == null) {
                val set = mutableSetOf<Int>()
                set.add(userId)
                newsFeed.poll.optionOwnerIds[optionId] = set
            } else {
                newsFeed.poll.optionOwnerIds[optionId]?.add(userId)
            }

            // Triggers a rebind of this row, which reads the updated owner sets through
            // sondageParentDetails.
            adapter.notifyItemChanged(bindingAdapterPosition)

            // The option id is converted to an Int for the view model. When the id is null, only
            // the local sets change and no vote is sent.
            options[i].id?.let { newsFeedViewModel.voteForParent(newsFeed.poll.pollId, it.toInt(), bindingAdapterPosition) }
        }
    }





    companion object {
        var selected: Drawable? = null
        var notSelected: Drawable? = null
    }
}
