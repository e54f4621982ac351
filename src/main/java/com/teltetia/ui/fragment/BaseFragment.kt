/*
 * Base fragment that takes the application's Global and its UserManager in onCreate and exposes
 * the current account's user.
 */
package com.teltetia.ui.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.teltetia.data.model.User
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.global.UserManager

abstract class BaseFragment : Fragment() {
    protected lateinit var global: Global
    protected lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        global = TeltetiaApplication.getGlobalInstance()
        userManager = global.userManager
    }

    /**
     * Read this only after onCreate, because userManager is lateinit. When the user is missing,
     * requireContext also needs the fragment to be attached.
     */
    val currentUser: User
        get() {
            val user: User
            // An account without a user logs out and returns an empty User.
            if (userManager.currentAccount.user == null) {
                TeltetiaApplication.getGlobalInstance().userManager.logout(requireContext())
                user = User()
            } else {
                user = userManager.currentAccount.user!!
            }
            return user
        }
}
