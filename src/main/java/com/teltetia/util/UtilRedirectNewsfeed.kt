package com.teltetia.util

import android.app.Activity
import android.content.Intent
import com.teltetia.data.model.Redirection
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.main.MainActivity

object UtilRedirectNewsfeed {
    /** Opens MainActivity alone in its task, on the tab of the redirection. */
    fun goToMainActivity(activity: Activity, redirection: Redirection) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(BaseActivity.LAUNCHING_FLAGS)
        intent.putExtra(MainActivity.CURRENT_REDIRECTION_EXTRA, redirection.value)
        activity.startActivity(intent)
    }
}
