package com.teltetia.manager

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.JsonObject
import com.teltetia.StubServerTest
import com.teltetia.data.maper.AccountMapper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneOffset

/** Lets the calls answer: idles the main looper until the condition holds (30 s at most, then fails). */
fun waitFor(condition: () -> Boolean) = com.teltetia.launch.waitFor(condition)

/** Signs in and loads what the launcher loads after a login: account, limits, manager scope, features. */
abstract class ManagerAreaTest : StubServerTest() {
    protected fun signIn(email: String, password: String, vararg features: String) {
        features.forEach { server.data.getAsJsonObject("features").add(it, JsonObject().apply { addProperty("enabled", true); add("params", JsonObject()) }) }
        logIn(email, password)
        val userManager = global.userManager
        userManager.currentAccount = AccountMapper.meWithMetaToAccount(global.apiClient.meWithMeta().execute().body()!!)
        userManager.limits = global.apiClient.getLimits().execute().body()!!
        userManager.managerScope = global.apiClient.getManagerScope().execute().body()
        val schoolId = userManager.currentAccount.user!!.currentChild?.schoolId ?: userManager.getCurrentSchoolId(app)
        userManager.currentAccount.modules = global.apiClient.getModules(schoolId).execute().body()
        userManager.saveAccount()
    }
}

/** Picks a day in the MaterialDatePicker the activity shows as a user does: its month by the arrows, the day, then OK. */
fun FragmentActivity.pickDate(date: LocalDate) {
    waitFor { supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<Long>>().lastOrNull()?.childFragmentManager?.fragments?.any { it is MaterialCalendar<*> } == true }
    val picker = supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<Long>>().last()
    val dialog = picker.dialog!!
    val day = date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
    // the month shown: a grid of its days (UTC midnights; the cells of other months hold null)
    fun month() = com.teltetia.launch.views(dialog.window!!.decorView).filterIsInstance<android.widget.GridView>()
        .first { it.isShown && it.adapter.count > 7 }
    fun days(g: android.widget.GridView) = (0 until g.adapter.count).mapNotNull { g.adapter.getItem(it) as Long? }
    while (true) {
        val shown = days(month())
        if (day in shown) break
        val arrow = if (day > shown.last()) "month_navigation_next" else "month_navigation_previous"
        com.teltetia.launch.tap(dialog.findViewById(resources.getIdentifier(arrow, "id", packageName)))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }
    val grid = month()
    val position = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == day }
    val cell = grid.getChildAt(position - grid.firstVisiblePosition)
    com.teltetia.launch.tap(cell)
    grid.performItemClick(cell, position, grid.adapter.getItemId(position))
    com.teltetia.launch.tap(dialog.findViewById(resources.getIdentifier("confirm_button", "id", packageName)))
    waitFor { !picker.isAdded }
}

/** The row at a position, scrolled into view (rows of some lists fill the screen). */
fun androidx.recyclerview.widget.RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    waitFor { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The message of the dialog shown last. */
fun latestDialogMessage(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    return (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

/** The views under a root (depth first). */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())

/** The visible texts under a root. */
fun View.texts(): List<String> = all().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }
