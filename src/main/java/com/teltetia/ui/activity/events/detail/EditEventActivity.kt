/*
 * Fills in and sends an event form: an event passed in the intent prefills the fields, otherwise
 * the audience defaults from the current account. The view model holds the audience in
 * sharingEvent and publishes two results the screen observes: the audience names as text, and
 * whether the create or update call succeeded. On save, the typed dates are parsed with the same
 * pattern used to show them and turned into offset date-times in the device zone. They are then
 * sent with the audience, as a create when the event has no id or as an update otherwise.
 */
package com.teltetia.ui.activity.events.detail

import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.events.EventFragment
import com.teltetia.ui.activity.events.model.CreateEventDto
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.main.MainActivity
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Creates an event, or edits the one passed as "event": title, description, start and end
 * ("yyyy-MM-ddTHH:mm"), whole day, shared with the event's audience or, for a new one, with the
 * teacher's sections or the current school.
 */
class EditEventActivity : BaseActivity() {
    private lateinit var viewModel: EditEventActivityViewModel
    private var event: EventObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_event)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProvider(this)[EditEventActivityViewModel::class.java]
        // From Android 13 the typed getParcelableExtra overload is used; older versions use the
        // untyped call with a safe cast. In both cases a missing or differently typed extra leaves
        // event null and the screen in create mode.
        event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("event", EventObject::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getParcelableExtra("event") as? EventObject
        }
        val title: EditText = findViewById(R.id.titleEditText)
        val description: EditText = findViewById(R.id.descriptionEditText)
        val start: EditText = findViewById(R.id.startEditText)
        val end: EditText = findViewById(R.id.endEditText)
        val allDay: CompoundButton = findViewById(R.id.allDaySwitch)
        val sharing: TextView = findViewById(R.id.sharingTextView)
        // One pattern both shows the server dates and parses what the user typed, so a shown value
        // saves back with only its seconds dropped.
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")

        event?.let { e ->
            title.setText(e.event?.title)
            description.setText(e.event?.description)
            // ISO_DATE_TIME accepts an offset or zone, but LocalDateTime keeps only the wall-clock
            // part, so the time is shown as sent and not converted to the device zone.
            e.startsAt?.let { start.setText(LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME).format(format)) }
            e.endsAt?.let { end.setText(LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME).format(format)) }
            allDay.isChecked = e.event?.all_day == true
        } ?: defaultSharing()
        viewModel.livesharingString.observe(this) { sharing.text = it }
        // On success the shared flag EventFragment.needReload is set before the screen closes.
        viewModel.eventCreated.observe(this) { created ->
            if (created) {
                EventFragment.needReload = true
                finish()
            } else {
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.getEventMeta(event)

        findViewById<Button>(R.id.saveButton).setOnClickListener {
            // Any parse failure of start or end, such as an empty field or "9:30" instead of
            // "09:30" (HH needs two digits), shows the error toast and sends nothing.
            val dto = try {
                CreateEventDto(
                    title.text.toString(), description.text.toString(),
                    iso(LocalDateTime.parse(start.text.toString(), format)),
                    iso(LocalDateTime.parse(end.text.toString(), format)),
                    allDay.isChecked, viewModel.sharingEvent
                )
            } catch (t: Throwable) {
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val id = event?.event?.id
            if (id == null) viewModel.createEvent(dto) else viewModel.updateEvent(dto, id)
        }
    }

    /**
     * Attaches the device zone's offset at that date, so 09:30 typed in a zone at +02:00 becomes
     * "…T09:30+02:00".
     */
    private fun iso(date: LocalDateTime) = date.atZone(ZoneId.systemDefault()).toOffsetDateTime().toString()

    private fun defaultSharing() {
        // Without a signed-in user the audience stays empty.
        val user = userManager.currentAccount.user ?: return
        // The school picked in MainActivity wins over the user's own. A teacher gets every section
        // of that school whose id parses as an integer; anyone else gets the school itself.
        val schoolId = MainActivity.selectedSchool?.id ?: user.schoolId
        if (user.profileType == ProfileType.TEACHER) {
            viewModel.sharingEvent.sectionIds =
                user.sections.filter { it.schoolId == schoolId }.mapNotNull { it.id.toIntOrNull() }.toMutableList()
        } else {
            viewModel.sharingEvent.schoolIds = mutableListOf(schoolId)
        }
    }
}
