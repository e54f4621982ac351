/*
 * Shows a feed row announcing a child's daily transmission, with the child's name in bold. Tapping
 * the row opens TransmissionActivity with the creation date and section id taken from the item's
 * reference. initPost has to run on every bind, so that the click listener captures the current
 * item rather than the one a recycled view last showed.
 */
package com.teltetia.ui.activity.newsfeed.adapter.holder

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity

import com.teltetia.R
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.transmission.TransmissionActivity

class TransmissionHolder(itemView: View, newsFeedViewModel: NewsFeedViewModel, activity: FragmentActivity) :
    DefaultHolder(itemView, newsFeedViewModel, NewsFeedAdapter.config, activity) {

    lateinit var parentView: ConstraintLayout
    lateinit var textView: TextView

    init {
        parentView = itemView.findViewById(R.id.body)
        textView = itemView.findViewById(R.id.transmissionTextView)
    }

    fun initPost(newsObject: NewsObject?, childName: String) {
        parentView.setOnClickListener {
            goToTransmissionActivity(newsObject)
        }

       // The child's name is wrapped in <b> tags before being substituted into the string
       // resource. Parsing the result with HtmlCompat in legacy mode then renders only that name
       // in bold.
       val text = itemView.context.getString(
            R.string.daily_dailyTransmission_childTitle,
            "<b>$childName</b>"
        )
        textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun goToTransmissionActivity(newsObject: NewsObject?) {

        val intent = Intent(activity, TransmissionActivity::class.java)
        // When newsObject or its reference is null, these extras carry null values.
        intent.putExtra("date", newsObject?.reference?.created_at)
        intent.putExtra("sectionId", newsObject?.reference?.section_id)
        activity.startActivity(intent)

    }
}
