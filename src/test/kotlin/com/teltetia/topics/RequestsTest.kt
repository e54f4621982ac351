package com.teltetia.topics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.relative.RelativeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: the "postal cards" tab and its requests. */
@RunWith(RobolectricTestRunner::class)
class RequestsTest : TopicsTest() {

    /** The guardian's postal cards tab, with the school's family features on. */
    private fun relativeTab(): View {
        listOf("postalcard", "visitation", "family_link", "conviviality").forEach {
            server.data.getAsJsonObject("features").add(it, JsonObject().apply {
                addProperty("enabled", true); add("params", JsonObject().apply { addProperty("duration", 30); addProperty("durationStep", 30); addProperty("maxDuration", 60) })
            })
        }
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.postalCards).performClick()
        waitUntil { (MainActivity.currentFragment as? RelativeFragment)?.view != null }
        return MainActivity.currentFragment!!.requireView()
    }

    private fun request(id: Int) = server.data.getAsJsonObject("familyRequests").getAsJsonArray("requests")
        .map { it.asJsonObject }.first { it["id"].asInt == id }

    @Test
    fun postalCards() {
        val view = relativeTab()
        val list = view.findViewById<RecyclerView>(R.id.postalCardsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun myRequestsAndCancelOne() {
        val view = relativeTab()
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        waitUntil { tabs.tabCount == 2 }
        tabs.selectTab(tabs.getTabAt(1))
        val list = view.findViewById<RecyclerView>(R.id.demandsRecyclerView)
        // Emma's: the visit and the conviviality tea
        waitUntil { list.adapter!!.itemCount == 2 }
        val row = rows(list)[list.adapter!!.itemCount - 1]
        row.findViewById<View>(R.id.menu).performClick()
        // the popup's "cancel the request", then the confirmation
        org.robolectric.Shadows.shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_delete).performClick()
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        waitUntil { request(3001)["status"].asInt == 3 }
        waitUntil { list.adapter!!.itemCount == 1 }
    }
}
