package com.teltetia.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.teltetia.data.maper.AccountMapper
import com.teltetia.global.TeltetiaApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Lets the app's calls answer: runs the main looper until [done] holds (at most 30 s). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Ends what earlier tests left running. MainActivity probes www.google.com (the host's stand-in) on Rx threads and
 * never stops; an answer that comes late (an offline test's) sets Global.isCONNECTED = false in the next test, where
 * LoginActivity then refuses to log in ("no internet") and the test times out. Call it before setting isCONNECTED.
 */
fun endLeftoverProbes() {
    io.reactivex.schedulers.Schedulers.shutdown()
    io.reactivex.schedulers.Schedulers.start()
    com.teltetia.global.TestTeltetiaApplication.internet?.answered?.set(0) // none of their answers is counted
}

/**
 * The main screen just opened: MainActivity and the news feed each probe the internet (the host's stand-in answers
 * online) and tell their first answer; 2 s after MainActivity's, the shown section reloads. Waits for both answers
 * (counted since endLeftoverProbes), then lets the clock pass that reload and the feed's page, so that neither comes
 * in the middle of a test.
 */
fun settleOnline() {
    val internet = com.teltetia.global.TestTeltetiaApplication.internet!!
    waitFor { internet.answered.get() >= 2 }
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    waitFor { !com.teltetia.ui.activity.newsfeed.NewsFeedFragment.isloading }
}

/** Waits until the app's calls have all answered: none left in OkHttp, none waiting on the main looper. */
fun settle() {
    val http = com.teltetia.global.Global::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }
        .get(TeltetiaApplication.globalInstance) as okhttp3.OkHttpClient
    waitFor { http.dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
}

/** The next activity the app starts. */
fun nextStarted(): Intent {
    var next: Intent? = null
    waitFor { shadowOf(ApplicationProvider.getApplicationContext<TeltetiaApplication>()).nextStartedActivity.also { next = it } != null }
    return next!!
}

/** Opens what the app started, as the system would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

fun <T : Activity> follow(): T = open(nextStarted())

/** Taps [view] as a user can: once the screen is laid out, it must be shown, enabled and have a size. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idle()
    check(view.isShown && view.isEnabled && view.width > 0 && view.height > 0) {
        "${if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.toString()} can't be tapped: " +
            "shown ${view.isShown}, enabled ${view.isEnabled}, ${view.width}x${view.height}"
    }
    view.performClick()
}

/** [view] and every view under it. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/**
 * Taps the toolbar action [id] of [a] as a user can: its button on the bar, else the overflow button, then the item in
 * the menu that opens (a window of its own).
 */
fun tapAction(a: Activity, id: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    val onBar = views(a.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>()
        .firstOrNull { it.itemData.itemId == id }
    if (onBar != null) return tap(onBar)
    tap(views(a.window.decorView).first { it.javaClass.simpleName == "OverflowMenuButton" })
    shadowOf(Looper.getMainLooper()).idle()
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    val row = roots.flatMap { views(it) }.filterIsInstance<androidx.appcompat.view.menu.ListMenuItemView>()
        .first { it.itemData.itemId == id }
    tap(row)
    val list = row.parent as android.widget.ListView
    val position = list.getPositionForView(row)
    list.performItemClick(row, position, list.adapter.getItemId(position))
}

/** Every text shown under [view] (Snackbars included once they are attached). */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.shows(text: String) = texts(window.decorView).contains(text)

/** The row of [list] that shows [text] (binding each row as the list would), or null. */
fun rowShowing(list: RecyclerView, text: String): View? {
    @Suppress("UNCHECKED_CAST")
    val a = (list.adapter ?: return null) as RecyclerView.Adapter<RecyclerView.ViewHolder>
    for (i in 0 until a.itemCount) {
        val holder = a.createViewHolder(list, a.getItemViewType(i))
        a.bindViewHolder(holder, i)
        if (text in texts(holder.itemView)) return holder.itemView
    }
    return null
}

/** The row of [list] laid out on the screen that shows [text], once there is one shown with a size. */
fun shownRow(list: RecyclerView, text: String): View {
    var row: View? = null
    waitFor { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) && it.isShown && it.height > 0 }; row != null }
    return row!!
}

fun clickRow(list: RecyclerView, text: String) {
    (rowShowing(list, text) ?: error("no row $text in ${list.adapter?.itemCount} rows")).performClick()
}

/** Saves the account of the session in progress, as the launch chain does. */
fun saveAccount() {
    val global = TeltetiaApplication.globalInstance
    global.userManager.currentAccount = AccountMapper.meWithMetaToAccount(global.apiClient.meWithMeta().execute().body()!!)
    global.userManager.saveAccount()
}

/**
 * Lets the app's FileProvider serve this test's files: FileProvider keeps the roots it found first (an earlier test's
 * data directory) in a static cache; it is emptied, and the provider attached again.
 */
fun resetFileProvider() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val app = ApplicationProvider.getApplicationContext<TeltetiaApplication>()
    Robolectric.buildContentProvider(androidx.core.content.FileProvider::class.java)
        .create(app.packageManager.resolveContentProvider("com.popepoppa.com.provider", 0)!!)
}

/** A PNG image of this size, as a picked photo. */
fun png(width: Int, height: Int = width): ByteArray = java.io.ByteArrayOutputStream().also {
    android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
}.toByteArray()

/** A file the user picks, as a content:// uri of the app's FileProvider. */
fun picked(name: String, bytes: ByteArray): android.net.Uri {
    resetFileProvider()
    val app = ApplicationProvider.getApplicationContext<TeltetiaApplication>()
    val file = java.io.File(app.cacheDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
    return androidx.core.content.FileProvider.getUriForFile(app, "com.popepoppa.com.provider", file)
}

/** The next intent [a] started for a result with this action (the ones before it are passed over). */
fun startedForResult(a: Activity, action: String): Intent {
    var started: Intent? = null
    waitFor { started = generateSequence { shadowOf(a).nextStartedActivityForResult?.intent }.firstOrNull { it.action == action }; started != null }
    return started!!
}

/** Answers the file picker (ACTION_GET_CONTENT) that [a] opened with the file [name] holding [bytes]. */
fun pick(a: Activity, name: String, bytes: ByteArray) =
    shadowOf(a).receiveResult(startedForResult(a, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, Intent().setData(picked(name, bytes)))
