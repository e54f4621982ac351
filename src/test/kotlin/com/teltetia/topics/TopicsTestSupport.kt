package com.teltetia.topics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teltetia.StubServerTest
import com.teltetia.data.maper.AccountMapper
import com.teltetia.launch.nextStarted
import com.teltetia.launch.open
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric

/** Runs the main looper until done holds (30 s at most). */
fun waitUntil(done: () -> Boolean) = com.teltetia.launch.waitFor(done)

/** The texts of every row of a list, each row bound as the list would. */
@Suppress("UNCHECKED_CAST")
fun rows(list: RecyclerView): List<View> {
    val a = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until a.itemCount).map { i -> a.createViewHolder(list, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
}

/** Clicks a button of the alert dialog shown last (the platform's or appcompat's). */
fun clickDialog(which: Int) {
    when (val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
        is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
        is android.app.AlertDialog -> d.getButton(which).performClick()
    }
}

abstract class TopicsTest : StubServerTest() {
    /** Logs in, then starts the app as a user who opens it does, up to the main screen. */
    protected fun mainAs(email: String, password: String): MainActivity {
        MainActivity.redirection = null
        MainActivity.currentFragment = null
        com.teltetia.launch.endLeftoverProbes()
        global.isCONNECTED = true
        logIn(email, password)
        global.userManager.currentAccount = AccountMapper.meWithMetaToAccount(global.apiClient.meWithMeta().execute().body()!!)
        global.userManager.saveAccount()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return open<MainActivity>(nextStarted()).also { com.teltetia.launch.settleOnline() }
    }

    private val http = OkHttpClient()

    /** Another user's call to the server, from another device: the JSON answer. */
    protected fun callAs(email: String, password: String, method: String, path: String, body: JsonObject? = null): JsonObject {
        val type = "application/json".toMediaType()
        val login = http.newCall(Request.Builder().url(server.baseUrl + "api/login")
            .post("""{"email":"$email","password":"$password"}""".toRequestBody(type)).build()).execute()
        val cookie = login.header("Set-Cookie")!!.substringBefore(';')
        val answer = http.newCall(Request.Builder().url(server.baseUrl + path.removePrefix("/")).header("Cookie", cookie)
            .method(method, body?.toString()?.toRequestBody(type)).build()).execute()
        return JsonParser.parseString(answer.body!!.string()).asJsonObject
    }
}
