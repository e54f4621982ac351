/*
 * Builds and shows a bottom sheet that lists either the viewers or the reactions of one
 * publication. It also turns a publication's per-type reaction id lists into the rows that sheet
 * shows. Callers build the reaction rows with createReactions and pass them with isReactions true;
 * otherwise views.userIds are matched against the users map.
 */
package com.teltetia.ui.activity.newsfeed

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.teltetia.R
import com.teltetia.data.model.Viewer
import com.teltetia.data.model.like.Reaction
import com.teltetia.data.model.like.UserReaction
import com.teltetia.data.model.news.Views
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.activity.newsfeed.model.ReactionKeyTypeValueUserId
import com.teltetia.ui.adapter.ReactionAdapter
import com.teltetia.ui.adapter.ViewerAdapter

/**
 * Bottom sheet listing who viewed a publication, or who reacted to it and how.
 */
object ViewerPopup {

    fun showViewerList(
        context: Context,
        views: Views,
        users: HashMap<Int, NewsUser>,
        isReactions: Boolean,
        reactions: ArrayList<UserReaction>? = null
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.ppw_viewer, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With isReactions true, views and users are not read, and reactions is handed to the
        // adapter as given, null included.
        recyclerView.adapter = if (isReactions) {
            ReactionAdapter(reactions, context)
        } else {
            // Viewers the page does not name are left out.
            val viewers = ArrayList<Viewer>()
            views.userIds?.forEach { id ->
                users[id]?.let {
                    viewers.add(Viewer(it.id.toString(), it.id, it.firstname, it.lastname, null, it.mediaAttachmentAvatarId)
                        .apply { job = it.jobTitle })
                }
            }
            ViewerAdapter(viewers, context)
        }
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * One row per user and reaction type: 1 heart, 2 like, 3 laugh, 5 sad.
     */
    fun createReactions(
        reactionKeyTypeValueUserId: ReactionKeyTypeValueUserId,
        users: HashMap<Int, NewsUser>
    ): ArrayList<UserReaction> {
        val list = ArrayList<UserReaction>()
        // Rows come type by type in the order 1, 2, 3, 5, each in the order of its id list. A user
        // who gave two types gets two rows, and a user missing from users gets a null user.
        // Example: TYPE1 [4] and TYPE3 [4, 7] give the rows (4,1), (4,3), (7,3).
        mapOf(
            1 to reactionKeyTypeValueUserId.TYPE1,
            2 to reactionKeyTypeValueUserId.TYPE2,
            3 to reactionKeyTypeValueUserId.TYPE3,
            5 to reactionKeyTypeValueUserId.TYPE5
        ).forEach { (type, userIds) ->
            userIds.forEach { list.add(UserReaction(Reaction(it, type), users[it])) }
        }
        return list
    }
}
