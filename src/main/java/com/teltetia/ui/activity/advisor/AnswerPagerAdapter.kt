/*
 * Runs a questionnaire in a ViewPager: each page shows one question to rate and comment on, then
 * all answers are submitted and the pager may switch to a single eBoost page. Answers are written
 * back into the shared NuaAnswerQuestion list. onNextClick records one answer and unlocks the next
 * page. onSendClick records the last answer and posts one request per question. When every request
 * has called back, showEboostIfNeeded either finishes the activity or sets eBoostShowing, after
 * which getCount and instantiateItem serve only the eBoost page.
 */
package com.teltetia.ui.activity.advisor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ItemAnswerPagerBinding
import com.teltetia.databinding.ItemEboostPagerBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment

import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import net.steamcrafted.loadtoast.LoadToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Pager adapter over a mutable list of questions that it also updates with the user's answers.
 * pager is driven forward by onNextClick, activity is finished on every exit path, and language
 * picks which entry of each question's content array is shown.
 */
class AnswerPagerAdapter(
        private val nuaAnswerQuestions: ArrayList<NuaAnswerQuestion>,
        private val context: Context,
        private val activity: Activity,
        private val pager: ViewPager,
        private val language: Locale
) : PagerAdapter() {

    /**
     * Switched on only by showEboostIfNeeded and never switched off. From then on, getCount
     * returns 1 and instantiateItem builds the eBoost layout whatever position is asked for.
     */
    private var eBoostShowing = false

    override fun getCount(): Int {
        // While answering, only the questions answered so far plus the current one are pages, so
        // each page unlocks as the previous one is answered; e.g. 4 questions with 2 answered
        // gives 3 pages, and never more pages than questions. Once the eBoost page is shown it is
        // the only page.
        return if (eBoostShowing) 1 else minOf(nuaAnswerQuestions.size, 1 + nuaAnswerQuestions.filter { it.alreadyAnswer ?: false }.size)
    }

    /**
     * A page whose tag is not one of the questions gets POSITION_NONE. On notifyDataSetChanged the
     * pager then destroys and rebuilds that page, which lets a newly unlocked page or the eBoost
     * page replace what was shown.
     */
    override fun getItemPosition(obj: Any): Int {
        val index = nuaAnswerQuestions.indexOf((obj as View).tag)
        return if (index == -1) POSITION_NONE else index
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Builds either the eBoost page or a question page for position. The question page's send
     * button goes to onNextClick or, on the last question, to onSendClick.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        if (eBoostShowing) {
            val binding = ItemEboostPagerBinding.inflate(LayoutInflater.from(context))

            if (TeltetiaApplication.globalInstance.babilou)
                binding.shareButton.text = "${binding.shareButton.text} Babilou"

            // The share flow first validates the eBoost with the server. Only a successful
            // response opens the brand's external rating URL in a browser and closes the activity.
            // A non-success response or a network failure just hides the spinner and asks the user
            // to try again, so the button can be pressed again.
            val callback = object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        binding.progressBar.visibility = View.GONE
                        val url = TeltetiaApplication.globalInstance.userManager.currentAccount.brand?.externalRatingRedirectUrl
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        ContextCompat.startActivity(context, browserIntent, null)
                        activity.finish()
                    } else {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show()
                }
            }

            binding.shareButton.setOnClickListener {

                // The request is enqueued before the spinner is shown; its callback hides the
                // spinner again.
                TeltetiaApplication.globalInstance.apiClient.nuaValidateEboost(TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(context)).enqueue(callback)
                binding.progressBar.visibility = View.VISIBLE
            }
            binding.closeButton.setOnClickListener { activity.finish() }

            collection.addView(binding.root)
            return binding.root
        } else {
            val item = nuaAnswerQuestions[position]
            val binding = ItemAnswerPagerBinding.inflate(LayoutInflater.from(context))
            // Counter is 1-based against the full question count, e.g. position 0 of 4 questions
            // shows "1 / 4".
            binding.countTextView.text = (position + 1).toString() + " / " + nuaAnswerQuestions.size
            // Taps on the background areas dismiss the keyboard opened by the comment field.
            binding.other.setOnClickListener {
                Timber.tag("OUTSIDE CLIC").d("OUTSIDE CLIC")
                hideSoftKeyboard(activity)
            }
            binding.all.setOnClickListener {
                Timber.tag("OUTSIDE CLIC").d("OUTSIDE CLIC")
                hideSoftKeyboard(activity)
            }
            binding.shader.visibility = View.INVISIBLE

            // Marking a question irrelevant allows sending without a rating and shows the shader
            // over the page. Unchecking it enables send again only when at least one star is set.
            binding.irrelevantSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    binding.sendButton.isEnabled = true
                    binding.irrelevantSwitch.setTextColor(ResourcesCompat.getColor(context.resources, R.color.redColor, null))

                    binding.shader.visibility = View.VISIBLE
                } else {
                    binding.irrelevantSwitch.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black_light, null))

                    binding.sendButton.isEnabled = binding.ratingBar.rating >= 1
                    binding.shader.visibility = View.INVISIBLE
                }
            }

            // Text-only questions hide the rating bar, so only the comment or the irrelevant
            // switch can enable sending.
            if (item.textOnly == true) {
                binding.ratingBar.visibility = View.GONE
                binding.notationTextView.visibility = View.GONE
            } else {
                binding.ratingBar.visibility = View.VISIBLE
                binding.notationTextView.visibility = View.INVISIBLE
            }

            when {
                // Question text is chosen by index in item.content, e.g. French uses index 2.
                // English and any unlisted language use index 0, so content must have at least
                // eight entries for Spanish.
                language.language == Locale.FRENCH.language -> binding.questionTextView.text = item.content[2]
                language.language == Locale("es").language -> binding.questionTextView.text = item.content[7]
                language.language == Locale.GERMAN.language -> binding.questionTextView.text = item.content[4]
                language.language == Locale("pt").language -> binding.questionTextView.text = item.content[6]
                language.language == Locale.ENGLISH.language -> binding.questionTextView.text = item.content[0]
                language.language == Locale("nl").language -> binding.questionTextView.text = item.content[3]
                language.language == Locale.ITALIAN.language -> binding.questionTextView.text = item.content[5]
                else -> binding.questionTextView.text = item.content[0]
            }


            val currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user

            // Guardian and child profiles never see the school name. Other profiles see it unless
            // it equals the empty string.
            if (currentUser?.profileType == ProfileType.GUARDIAN || currentUser?.profileType == ProfileType.CHILD) {
                binding.schoolNameTextView.visibility = View.GONE
            } else {
                if (currentUser?.selectedSchool?.name != "") {
                    binding.schoolNameTextView.visibility = View.VISIBLE
                    binding.schoolNameTextView.text = currentUser?.selectedSchool?.name
                } else {
                    binding.schoolNameTextView.visibility = View.GONE
                }
            }


            // Guardians and children get a "rate later" link instead of the anonymity notice.
            if (currentUser?.profileType == ProfileType.GUARDIAN || currentUser?.profileType == ProfileType.CHILD) {
                binding.rateLaterTextView.visibility = View.VISIBLE
                binding.anonymeTextView.visibility = View.GONE
            } else {
                binding.rateLaterTextView.visibility = View.INVISIBLE
                binding.anonymeTextView.visibility = View.VISIBLE
            }

            binding.rateLaterTextView.setOnClickListener {
                // Sets a static flag on NewsFeedFragment before closing, and records no answer.
                NewsFeedFragment.rateLater = true
                activity.finish()
            }

            binding.commentEditText.addTextChangedListener(object : TextWatcher {
                // For text-only questions, send follows whether the comment is non-empty. The
                // counter badge uses one drawable up to 700 characters, another from 701 to 799,
                // and a third at exactly 800; e.g. 750 characters shows "750/800" on
                // rounded_login_active.
                override fun afterTextChanged(s: Editable) {
                    if (item.textOnly == true) {
                        binding.sendButton.isEnabled = s.isNotEmpty()
                    }
                    if (s.length <= 700) {
                        binding.size.background = ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_green, null)

                    }
                    if (701 <= s.length && s.length < 800) {
                        binding.size.background = ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_login_active, null)

                    }
                    if (s.length == 800) {
                        binding.size.background = ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_red, null)

                    }
                    binding.size.text = "${s.length}/800"
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

            binding.sendButton.setOnClickListener {
                // Only the last page submits; every earlier page just stores its answer and moves
                // on.
                if (position == nuaAnswerQuestions.size - 1) {
                    onSendClick(position, binding.irrelevantSwitch.isChecked, binding.ratingBar.rating.toInt(), binding.commentEditText.text.toString())
                } else {
                    onNextClick(position, binding.irrelevantSwitch.isChecked, binding.ratingBar.rating.toInt(), binding.commentEditText.text.toString())

                }
            }

            // Any rating change enables send. The notation text stays hidden in the babilou
            // variant, and the star drawable is tinted with the color returned for the rating,
            // e.g. 3 stars gets the third branch's color.
            binding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                binding.notationTextView.visibility = if (TeltetiaApplication.globalInstance.babilou) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                val color = setupRatingView(rating.toInt(), binding.notationTextView)
                binding.sendButton.isEnabled = true
                val ratingBarDrawable = ratingBar.progressDrawable

                ratingBarDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
            }

            // Restores a previous answer when the page is rebuilt after notifyDataSetChanged. The
            // comment is set first, so the text watcher runs before the block below, and the
            // rating check decides the final send state.
            item.comment?.let { binding.commentEditText.setText(it) }
            item.rating?.let {
                if (item.textOnly == true) {
                    // For text-only questions a stored rating with an empty or missing comment
                    // means the question was marked irrelevant. For rated questions a stored
                    // rating of 0 means the same.
                    binding.irrelevantSwitch.isChecked = item.comment == null || item.comment?.isEmpty()!!
                } else {
                    binding.irrelevantSwitch.isChecked = item.rating != null && item.rating == 0
                }
                binding.ratingBar.rating = item.rating!!.toFloat()
                binding.sendButton.isEnabled = true
            } ?: run {
                // Without a stored rating, send starts disabled even if a comment was restored.
                binding.sendButton.isEnabled = false
            }
            collection.addView(binding.root)
            return binding.root
        }
    }


    /**
     * Marks the question answered before notifyDataSetChanged so that getCount grows by one. The
     * target page then exists for setCurrentItem; e.g. with 4 questions, answering page 0 raises
     * the count from 1 to 2 and moves to page 1.
     */
    private fun onNextClick(position: Int, isIrrelevant: Boolean, rating: Int, comment: String) {
        val item = nuaAnswerQuestions[position]


        item.alreadyAnswer = true
        // A rating of 0 is how "irrelevant" is stored; showEboostIfNeeded later drops these from
        // the average.
        item.rating = if (isIrrelevant) 0 else rating
        item.comment = comment
        notifyDataSetChanged()

        pager.setCurrentItem(position + 1, true)
    }

    /**
     * Stores the last answer, then posts every question in the list, not only this page, as a
     * separate request with a one-element ratings array. The endpoint depends on the profile type.
     */
    private fun onSendClick(position: Int, isIrrelevant: Boolean, rating: Int, comment: String) {

        val item = nuaAnswerQuestions[position]
        item.alreadyAnswer = true
        item.rating = if (isIrrelevant) 0 else rating
        item.comment = comment
        val toast = LoadToast(context)
        toast.setText(context.resources.getString(R.string.sending))
        toast.setTranslationY(200)
        toast.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
        toast.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
        toast.setProgressColor(ResourcesCompat.getColor(context.resources, R.color.primary, null))
        toast.show()


        // Counts callbacks across all requests; successes and failures both count. The listener
        // fires once the count reaches the number of questions, e.g. the third callback of three.
        val count = AtomicInteger(0)
        val onAllResponses = object : OnAllResponsesReceivedListener {
            override fun onAllResponsesReceived() {
                toast.success()
                Toast.makeText(context, context.getString(R.string.poll_thanks), Toast.LENGTH_LONG).show()

                // Wait for 1000ms before calling showEboostIfNeeded()
                Handler(Looper.getMainLooper()).postDelayed({
                    showEboostIfNeeded()
                }, 1000)
            }
        }

        // question.campaign is dereferenced with !!, so each question must carry a campaign before
        // sending.
        for (question in nuaAnswerQuestions) {
            val body = JsonObject()

            val rateObject = JsonObject()
            val rateArray = JsonArray()
            rateObject.addProperty("rating", question.rating)
            rateObject.addProperty("comment", question.comment)
            rateObject.addProperty("campaignId", question.campaign!!.id)
            rateObject.addProperty("questionId", question.id)

            rateArray.add(rateObject)
            body.add("ratings", rateArray)
            // Guardians rate on behalf of the currently selected child, so childId is that child's
            // id. Every other profile sends its own user id.
            body.addProperty("childId", when (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType.let { it }) {
                ProfileType.GUARDIAN -> TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(TeltetiaApplication.instance).id.toInt()
                else -> TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id
            })
            body.addProperty("schoolId", TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(TeltetiaApplication.instance))


            val callback = object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // Counting happens before the success check, so a failed response still
                    // advances the count and the completion path still runs.
                    synchronized(count) {
                        count.incrementAndGet()
                        if (count.get() == nuaAnswerQuestions.size) {
                            onAllResponses.onAllResponsesReceived()
                        }
                    }
                    if (!response.isSuccessful) {
                        toast.error()
                        Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    toast.error()
                    Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show()
                    synchronized(count) {
                        count.incrementAndGet()
                        if (count.get() == nuaAnswerQuestions.size) {
                            onAllResponses.onAllResponsesReceived()
                        }
                    }
                }
            }

            when (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType) {
                ProfileType.GUARDIAN -> {
                    TeltetiaApplication.globalInstance.apiClient.nuaRateForGuardian(body).enqueue(callback)
                }
                ProfileType.CHILD -> {
                    TeltetiaApplication.globalInstance.apiClient.nuaRateForLoggedChild(body).enqueue(callback)
                }
                else -> {
                    TeltetiaApplication.globalInstance.apiClient.nuaRateForPro(body).enqueue(callback)
                }
            }
        }
    }

    /**
     * Averages only the non-zero ratings, so irrelevant and unrated answers are ignored. The
     * eBoost page is offered only when the current school has not validated one and the brand has
     * a non-empty external rating URL. The average must also reach minEboostRating, or 4.5 when
     * that is absent; e.g. ratings 5, 4, 0 give an average of 4.5, which qualifies.
     */
    private fun showEboostIfNeeded() {
        val ratings = nuaAnswerQuestions.map { it.rating ?: 0 }.filter { it != 0 }.toTypedArray()

        if (ratings.isNotEmpty()) {
            val userData = TeltetiaApplication.globalInstance.userManager.currentAccount.userData
            val schools = userData?.validatedEboostSchools
            if (schools == null || !schools.contains(TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(context))) {
                if (TeltetiaApplication.globalInstance.userManager.currentAccount.brand?.externalRatingRedirectUrl?.isNotEmpty() == true) {
                    val average = ratings.average()
                    val top = TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.advisor?.params?.minEboostRating?.toDouble()
                            ?: 4.5

                    if (average >= top) {
                        eBoostShowing = true
                        // Rebuilds the pager into its single eBoost page; the return keeps the
                        // activity open.
                        notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        // Reached when no rating is non-zero or any eBoost condition fails.
        activity.finish()

    }


    /**
     * Sets the mood label for a star count and returns the color used to tint the rating bar.
     * Counts 2 to 4 use alternate label strings in the Familizz app. Any value other than 1 to 4,
     * including 0, takes the last branch.
     */
    private fun setupRatingView(rating: Int, notation: TextView): Int {
        when (rating) {
            1 -> {
                notation.setText(R.string.advisor_answerDialog_mood_poor)
                return Color.parseColor("#e25953")
            }
            2 -> {
                notation.setText(if (TeltetiaApplication.globalInstance.isFamilizzApp) R.string.advisor_answerDialog_mood_average_familizz else R.string.advisor_answerDialog_mood_average)
                return Color.parseColor("#ff7700")
            }
            3 -> {
                notation.setText(if (TeltetiaApplication.globalInstance.isFamilizzApp) R.string.advisor_answerDialog_mood_good_familizz else R.string.advisor_answerDialog_mood_good)
                return Color.parseColor("#ffbf00")
            }
            4 -> {
                notation.setText(if (TeltetiaApplication.globalInstance.isFamilizzApp) R.string.advisor_answerDialog_mood_verygood_familizz else R.string.advisor_answerDialog_mood_verygood)
                return Color.parseColor("#B5E655")
            }
            else -> {
                notation.setText(R.string.advisor_answerDialog_mood_excellent)
                return Color.parseColor("#00a050")
            }
        }
    }

    companion object {
        /**
         * Does nothing for a null activity or when no focused view has a window token to close the
         * keyboard from.
         */
        fun hideSoftKeyboard(activity : Activity?) {
            if (activity != null) {
                val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                if (activity.currentFocus != null && activity.currentFocus!!.windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                }
            }
        }
    }
}
