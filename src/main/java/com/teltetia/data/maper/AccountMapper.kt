package com.teltetia.data.maper

import android.content.Context
import com.teltetia.data.model.Account
import com.teltetia.data.model.Section
import com.teltetia.data.model.User
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.cgu.UserData

object AccountMapper {

    /**
     * Lets Kotlin callers use the Java form AccountMapper.INSTANCE as well.
     */
    val INSTANCE: AccountMapper get() = this

    /**
     * Builds the account of the signed-in user from me-with-meta, on the child the user chose last.
     * Brand and modules are not part of it and stay null.
     */
    fun meWithMetaToAccount(userData: UserData): Account {
        val newUser = userData.user
        val account = Account()
        account.id = newUser.accountId.toString()
        account.email = newUser.email
        account.userData = userData
        account.user = User(
            id = newUser.id,
            mediaAttachmentAvatarId = newUser.mediaAttachmentAvatarId,
            children = userData.children ?: ArrayList(),
            schools = ArrayList(userData.schools() ?: emptyList()),
            // the school a child's own survey names (NewsFeedRepository.getQuestions)
            schoolId = userData.schools()?.firstOrNull()?.id ?: 0,
            externalUid = newUser.externalUid,
            // the child chosen last, saved under "child" + user id (as MainActivity and the feed read it)
            currentChildPos = TeltetiaApplication.instance.getSharedPreferences("child" + newUser.id, Context.MODE_PRIVATE)
                .getInt("child" + newUser.id, 0),
            jobTitle = newUser.jobTitle,
            firstname = newUser.firstname,
            lastname = newUser.lastname,
            language = newUser.language,
            phoneNumber1 = newUser.phoneNumber,
            sections = ArrayList(userData.sections?.map { Section(it.id.toString(), it.schoolId) } ?: emptyList()),
            profileTypeInt = newUser.profileType,
            moderationEnabled = newUser.userPermission?.moderationEnabled ?: false,
            isModerator = newUser.userPermission?.isModerator ?: false
        )
        return account
    }
}
