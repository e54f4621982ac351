/*
 * Turns a list of user ids into SharingViewObjectPlus rows posted to msharings, and sends channel
 * updates through TopicsRepository, posting the outcome to updateSucceed. The row builder reads
 * two static sources on TopicAdapter: the chat users under userscope, indexed here by id, and the
 * users collection, used only for ids missing from that index. Each row gets a capitalized full
 * name and a position code derived from the user's ProfileType. Results reach observers only
 * through LiveData postValue.
 */
package com.teltetia.ui.activity.topics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.ui.activity.topics.adapter.TopicAdapter
import com.teltetia.ui.activity.topics.model.ChannelUser
import com.teltetia.ui.activity.topics.model.SharingViewObjectPlus
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateTopicViewModel : ViewModel() {

    /**
     * Receives the rows built by createSharingObjectList; each call replaces the previous list.
     */
    var msharings =
        MutableLiveData<List<SharingViewObjectPlus>>()

    var topicsRepository =
        TopicsRepository()

    /**
     * Holds the repository's result after each updateChannel call, or false when the call throws.
     */
    var updateSucceed = MutableLiveData<Boolean>()

    fun updateChannel(channelID: Int, users: ArrayList<Int>, title: String, enabled: Boolean) {
        // Runs inside viewModelScope on the IO dispatcher, so it is cancelled when the view model
        // is cleared, and the result must be published with postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {

                var updateSucceedr = topicsRepository.updateChannel(channelID, users, title, enabled)
                updateSucceed.postValue(updateSucceedr)

            } catch (e: Throwable) {
                // a failed update is reported as false
                updateSucceed.postValue(false)
            }
        }
    }


    /**
     * Output order follows usersid; an id found in neither source is skipped, and an id listed
     * twice yields two rows. Example: ids [5, 9], where 5 is a TEACHER in the userscope list and 9
     * exists only in TopicAdapter.users, give a TEACHER row for 5 and then a position-0 row for 9.
     */
    fun createSharingObjectList(usersid: List<Int>) {
        var maya = java.util.ArrayList<SharingViewObjectPlus>()
        // If userscope or any link in the chain is null, the map stays empty and every id falls to
        // the TopicAdapter.users branch; a repeated id keeps the last user seen.
        val map: MutableMap<Int, ChatUser> = LinkedHashMap()
        TopicAdapter.userscope?.chatUser?.users?.let { users ->
            for (user in users) {
                map[user.id] = user
            }
        }

        for (i in usersid) {
            // Fetched for every id but used only when the id is missing from map.
            var channelUsertemp = TopicAdapter.users[i] as ChannelUser?

            var maybeuser: ChatUser? = null
            maybeuser = map[i]


            if (maybeuser != null) {

                // Guardians get ProfileType.UNKNOWN.value as their position.
                if (maybeuser!!.profileType == ProfileType.GUARDIAN) {

                    var m = maybeuser!!.firstname + " " + maybeuser.lastname
                    if (m.isNotEmpty())
                        // Only the first character changes, title-cased with the default locale
                        // when lowercase: "anna smith" becomes "Anna smith".
                        m = m[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + m.substring(
                            1
                        )

                    maya.add(
                        SharingViewObjectPlus(
                            m,
                            0,
                            userId = maybeuser.id,
                            imageResId = "",
                            isSelected = false,
                            position = ProfileType.UNKNOWN.value,
                            jobTitle = maybeuser!!.jobTitle,
                            mediaAttachmentAvatarId = maybeuser.mediaAttachmentAvatarId,
                            family = maybeuser.family
                        )
                    )
                    // Needed because GUARDIAN is not excluded by the final catch-all check, which
                    // would otherwise add a second row with the SPONSOR position for the same
                    // user.
                    continue

                }


                // DIRECTOR, TEACHER and COORDINATOR each add one row with their own ProfileType
                // value and fall through; the catch-all excludes these three, so each still yields
                // one row.
                if (maybeuser!!.profileType == ProfileType.DIRECTOR) {

                    var m = maybeuser!!.firstname + " " + maybeuser.lastname
                    if (m.isNotEmpty())
                        m = m[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + m.substring(
                            1
                        )

                    maya.add(
                        SharingViewObjectPlus(
                            m,
                            0,
                            userId = maybeuser.id,
                            imageResId = "",
                            isSelected = false,
                            position = ProfileType.DIRECTOR.value,
                            jobTitle = maybeuser!!.jobTitle,
                            mediaAttachmentAvatarId = maybeuser.mediaAttachmentAvatarId,
                            family = maybeuser.family
                        )
                    )

                }
                if (maybeuser!!.profileType == ProfileType.TEACHER) {

                    var m = maybeuser!!.firstname + " " + maybeuser.lastname
                    if (m.isNotEmpty())
                        m = m[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + m.substring(
                            1
                        )

                    maya.add(
                        SharingViewObjectPlus(
                            m,
                            0,
                            userId = maybeuser.id,
                            imageResId = "",
                            isSelected = false,
                            position = ProfileType.TEACHER.value,
                            jobTitle = maybeuser!!.jobTitle,
                            mediaAttachmentAvatarId = maybeuser.mediaAttachmentAvatarId,
                            family = maybeuser.family
                        )
                    )

                }

                if (maybeuser!!.profileType == ProfileType.COORDINATOR) {

                    var m = maybeuser!!.firstname + " " + maybeuser.lastname
                    if (m.isNotEmpty())
                        m = m[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + m.substring(
                            1
                        )

                    maya.add(
                        SharingViewObjectPlus(
                            m,
                            0,
                            userId = maybeuser.id,
                            imageResId = "",
                            isSelected = false,
                            position = ProfileType.COORDINATOR.value,
                            jobTitle = maybeuser!!.jobTitle,
                            mediaAttachmentAvatarId = maybeuser.mediaAttachmentAvatarId,
                            family = maybeuser.family
                        )
                    )

                }

                // Catch-all for every remaining type, since GUARDIAN has already continued; all of
                // them get ProfileType.SPONSOR.value as position.
                if (maybeuser!!.profileType != ProfileType.COORDINATOR && maybeuser!!.profileType != ProfileType.TEACHER && maybeuser!!.profileType != ProfileType.DIRECTOR) {

                    var m = maybeuser!!.firstname + " " + maybeuser.lastname
                    if (m.isNotEmpty())
                        m = m[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + m.substring(
                            1
                        )

                    maya.add(
                        SharingViewObjectPlus(
                            m,
                            0,
                            userId = maybeuser.id,
                            imageResId = "",
                            isSelected = false,
                            position = ProfileType.SPONSOR.value,
                            jobTitle = maybeuser!!.jobTitle,
                            mediaAttachmentAvatarId = maybeuser!!.mediaAttachmentAvatarId,
                            family = maybeuser.family
                        )
                    )
                }
            }
            else {
                //user is not yet in channel
                if (channelUsertemp != null) {
                    var m = channelUsertemp!!.firstname + " " + channelUsertemp.lastname
                    if (m.isNotEmpty())
                        m = m[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + m.substring(
                            1
                        )

                    // Rows for users outside the chat user list carry only name and id, with
                    // position 0 and the constructor defaults for the other fields.
                    maya.add(
                        SharingViewObjectPlus(
                            m,
                            0,
                            userId = channelUsertemp.id,
                            imageResId = "",
                            isSelected = false,
                            position = 0
                        )
                    )
                }
            }
        }
        // Posted once with the whole list, so observers never see a partial list; two calls before
        // the main thread dispatches deliver only the last.
        msharings.postValue(maya)
    }
}
