/*
 * Loads folder pages and directory lists for the folders screen from the app's API client. The
 * endpoint depends on the user's profile type: guardians, teachers (whose requests carry their
 * section ids for the school given as scope), or anyone else. Each request runs synchronously
 * through execute(), which blocks the calling thread. A thrown error, an unsuccessful response and
 * an empty result all come back as null, so callers cannot tell "no data" from a failure.
 */
package com.teltetia.ui.activity.folders

import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import timber.log.Timber

class FolderRepository {

    /**
     * Returns the response body only when it holds at least one newsList entry. For guardians,
     * directoryId is passed through as given, possibly null. For the other profile types a null
     * directoryId is sent as 0.
     */
    fun getFolders(
        user: User?,
        scope: Int,
        currentPage: Int = 0,
        directoryId: Int?,
        search: String?
    ): NewsFeed? {

        // A null or empty search becomes "", which picks the non-search endpoints; any other value
        // is lowercased, so "Math" is sent as "math".
        val searchText = if (!search.isNullOrEmpty()) search.lowercase() else ""

        // With no user, no request is made and null is returned.
        if (user != null) {
            try {
                val response =
                    if (user.profileType == ProfileType.GUARDIAN) if (searchText.isNotEmpty()) TeltetiaApplication.globalInstance.getApiClient()
                        .getFoldersParentSearch(scope, currentPage, directoryId, searchText)
                        .execute()
                    else TeltetiaApplication.globalInstance.getApiClient()
                        .getFoldersParent(scope, currentPage, directoryId).execute()
                    else if (user.profileType == ProfileType.TEACHER) {
                        // Only the teacher's sections belonging to the requested school
                        val sectionIds = user.sections.filter { it.schoolId == scope }
                            .map { section -> section.id }

                        // If none of the teacher's sections belong to this school, sectionIds is
                        // an empty list and is still sent.
                        if (searchText.isNotEmpty()) TeltetiaApplication.globalInstance.getApiClient()
                            .getFoldersSectionSearch(
                                sectionIds,
                                currentPage,
                                directoryId ?: 0,
                                searchText
                            ).execute()
                        else TeltetiaApplication.globalInstance.getApiClient()
                            .getFoldersSection(sectionIds, currentPage, directoryId ?: 0)
                            .execute()
                    } else {
                        if (searchText.isNotEmpty()) {
                            TeltetiaApplication.globalInstance.getApiClient()
                                .getfoldersSearch(
                                    scope,
                                    currentPage,
                                    directoryId ?: 0,
                                    searchText
                                )
                                .execute()
                        } else {
                            TeltetiaApplication.globalInstance.getApiClient()
                                .getfolders(scope, currentPage, directoryId ?: 0)
                                .execute()
                        }
                    }

                // A successful response whose newsList is empty or missing falls through to null,
                // just like an HTTP error.
                if (response.isSuccessful && response.body()?.newsList?.isNotEmpty() == true) {
                    return response.body()
                }
            } catch (ex: Throwable) {
                // Catching Throwable covers network and parsing errors as well as other errors; it
                // only logs and then returns null.
                Timber.tag("FolderRepository - getFolders()")
                    .e(ex)
            }
        }

        return null
    }


    fun getDirectories(
        scope: Int
    ): List<Directory>? {
        // Unlike getFolders, this reads the user from the current account instead of taking it as
        // a parameter.
        val currentUser = TeltetiaApplication.globalInstance.getUserManager().currentAccount.user

        if (currentUser != null) {
            try {
                val response =
                    if (currentUser.profileType == ProfileType.GUARDIAN) TeltetiaApplication.globalInstance.getApiClient()
                        .getDirectoriesParent(scope)
                        .execute()
                    else if (currentUser.profileType == ProfileType.TEACHER) {
                        val sectionIds =
                            currentUser.sections.filter { it.schoolId == scope }.map { it.id }

                        TeltetiaApplication.globalInstance.getApiClient()
                            .getDirectoriesSections(sectionIds)
                            .execute()
                    } else TeltetiaApplication.globalInstance.getApiClient()
                        .getDirectories(scope)
                        .execute()

                // An empty directory list is treated as no data, and null is returned. The !!
                // cannot fail here because the condition has just checked that body() is non-null.
                if (response.isSuccessful && response.body()?.isNotEmpty() == true) {
                    return response.body()!!
                }
            } catch (ex: Throwable) {
                Timber.tag("FolderRepository - getDirectories()")
                    .e(ex)
            }
        }

        return null
    }

}
