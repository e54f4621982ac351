package com.teltetia.ui.activity.newsfeed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication

/**
 * Gives a feed screen its own NewsFeedViewModel, built with the current scope (the current child for
 * a guardian, a child's own id, the current school otherwise) and its repository over the offline store. Not one per
 * activity: the sponsor news screen, opened beside the News tab, would be handed the News tab's last
 * page by its LiveData, and the News tab the sponsor's pages.
 */
class NewsfeedVMFactory(activity: FragmentActivity) : ViewModelProvider.Factory {

    private val context = activity.applicationContext

    val viewModel: NewsFeedViewModel = create(NewsFeedViewModel::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val userManager = TeltetiaApplication.globalInstance.userManager
        val user = userManager.currentAccount.user
        val userScope = when (user?.profileType) {
            ProfileType.GUARDIAN -> userManager.getCurrentChildInstance(context).id.toIntOrNull() ?: 0
            ProfileType.CHILD -> user.id // a child's feed and votes are its own, as it books "for itself"
            else -> userManager.getCurrentSchoolId(context)
        }
        return NewsFeedViewModel(userScope).apply {
            newsFeedRepository = NewsFeedRepository(OfflinePublicationStore(context))
        } as T
    }
}
