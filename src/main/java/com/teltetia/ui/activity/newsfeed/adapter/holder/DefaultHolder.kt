/*
 * Binds one news-feed post to its item view and handles the taps on it. handleShareParts is the
 * main bind step: it fills the header and text from the post's reference, sets up the options
 * menu, then picks a footer. Guardian and child profiles get four reaction SparkButtons; other
 * profiles get one react button with a popup, plus share, view-count and reaction totals. Reaction
 * taps change the user-id sets on the NewsObject first, redraw, then call makeLike or removeLike
 * on NewsFeedViewModel with bindingAdapterPosition. Data goes to other screens through
 * SharedPreferences keys, and all holders share the companion photoGridViewModel.
 */
package com.teltetia.ui.activity.newsfeed.adapter.holder

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.github.pgreze.reactions.ReactionsConfig
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.data.model.NewsImage
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.Attachment
import com.teltetia.data.model.news.Reference
import com.teltetia.data.model.news.Views
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.album.PhotoGridViewModel
import com.teltetia.ui.activity.album.PhotosGridActivity
import com.teltetia.ui.activity.cgu.Role
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.ViewerPopup
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsSchool
import com.teltetia.ui.activity.newsfeed.model.NewsSection
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.activity.newsfeed.model.Reaction
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.ui.activity.post.NewPostActivity
import com.teltetia.ui.view.ImageViewerGesture
import com.teltetia.util.DateFormats
import com.teltetia.util.loadAvatar
import com.varunest.sparkbutton.SparkButton

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import timber.log.Timber

/**
 * Open so subclasses can reuse the binding logic. The activity is used as the LifecycleOwner for
 * LiveData, as the window whose alpha is animated, and to start other activities. All views are
 * looked up once, here in the constructor, and are rebound for each post because holders are
 * recycled.
 */
open class DefaultHolder(itemView: View, var newsFeedViewModel: NewsFeedViewModel, var config:ReactionsConfig, var activity:FragmentActivity) : RecyclerView.ViewHolder(itemView) {

    /**
     * Click target in the pro footer that opens the list of viewers.
     */
    private val viewlayout: ConstraintLayout = itemView.findViewById(R.id.viewlayout)
    /**
     * Label naming the current user's reaction in the parent footer; initIcons keeps it INVISIBLE
     * when the user has no reaction.
     */
    private val liketext: TextView = itemView.findViewById(R.id.liketext)
    private val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
    private val timeTextView = itemView.findViewById<TextView>(R.id.timeTextView)
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatarImageView)
    /**
     * Public so subclasses can reach the rendered post text.
     */
    var contentTextView: TextView = itemView.findViewById(R.id.contentTextView)
    private val reactionSparkButton: SparkButton = itemView.findViewById(R.id.reactionSparkButton)
    private val heartSparkButton: SparkButton = itemView.findViewById(R.id.heartSparkButton)
    private val likeSparkButton: SparkButton = itemView.findViewById(R.id.likeSparkButton)
    private val laughSparkButton: SparkButton = itemView.findViewById(R.id.laughSparkButton)
    private val sadSparkButton: SparkButton = itemView.findViewById(R.id.sadSparkButton)
    /**
     * Filled from the view_count string with the number of viewer ids.
     */
    private val tvViewCount: TextView = itemView.findViewById(R.id.tv_view_count)
    /**
     * Shows who the post is shared to, or the "all" string when nothing is parsed.
     */
    private val tvShareTo: TextView = itemView.findViewById(R.id.tv_share_to)
    /**
     * Total reactions across the four types, written by handleBottomLikePro.
     */
    private val likecount: TextView = itemView.findViewById(R.id.likecount)
    var downloadic: ImageView = itemView.findViewById(R.id.downloadic)
    /**
     * The four small icons from here to sadIcon each show only while at least one user holds that
     * reaction type.
     */
    private val likeIcon: ImageView = itemView.findViewById(R.id.likeIcon)
    private val heartIcon: ImageView = itemView.findViewById(R.id.heartIcon)
    private val laughIcon: ImageView = itemView.findViewById(R.id.laughIcon)

    private val sadIcon: ImageView = itemView.findViewById(R.id.sadIcon)
    /**
     * Row holding likecount and the small icons; tapping it lists who reacted.
     */
    private val reactLayout: LinearLayout = itemView.findViewById(R.id.reactlayout)
    /**
     * After handleBottom runs for a post with a reference and a logged-in user, exactly one of
     * parentFooter and proFooter is VISIBLE.
     */
    private val parentFooter: ConstraintLayout = itemView.findViewById(R.id.parent)
    private val proFooter: ConstraintLayout = itemView.findViewById(R.id.pro)
    /**
     * Also used as the Snackbar anchor and as the context source for the confirmation dialogs.
     */
    private val menuButton: ImageView = itemView.findViewById(R.id.menuButton)
    /**
     * Single reaction button for non-parent profiles; it is hidden for scheduled posts and polls.
     */
    private val reactButton: ImageView = itemView.findViewById(R.id.reactButton)

    /**
     * Animates the activity window's alpha from its current value to endAlpha. The LayoutParams
     * object is reassigned to window.attributes on every frame because changes to it only take
     * effect on assignment.
     */
    private fun changeWndBgAlpha(endAlpha: Float) {
        val lp: WindowManager.LayoutParams = activity.window.attributes
        val startAlpha = lp.alpha
        // Brightening is slower than dimming. For example, 1.0 to 0.4 lasts 300 ms and 0.4 back to
        // 1.0 lasts 600 ms.
        val duration = if (endAlpha > startAlpha) 600 else 300
        val animator = ValueAnimator.ofFloat(startAlpha, endAlpha)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            lp.alpha = valueAnimator.animatedValue as Float
            activity.window.attributes = lp
        }
        animator.setDuration(duration.toLong()).start()
    }

    // Delivers a single value, then stops observing
    private fun <T> LiveData<T>.observeOnce(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<T>
    ) =
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                // The wrapper detaches before forwarding, so it is gone even if the forwarded
                // observer throws or sets a new value.
                removeObserver(this)
                observer.onChanged(value)
            }
        })



    /**
     * Opens the post's images. Fewer than four images go through photoGridViewModel and an
     * in-place viewer. Four or more are serialised to preferences and shown in PhotosGridActivity.
     * For example, 3 attachments open the viewer at position, while 4 start the grid.
     */
    fun clickOnImage(
        attachments: List<Attachment>?,
        position: Int?,
        transition: View?,
        album: Boolean,
        titre: String = "titre"
    ) {

        val imageUrls: MutableList<NewsImage> = mutableListOf()
        if (attachments != null) {
            for (item in attachments) {
                // Each attachment becomes one NewsImage at prefix_url + filename. The boolean is
                // false when attached is non-empty and true when attached is null or empty.
                if (item.attached?.isNotEmpty() == true) {
                    val url = item.prefix_url + item.filename
                    imageUrls.add(NewsImage(item.id, url, false))
                } else {
                    val url = item.prefix_url + item.filename
                    imageUrls.add(NewsImage(item.id, url, true))
                }
            }
        }
        // With no attachments nothing happens, and noreload is left untouched.
        if (imageUrls.isEmpty()) return
        // Set on every non-empty tap, before either path leaves the feed.
        NewsFeedFragment.noreload = true
        if (imageUrls.size < 4) {
            // A fresh LiveData is needed because the view model is shared by every holder.
            // Otherwise a new observer would at once receive the value left by an earlier tap.
            photoGridViewModel.imagesUrlsResult = MutableLiveData()
            photoGridViewModel.handleViewer(imageUrls)
            // Fires once, on the first value; a null or empty list shows nothing. position is
            // passed on as the viewer's start index.
            photoGridViewModel.imagesUrlsResult.observeOnce(activity) { value ->
                if (value != null && value.size > 0) {
                    val externalUrls: MutableList<String> = mutableListOf()
                    externalUrls.addAll(value)
                    ImageViewerGesture.showImage(externalUrls, position, null, activity as Activity,null)
                }
            }
        } else {
            val intent = Intent(itemView.context, PhotosGridActivity::class.java)
            // The grid gets its list through the "photogrid" preference rather than the intent.
            // apply updates the in-memory preferences at once, so the started activity can read
            // the list.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(itemView.context)
            val editor = sharedPreferences.edit()
            editor.putString("photogrid", Gson().toJson(imageUrls))
            editor.apply()
            // The shared-element path runs only when album is true and a view is given. The view
            // must carry a transition name, because the !! throws if it has none.
            if (transition != null && album == true) {
                val activity = activity as Activity
                val transitionName = ViewCompat.getTransitionName(transition)!!
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, transition, transitionName
                )
                // The title and the header's date text go along only on the transition path.
                intent.putExtra("title", titre)
                intent.putExtra("dateFormatted", timeTextView.text)
                activity.startActivity(
                    intent,
                    options.toBundle()
                )
            } else {
                // Plain start with no title or date extras.
                activity.startActivity(intent)
            }

        }

    }




    /**
     * Main bind step; the order is header and content, then menu rights, then the pro react
     * button, then footer and schedule state. current is used only by handleHeader, for posts
     * whose owner is missing from users. A null newsObject skips everything except
     * handleRightsEdition, which then does nothing.
     */
    fun handleShareParts(
        newsObject: NewsObject?,
        current: User,
        users: HashMap<Int, NewsUser>,
        schools: HashMap<Int, NewsSchool>,
        sections: HashMap<Int, NewsSection>
    ) {


        newsObject?.reference?.let {
            // header
            handleHeader(it, users, current)
            // Contenu de la news
            if (it.content?.isNotEmpty() == true) {
                // Newlines become <br /> because Html.fromHtml collapses plain whitespace. For
                // example, "a\nb" renders on two lines. API 24 and later use the overload that
                // takes flags.
                contentTextView.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentTextView.text = Html.fromHtml(
                        it.content?.replace("\n","<br />"),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                    )
                } else {
                    contentTextView.text = Html.fromHtml(it.content?.replace("\n","<br />"))
                }
                // A long press copies the raw reference content, not the rendered HTML, and
                // returns true to consume the press.
                contentTextView.setOnLongClickListener {
                    val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(newsObject.reference!!.content, newsObject.reference!!.content)
                    clipboard.setPrimaryClip(clip)
                    Snackbar.make(contentTextView.context, contentTextView, contentTextView.context.getString(R.string.copied_to_clipboard), Snackbar.LENGTH_LONG).show()
                    true
                }
            } else {
                // Null or empty content hides the text view entirely.
                contentTextView.visibility = View.GONE
            }



        }




        // Gestion des différents droits (suppression, edition, tc..)
        handleRightsEdition(newsObject,newsObject?.reference?.owner_id?.let { users.get(it) })
        // Gestion des likes


        if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType==ProfileType.GUARDIAN
            || TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType==ProfileType.CHILD){
        }
        else{
            // Only non-guardian, non-child profiles get the pro react button; parents get
            // SparkButtons through handleBottom instead.
            handleAddLikeForPro(newsObject)
        }

        // Gestion du dossier partage
        newsObject?.let {
            // Chooses and fills the footer according to the current user's profile type.
            handleBottom(newsObject,
                newsObject.referenceType,
                users,
                schools,
                sections)


            // Found on each bind with safe calls, so layouts without these views still bind.
            val scheduleTextView = itemView.findViewById<TextView>(R.id.scheduleTextView)
            val scheduleLayout = itemView.findViewById<LinearLayout>(R.id.scheduleLayout)
            // A non-null publishedAt dims the whole item to half opacity, hides the react button
            // and shows the schedule line. The else branch must restore opacity because a recycled
            // holder may have been dimmed.
            if (newsObject.publishedAt != null) {

                itemView.alpha = 0.5F
                reactButton.visibility = View.GONE
                scheduleLayout?.visibility = View.VISIBLE
                val date = DateFormats.parseNewsFeedDate(newsObject.publishedAt)
                val dateFormat = SimpleDateFormat("dd MMM", Utils.locale(itemView.resources))
                // This format is used only for its pattern string, which String.format fills with
                // hour and minute. For example, 9:05 becomes "09:05".
                val timeFormat = SimpleDateFormat("%02d:%02d", Utils.locale(itemView.resources))
                scheduleTextView?.let{
                    // Fills the scheduling_scheduledFor template with a locale "dd MMM" date and
                    // the zero-padded time.
                    it.text = String.format(
                        itemView.context.getString(R.string.scheduling_scheduledFor),
                        dateFormat.format(date as Date).toString(),
                        String.format(
                            timeFormat.toPattern(),
                            date.hours,
                            date.minutes
                        )
                    )
                }
            } else {
                itemView.alpha = 1F
                scheduleLayout?.visibility = View.GONE
            }


        }


    }

    /**
     * Asking for confirmation before opening the email report for the post; cancel does nothing.
     */
    private fun reportPostDialog(view: View, id:Int) {
        AlertDialog.Builder(view.context).setTitle(R.string.confirm)
            .setMessage(R.string.report_post_confirm)
            .setPositiveButton(R.string.yes) { di, i ->
                messageUsReportPost(id)
            }.setNegativeButton(R.string.cancel) { di, i ->
            }.show()
    }

    /**
     * Yes stores the post id through hidePost.
     */
    private fun hidePostDialog(view: View, id:Int) {
        AlertDialog.Builder(view.context).setTitle(R.string.confirm)
            .setMessage(R.string.hide_text)
            .setPositiveButton(R.string.yes) { di, i ->
                hidePost(id, view.context)
            }.setNegativeButton(R.string.cancel) { di, i ->
            }.show()
    }

    /**
     * The message uses "first last" from newsUser. A null user sends id 0 in the report.
     */
    private fun reportUserDialog(view: View, newsUser: NewsUser?) {
        val reportUserConfirmation: String = view.resources.getString(R.string.report_user_confirm,"${newsUser?.firstname} ${newsUser?.lastname}")
        AlertDialog.Builder(view.context).setTitle(R.string.confirm)
            .setMessage(reportUserConfirmation)
            .setPositiveButton(R.string.yes) { di, i ->
                messageUsReportUser(newsUser?.id ?: 0)
            }.setNegativeButton(R.string.cancel) { di, i ->
            }.show()
    }

    /**
     * Yes needs a non-null newsUser, since the !! throws otherwise.
     */
    private fun blockUserDialog(view: View,  newsUser: NewsUser?) {
        val blockUserConfirmation: String = view.resources.getString(R.string.block_user_confirm,"${newsUser?.firstname} ${newsUser?.lastname}")
        AlertDialog.Builder(view.context).setTitle(R.string.confirm)
            .setMessage(blockUserConfirmation)
            .setPositiveButton(R.string.yes) { di, i ->
                blockUser(newsUser!!.id, view.context)
            }.setNegativeButton(R.string.cancel) { di, i ->
            }.show()
    }

    /**
     * Adds the post id, as a string, to the "postsBlocked" string set in default preferences. The
     * set is copied before adding because the set returned by getStringSet must not be changed in
     * place. Adding an id already there leaves the set unchanged.
     */
    private fun hidePost(postId: Int, context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        val set = sharedPreferences.getStringSet("postsBlocked", mutableSetOf())
        Timber.tag("PostsBLOCKED").d("${set.toString()}")
        val updatedSet = mutableSetOf<String>() // Create a mutable set (this will allow modifications)
        if (set != null) {
            updatedSet.addAll(set)
        }
        updatedSet.add(postId.toString())
        editor.putStringSet("postsBlocked", updatedSet)
        editor.apply()
        // Confirmation Snackbar anchored to the menu button.
        Snackbar.make(menuButton, context.getString(R.string.hide_post_confirm_toast), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Same pattern as hidePost, but for the "usersBlocked" set and a user id.
     */
    private fun blockUser(userId: Int, context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        val set = sharedPreferences.getStringSet("usersBlocked", mutableSetOf())
        Timber.tag("UsersBLOCKED").e("${set.toString()}")
        val updatedSet = mutableSetOf<String>() // Create a mutable set (this will allow modifications)
        if (set != null) {
            updatedSet.addAll(set)
        }
        updatedSet.add(userId.toString())
        editor.putStringSet("usersBlocked", updatedSet)
        editor.apply()
        Snackbar.make(menuButton, context.getString(R.string.block_user_confirm_toast), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Builds a mailto ACTION_SENDTO intent with fixed recipient and subject. The body carries the
     * news id and passes through trimIndent, which drops the leading and trailing blank lines and
     * the common indent. For example, id 42 gives a line "******* News ID : 42   ******". The user
     * picks the app through a chooser.
     */
    fun messageUsReportPost(newsId: Int) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:") // Only email apps handle this.
            putExtra(Intent.EXTRA_EMAIL, arrayOf("signalement@support.example")) // recipients
            putExtra(Intent.EXTRA_CC, arrayOf("")) // recipients
            putExtra(
                Intent.EXTRA_TEXT,
                "\n     -------------------------\n     Platform : ANDROID\n     Application : popApp\n     Version : 4.10.4\n     ******* News ID : $newsId   ******\n     -------------------------\n     ".trimIndent()
            )
            putExtra(Intent.EXTRA_SUBJECT, "Signaler une publication")
        }
        activity.startActivity(Intent.createChooser(sendIntent, "Signaler une publication"))
    }

    /**
     * Same as messageUsReportPost, but the body carries the user id and the subject differs.
     */
    fun messageUsReportUser(userId: Int) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:") // Only email apps handle this.
            putExtra(Intent.EXTRA_EMAIL, arrayOf("signalement@support.example")) // recipients
            putExtra(Intent.EXTRA_CC, arrayOf("")) // recipients
            putExtra(
                Intent.EXTRA_TEXT,
                "\n     -------------------------\n     Platform : ANDROID\n     Application : popApp\n     Version : 4.10.4\n     ******* User ID : $userId   ******\n     -------------------------\n     ".trimIndent()
            )
            putExtra(Intent.EXTRA_SUBJECT, "Signaler un utilisateur")
        }
        activity.startActivity(Intent.createChooser(sendIntent, "Signaler un utilisateur"))
    }

    /**
     * Draws the parent buttons without animation, then binds them to reaction ids 1, 2, 3 and 5;
     * there is no id 4. The listeners are set again on each bind, so they always capture the
     * current post.
     */
    private fun handleLikeForParent(newsObject: NewsObject?) {
        newsObject?.let {
            initIcons(it, false)
            heartSparkButton.setOnClickListener {
                makeLike(newsObject, 1, it, newsObject.id)
            }
            likeSparkButton.setOnClickListener {
                makeLike(newsObject, 2, it, newsObject.id)
            }
            laughSparkButton.setOnClickListener {
                makeLike(newsObject, 3, it, newsObject.id)
            }
            sadSparkButton.setOnClickListener {
                makeLike(newsObject, 5, it, newsObject.id)
            }
        }
    }

    /**
     * Does nothing when there is no logged-in user. The user is first removed from all four sets,
     * so they hold at most one reaction.
     */
    private fun makeLike(newsObject: NewsObject?, pos: Int, view: View, id: Int) {
        val view = view as SparkButton
        val currentUserid =
            TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id
        if (currentUserid != null) {
            newsObject!!.reactions.reactionKeyTypeValueUserId.TYPE1.remove(currentUserid)
            newsObject.reactions.reactionKeyTypeValueUserId.TYPE2.remove(currentUserid)
            newsObject.reactions.reactionKeyTypeValueUserId.TYPE3.remove(currentUserid)
            newsObject.reactions.reactionKeyTypeValueUserId.TYPE5.remove(currentUserid)
            // A checked button means the user is taking back their reaction. initIcons then finds
            // no match, shows every allowed button unchecked, and removeLike is sent.
            if (view.isChecked) {
                liketext.visibility = View.INVISIBLE
                initIcons(newsObject, true)
                view.isChecked = false
                newsFeedViewModel.removeLike(newsObject.id, bindingAdapterPosition)
            } else {
                // Checked before initIcons, which checks it again and plays the animation.
                // initIcons also hides the other buttons. For example, with pos 3, only laugh
                // stays visible and liketext shows the laugh string.
                view.isChecked = true
                when (pos) {
                    1 -> {
                        newsObject.reactions.reactionKeyTypeValueUserId.TYPE1.add(currentUserid)
                    }

                    2 -> {
                        newsObject.reactions.reactionKeyTypeValueUserId.TYPE2.add(currentUserid)
                    }

                    3 -> {
                        newsObject.reactions.reactionKeyTypeValueUserId.TYPE3.add(currentUserid)
                    }

                    5 -> {
                        newsObject.reactions.reactionKeyTypeValueUserId.TYPE5.add(currentUserid)
                    }
                }
                initIcons(newsObject, true)
                // id comes from the callers as newsObject.id; the position lets the view model
                // find the row.
                newsFeedViewModel.makeLike(id, pos, bindingAdapterPosition)
            }


        }
    }
    /*****
     * Reaction button for professional profiles
     *
     *  */



    private fun handleAddLikeForPro(
        newsObject: NewsObject?,
    ) {
        // Runs only when the post and its reactions exist. The allowed ids come from the account's
        // communication params, defaulting to 1, 2 and 3. first() below needs the reaction list to
        // be non-empty.
        if (newsObject !== null && newsObject.reactions != null) {
            reactButton.visibility = View.VISIBLE
            val allowedReactions = TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.communication?.params?.allowedReactions ?: listOf(1, 2, 3)
            val reactionsData = newsObject.reactions.reactionKeyTypeValueUserId
            val reactions = Reaction.getReactionsFromList(allowedReactions)
            // 0 stands for no logged-in user in the set lookups that follow.
            val currentUserId = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id ?: 0
            // Takes the first allowed reaction whose set contains the user. Other sets are
            // ignored, for example type 5 when only 1 to 3 are allowed.
            val userLike: Reaction? = reactions.find { reaction ->
                when (reaction.id) {
                    1 -> reactionsData.TYPE1.contains(currentUserId)
                    2 -> reactionsData.TYPE2.contains(currentUserId)
                    3 -> reactionsData.TYPE3.contains(currentUserId)
                    5 -> reactionsData.TYPE5.contains(currentUserId)
                    else -> false
                }
            }
            // With no reaction, the button shows the first reaction's unselected image. The
            // selected flags set here drive the add or remove choice in the popup.
            if (userLike == null) {
                val defaultReaction = reactions.first()
                reactButton.setImageDrawable(AppCompatResources.getDrawable(
                    reactButton.context,
                    defaultReaction.unselectedDrawable))
                defaultReaction.selected = false
            } else {
                userLike.selected = true
                reactButton.setImageDrawable(AppCompatResources.getDrawable(
                    reactButton.context,
                    userLike.selectedDrawable))
            }
            reactButton.setOnClickListener {
                showReactionPopupMenu(newsObject, reactions, currentUserId)
            }

        }

    }

    /**
     * Builds a popup with one icon per reaction, each showing its selected drawable. The margins
     * are 8 pixels on each side.
     */
    private fun showReactionPopupMenu(newsObject: NewsObject, reactions: List<Reaction>, currentUserid: Int){
        val layoutInflater = LayoutInflater.from(reactButton.context)
        val popupView = layoutInflater.inflate(R.layout.popup_menu_layout, null)
        val linearLayout: LinearLayout = popupView.findViewById(R.id.linearLayout)
        val popupMenu = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        reactions.forEach { reaction ->
            val menuItem = ImageView(reactButton.context)
            menuItem.setImageResource(reaction.selectedDrawable)
            menuItem.setOnClickListener {
                // A tap on the chosen reaction takes it off (the button shows none), and the flags
                // follow, so the next tap adds or removes as the button shows.
                reactButton.setImageDrawable(AppCompatResources.getDrawable(
                    reactButton.context,
                    if (reaction.selected) reactions.first().unselectedDrawable else reaction.selectedDrawable))
                // Must run before the flags change, because setReactions reads reaction.selected
                // as "was chosen before this tap."
                setReactions(newsObject, currentUserid, reaction)
                // For example, with heart selected, tapping laugh makes chosen true, clears heart
                // and marks laugh. Tapping heart again would make chosen false and leave every
                // reaction unselected.
                val chosen = !reaction.selected
                reactions.forEach { it.selected = false }
                reaction.selected = chosen
                popupMenu.dismiss()
            }

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(8, 0, 8, 0)
            menuItem.layoutParams = layoutParams
            linearLayout.addView(menuItem)
        }
        // Set before showing, since PopupWindow applies focusability only when it is shown.
        popupMenu.isFocusable = true
        popupMenu.showAsDropDown(reactButton, 0, 0)
    }

    /**
     * Clears the user from all four sets, then either removes the reaction or adds the tapped one.
     * A reaction that was selected sends removeLike and adds nothing. Otherwise the user id goes
     * into the matching set and makeLike is sent. Ids other than 1, 2 and 3 use TYPE5.
     */
    private fun setReactions(newsObject: NewsObject, currentUserid: Int, reaction: Reaction) {
        newsObject.reactions.reactionKeyTypeValueUserId.TYPE1.remove(currentUserid)
        newsObject.reactions.reactionKeyTypeValueUserId.TYPE2.remove(currentUserid)
        newsObject.reactions.reactionKeyTypeValueUserId.TYPE3.remove(currentUserid)
        newsObject.reactions.reactionKeyTypeValueUserId.TYPE5.remove(currentUserid)

        when (reaction.id) {
            1 -> {
                if (reaction.selected){
                    newsFeedViewModel.removeLike(
                        newsObject.id,
                        bindingAdapterPosition
                    )
                }else{
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE1.add(currentUserid)
                    newsFeedViewModel.makeLike(
                        newsObject.id,
                        reaction.id,
                        bindingAdapterPosition
                    )
                }
            }

            2 -> {
                if (reaction.selected){
                    newsFeedViewModel.removeLike(newsObject.id, bindingAdapterPosition)
                }else{
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE2.add(currentUserid)
                    newsFeedViewModel.makeLike(newsObject.id, reaction.id, bindingAdapterPosition)
                }
            }

            3 -> {
                if (reaction.selected){
                    newsFeedViewModel.removeLike(newsObject.id, bindingAdapterPosition)
                }else{
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE3.add(currentUserid)
                    newsFeedViewModel.makeLike(newsObject.id, reaction.id, bindingAdapterPosition)
                }
            }

            else -> {
                if (reaction.selected){
                    newsFeedViewModel.removeLike(newsObject.id, bindingAdapterPosition)
                }else{
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE5.add(currentUserid)
                    newsFeedViewModel.makeLike(newsObject.id, reaction.id, bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * Does nothing unless the post has a reference and a user is logged in. Guardian and child
     * profiles get the parent footer, except on polls. Other profiles get the pro footer with
     * share target, view count and reaction totals.
     */
    private fun handleBottom(
        newsObject: NewsObject?,
        referenceType:ReferenceType?,
        users: HashMap<Int, NewsUser>,
        schools: HashMap<Int, NewsSchool>,
        sections: HashMap<Int, NewsSection>
    ) {
        newsObject?.apply {
            this.reference?.let {
                TeltetiaApplication.globalInstance.userManager.currentAccount.user?.let {
                    if (it.profileType == ProfileType.GUARDIAN || it.profileType == ProfileType.CHILD) {
                        proFooter.visibility = View.GONE
                        if (referenceType == ReferenceType.POLL) {
                            parentFooter.visibility = View.GONE
                        } else {
                            parentFooter.visibility = View.VISIBLE
                            handleLikeForParent(this)
                        }
                    } else {
                        parentFooter.visibility = View.GONE
                        proFooter.visibility = View.VISIBLE
                        // The sharing text comes from Utils.sharings with the lookup maps and the
                        // owner id. An empty result falls back to the "all" string.
                        val shareTo = with(Utils) { sharings.parseSharing(
                            users, schools, sections,
                            reference?.owner_id
                        ) }
                        if (shareTo.isEmpty()) {
                            tvShareTo.text = tvShareTo.context.resources.getString(R.string.all)
                        } else {
                            tvShareTo.text = shareTo

                        }

                        var readingViewCount = 0
                        // Without views or userIds, the count shows zero and the click listener
                        // is cleared.
                        if (this.views != null && this.views?.userIds != null) {
                            if (this.views?.userIds!!.size > 0) {
                                readingViewCount = this.views?.userIds!!.size
                            }
                            // For example, 3 viewer ids format view_count with 3.
                            var tmpStr = String.format(
                                tvViewCount.context.getText(R.string.view_count)
                                    .toString(), readingViewCount
                            )
                            tvViewCount.text = tmpStr;
                            viewlayout.setOnClickListener {
                                // Opens the viewer list only while the holder is still bound to an
                                // item and at least one view exists.
                                if (bindingAdapterPosition != RecyclerView.NO_POSITION && readingViewCount > 0) {
                                    it?.context?.let { context ->
                                        ViewerPopup.showViewerList(
                                            context,
                                            this.views!!,
                                            users,
                                            false
                                        )
                                    }
                                }
                            }
                        } else {
                            tvViewCount.text = String.format(
                                tvViewCount.context.getText(R.string.view_count)
                                    .toString(), readingViewCount
                            )
                            // Clearing matters because a recycled holder would otherwise keep the
                            // listener from its previous post.
                            viewlayout.setOnClickListener(null)
                        }
                        // Likes
                        handleBottomLikePro(referenceType, newsObject, users)
                    }
                }


            }

        }
    }

    /**
     * Sums the four reaction sets. For example, 2 + 1 + 0 + 0 gives "3", and the row shows with
     * the heart and like icons. Polls hide both the react button and the totals row.
     */
    private fun handleBottomLikePro(referenceType: ReferenceType?, newsObject: NewsObject, users: HashMap<Int, NewsUser>) {
        if (referenceType != ReferenceType.POLL) {
            val likeCount = newsObject.reactions.reactionKeyTypeValueUserId.TYPE1.size +
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE2.size +
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE3.size +
                    newsObject.reactions.reactionKeyTypeValueUserId.TYPE5.size

            if (likeCount > 0) {
                likecount.text = likeCount.toString()
                reactLayout.visibility = View.VISIBLE
                handeLikeIcons(newsObject)
                reactLayout.setOnClickListener {
                    // Reaction mode of the viewer list. It gets an empty Views and user map, and
                    // the reaction entries come from createReactions.
                    ViewerPopup.showViewerList(
                        it.context, Views(), HashMap(), true,
                        ViewerPopup.createReactions(newsObject.reactions.reactionKeyTypeValueUserId, users)
                    )
                }
            } else {
                reactLayout.visibility = View.GONE
            }
        } else {
            reactButton.visibility = View.GONE
            reactLayout.visibility = View.GONE


        }

    }

    /**
     * TYPE1 maps to heart, TYPE2 to like, TYPE3 to laugh and TYPE5 to sad. Each icon is visible
     * exactly when its set is non-empty.
     */
    private fun handeLikeIcons(newsObject: NewsObject){
        val icons = newsObject.reactions.reactionKeyTypeValueUserId
        if (icons.TYPE1.size > 0) heartIcon.visibility = View.VISIBLE else heartIcon.visibility = View.GONE
        if (icons.TYPE2.size > 0) likeIcon.visibility = View.VISIBLE else likeIcon.visibility = View.GONE
        if (icons.TYPE3.size > 0) laughIcon.visibility = View.VISIBLE else laughIcon.visibility = View.GONE
        if (icons.TYPE5.size > 0) sadIcon.visibility = View.VISIBLE else sadIcon.visibility = View.GONE

    }

    /**
     * Menu is hidden for DAILY_TRANSMISSION posts, though the listener is still attached. The
     * position is checked at tap time, because it is NO_POSITION once the item has left the
     * adapter.
     */
    private fun handleRightsEdition(newsObject: NewsObject?, newsUser: NewsUser?) {
        val current =
            TeltetiaApplication.globalInstance.userManager.currentAccount.user
        val reference = newsObject?.reference
        if (current != null && reference != null) {
            if (newsObject?.referenceType == ReferenceType.DAILY_TRANSMISSION) {
                menuButton.visibility = View.GONE
            } else {
                menuButton.visibility = View.VISIBLE
            }
            menuButton.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    showPopupMenu(it, newsObject, bindingAdapterPosition, newsUser)

                }
            }
        }
    }

    private fun deleteNews(
        context: Context, position: Int, postid: Int, referenceType: ReferenceType?
    ) {
        // Uses the framework AlertDialog. Only the positive button asks the view model to delete
        // the post.
        android.app.AlertDialog.Builder(context).setTitle(R.string.confirm)
            .setMessage(R.string.sure_to_delete_news)
            .setPositiveButton(R.string.delete) { di, i ->
                newsFeedViewModel.deletePost(postid, position,referenceType)
            }.setNegativeButton(R.string.cancel) { di, i ->
                di.dismiss()
            }.show()
    }



    /**
     * Inflates a full-width options popup on every tap and hides entries by ownership and the
     * author's role. The owner keeps modify and delete, but loses report, hide and block. For
     * non-owners, modify and delete appear only for certain pairs. A DIRECTOR author can be edited
     * by a COORDINATOR. A TEACHER author can be edited by a DIRECTOR or COORDINATOR. COORDINATOR,
     * SPONSOR and other roles never can.
     */
    private fun showPopupMenu(
        v: View?, newsObject: NewsObject?, bindingAdapterPosition: Int, newsUser: NewsUser?
    ) {
        val layoutInflater = LayoutInflater.from(v?.context)
        val popupView = layoutInflater.inflate(R.layout.ppw_edit_newsfeed, null)
        val popupMenu = PopupWindow(
            popupView,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        popupMenu.isOutsideTouchable = true
        popupMenu.isFocusable = true
        val modifyTextView: TextView = popupView.findViewById(R.id.modifyTextView)
        val deleteTextView: TextView = popupView.findViewById(R.id.deleteTextView)
        val reportPostTextView: TextView = popupView.findViewById(R.id.reportPostTextView)
        val hidePostTextView: TextView = popupView.findViewById(R.id.hidePostTextView)
        val reportUserTextView: TextView = popupView.findViewById(R.id.reportUserTextView)
        val blockUserTextView: TextView = popupView.findViewById(R.id.blockUserTextView)
        val dividerDeleteView: View = popupView.findViewById(R.id.dividerDelete)
        val dividerReportPostView: View = popupView.findViewById(R.id.dividerReportPost)
        val dividerHidePostView: View = popupView.findViewById(R.id.dividerHidePost)
        val dividerReportUserView: View = popupView.findViewById(R.id.dividerReportUser)
        val dividerBlockUserView: View = popupView.findViewById(R.id.dividerBlockUser)
        if (newsObject != null) {
            // reset elements
            dividerDeleteView.visibility = View.VISIBLE
            dividerReportPostView.visibility = View.VISIBLE
            dividerHidePostView.visibility = View.VISIBLE
            dividerReportUserView.visibility = View.VISIBLE
            dividerBlockUserView.visibility = View.VISIBLE

            // set new
            reportUserTextView.text = reportUserTextView.resources.getString(
                R.string.report_user,
                "${newsUser?.firstname} ${newsUser?.lastname}"
            )
            blockUserTextView.text = blockUserTextView.resources.getString(
                R.string.block_user,
                "${newsUser?.firstname} ${newsUser?.lastname}"
            )

            // A poll whose optionOwnerIds is non-empty loses the modify entry, even for its owner.
            if (newsObject.referenceType == ReferenceType.POLL) {
                if (newsObject.poll?.optionOwnerIds?.isNotEmpty() == true) {
                    dividerDeleteView.visibility = View.GONE
                    modifyTextView.visibility = View.GONE
                }
            }
            val currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user

            // Ids are compared as strings.
            if (newsObject.reference?.owner_id.toString() == currentUser?.id.toString()) {
                reportPostTextView.visibility = View.GONE
                hidePostTextView.visibility = View.GONE
                reportUserTextView.visibility = View.GONE
                blockUserTextView.visibility = View.GONE
                dividerReportPostView.visibility = View.GONE
                dividerHidePostView.visibility = View.GONE
                dividerReportUserView.visibility = View.GONE
                dividerBlockUserView.visibility = View.GONE
            } else {
                when (newsUser?.role) {
                    Role.COORDINATOR, Role.SPONSOR -> {
                        modifyTextView.visibility = View.GONE
                        dividerDeleteView.visibility = View.GONE
                        deleteTextView.visibility = View.GONE
                        dividerReportPostView.visibility = View.GONE
                    }

                    Role.DIRECTOR -> {
                        if (currentUser?.profileType != ProfileType.COORDINATOR) {
                            modifyTextView.visibility = View.GONE
                            dividerDeleteView.visibility = View.GONE
                            deleteTextView.visibility = View.GONE
                            dividerReportPostView.visibility = View.GONE
                        }
                    }

                    Role.TEACHER -> {
                        if (currentUser?.profileType != ProfileType.DIRECTOR && currentUser?.profileType != ProfileType.COORDINATOR) {
                            modifyTextView.visibility = View.GONE
                            dividerDeleteView.visibility = View.GONE
                            deleteTextView.visibility = View.GONE
                            dividerReportPostView.visibility = View.GONE
                        }
                    }

                    else -> {
                        modifyTextView.visibility = View.GONE
                        dividerDeleteView.visibility = View.GONE
                        deleteTextView.visibility = View.GONE
                        dividerReportPostView.visibility = View.GONE
                    }
                }
            }
            // Hands the whole post to NewPostActivity as JSON under the "newsObject" preference.
            modifyTextView.setOnClickListener {
                val intent = Intent(it.context, NewPostActivity::class.java)
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(it.context)
                val editor = sharedPreferences.edit()
                editor.putString("newsObject", Gson().toJson(newsObject))
                editor.apply()
                popupMenu.dismiss()
                activity.startActivity(intent)
            }
            // Deletes by the reference id, not newsObject.id. The position is the one captured
            // when the menu opened.
            deleteTextView.setOnClickListener {
                deleteTextView.context?.let { it1 ->
                    deleteNews(
                        it1,
                        bindingAdapterPosition,
                        newsObject.reference!!.id,
                        newsObject.referenceType
                    )
                }
                popupMenu.dismiss()
            }

            // The popup closes first, then the confirmation dialog opens.
            reportPostTextView.setOnClickListener {
                popupMenu.dismiss()
                reportPostDialog(menuButton, newsObject.id)
            }

            hidePostTextView.setOnClickListener {
                popupMenu.dismiss()
                hidePostDialog(menuButton, newsObject.id)
            }

            reportUserTextView.setOnClickListener {
                popupMenu.dismiss()
                reportUserDialog(menuButton, newsUser)
            }

            blockUserTextView.setOnClickListener {
                popupMenu.dismiss()
                blockUserDialog(menuButton, newsUser)
            }
            // Dims the window to 0.4 while the menu is open; the dismiss listener brings it back
            // to 1.
            popupMenu.showAsDropDown(v)
            changeWndBgAlpha(0.4F)
            popupMenu.setOnDismissListener { changeWndBgAlpha(1F) }
        }
    }

    /**
     * Fills time, name and avatar. A known owner shows the 24-hour time and "first last". An
     * unknown owner is treated as a daily entry for the current child, with a full date and no
     * time. Parse failures make the time view INVISIBLE so the row keeps its height.
     */
    private fun handleHeader(ref: Reference, users: HashMap<Int, NewsUser>, current: User) {
        try {
            timeTextView.visibility = View.VISIBLE
            val date = DateFormats.parseNewsFeedDate(ref.created_at)
            timeTextView.text = DateFormats.format24H(date, true, Utils.locale(timeTextView.resources))
        } catch (e: ParseException) {
            timeTextView.visibility = View.INVISIBLE
        }

        // Owner looked up by owner_id in the users map supplied for this page.
        val user = users[ref.owner_id]
        if (user != null) {
            avatarImageView.loadAvatar(
                user.mediaAttachmentAvatarId,
                user.id,
                user.firstname.toString(),
                user.lastname.toString()
            )
            // Errors while formatting the name are swallowed, leaving the previous text.
            try {
                nameTextView.text = String.format("%s %s", user.firstname, user.lastname)
            } catch (ign: Throwable) {
            }
        } else {
            // Daily
            try {
                // Uses the child at currentChildPos. A missing child or a failed cast is
                // swallowed, so the name and avatar keep their earlier values.
                val child =
                    (current.children.get(current.currentChildPos)) as Child
                nameTextView.text = nameTextView.context.getString(
                    R.string.daily_childTitle, child.firstname
                )
                avatarImageView.loadAvatar(
                    child.mediaAttachmentAvatarId,
                    child.id.toInt(),
                    child.firstname.toString(),
                    child.lastname.toString()
                )
            } catch (ign: Throwable) {
            }

            // full date without time
            try {
                // Overwrites the time set above with a long locale date such as weekday, day,
                // month and year.
                timeTextView.visibility = View.VISIBLE
                val date = DateFormats.parseNewsFeedDate(ref.created_at)
                val sl = SimpleDateFormat(
                    "EEEE dd MMMM yyyy",
                    Utils.locale(avatarImageView.context.resources)
                )
                timeTextView.text = sl.format(date)
            } catch (e: ParseException) {
                timeTextView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Needs a non-null post, since the !! throws otherwise. It shows the allowed buttons
     * unchecked, with sad hidden under the default list of 1, 2 and 3. Then the first set in the
     * order 1, 2, 3, 5 that holds the user wins. Only that button stays visible and checked, and
     * liketext shows its name and colour. For example, a user in TYPE3 sees only laugh, checked,
     * with a yellow_perso label.
     */
    private fun initIcons(newsObject: NewsObject?, animation: Boolean) {
        val icons = newsObject!!.reactions.reactionKeyTypeValueUserId
        val currentUserid = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id
        if (currentUserid != null) {

            val allowedReactions = TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.communication?.params?.allowedReactions ?: listOf(1, 2, 3)
            heartSparkButton.visibility = if (allowedReactions.contains(1)) View.VISIBLE else View.GONE
            likeSparkButton.visibility = if (allowedReactions.contains(2)) View.VISIBLE else View.GONE
            laughSparkButton.visibility = if (allowedReactions.contains(3)) View.VISIBLE else View.GONE
            sadSparkButton.visibility = if (allowedReactions.contains(5)) View.VISIBLE else View.GONE

            heartSparkButton.isChecked = false
            likeSparkButton.isChecked = false
            laughSparkButton.isChecked = false
            sadSparkButton.isChecked = false

            // Hidden by default, so a post without the user's reaction shows no label.
            liketext.visibility = View.INVISIBLE
            if (icons.TYPE1.contains(currentUserid)) {
                heartSparkButton.visibility = View.VISIBLE
                likeSparkButton.visibility = View.GONE
                laughSparkButton.visibility = View.GONE
                sadSparkButton.visibility = View.GONE
                liketext.visibility = View.VISIBLE
                liketext.text = liketext.context.getString(R.string.reaction_heart)
                liketext.setTextColor(
                    ResourcesCompat.getColor(
                        liketext.context.resources,
                        R.color.coeur1,
                        null
                    )
                )
                // The animation plays only for a tap, not for a plain bind.
                if (animation) heartSparkButton.playAnimation()
                heartSparkButton.isChecked = true

            } else if (icons.TYPE2.contains(currentUserid)) {
                heartSparkButton.visibility = View.GONE
                likeSparkButton.visibility = View.VISIBLE
                laughSparkButton.visibility = View.GONE
                sadSparkButton.visibility = View.GONE
                liketext.visibility = View.VISIBLE
                liketext.text = liketext.context.getString(R.string.reaction_like)
                liketext.setTextColor(
                    ResourcesCompat.getColor(
                        liketext.context.resources,
                        R.color.blue,
                        null
                    )
                )
                if (animation) likeSparkButton.playAnimation()
                likeSparkButton.isChecked = true

            } else if (icons.TYPE3.contains(currentUserid)) {
                heartSparkButton.visibility = View.GONE
                likeSparkButton.visibility = View.GONE
                laughSparkButton.visibility = View.VISIBLE
                sadSparkButton.visibility = View.GONE
                liketext.visibility = View.VISIBLE
                liketext.text = liketext.context.getString(R.string.reaction_laugh)
                liketext.setTextColor(
                    ResourcesCompat.getColor(
                        liketext.context.resources,
                        R.color.yellow_perso,
                        null
                    )
                )
                if (animation) laughSparkButton.playAnimation()
                laughSparkButton.isChecked = true

            } else if (icons.TYPE5.contains(currentUserid)) {
                heartSparkButton.visibility = View.GONE
                likeSparkButton.visibility = View.GONE
                laughSparkButton.visibility = View.GONE
                sadSparkButton.visibility = View.VISIBLE
                liketext.visibility = View.VISIBLE
                liketext.text = liketext.context.getString(R.string.reaction_sad)
                liketext.setTextColor(
                    ResourcesCompat.getColor(
                        liketext.context.resources,
                        R.color.yellow_perso,
                        null
                    )
                )
                if (animation) sadSparkButton.playAnimation()
                sadSparkButton.isChecked = true

            }
        }
    }

    companion object {
        /**
         * A single instance shared by every holder, so clickOnImage replaces its result LiveData
         * before each use.
         */
        var photoGridViewModel : PhotoGridViewModel = PhotoGridViewModel()
        val mediaattachmentUrl: HashMap<Int, String> = HashMap()
    }
}
