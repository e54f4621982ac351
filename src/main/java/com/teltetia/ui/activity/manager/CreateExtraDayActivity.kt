/*
 * Lets the user request an extra day of care for a child by choosing the child, a date, arrival
 * and departure times and a comment, then sends it through TeltetiaManagerViewModel. onCreate
 * picks one of three modes from the intent: a suggested extra day (date locked, times prefilled
 * and editable), an existing extra day (everything locked but the comment, and validating sends an
 * update), or a blank form with a working child picker. Picking a date asks the view model for
 * school opening hours, and the LiveData reply overwrites arrival and departure and also bounds
 * both time pickers. The fields child, inscriptionId, extraDayDate, arrivalTime, departureTime and
 * schoolOpeningTime are written by the setup code, the pickers and the observers, and
 * onValidateClick reads them all. onValidateClick turns them into zoned ISO timestamps, and the
 * create result either shows a short confirmation and closes the screen or maps an error code to
 * an alert.
 */
package com.teltetia.ui.activity.manager

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.databinding.ActivityCreateExtraDayBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.SuggestedExtraDay
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.util.DateFormats
import com.teltetia.util.localehelper.getCurrentLocale
import com.teltetia.util.loadAvatar
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CreateExtraDayActivity : BaseActivity() {
    internal lateinit var binding: ActivityCreateExtraDayBinding
    private lateinit var teltetiaManagerViewModel: TeltetiaManagerViewModel
    /**
     * A value of -1 means no contract has been resolved for the child, and onValidateClick will
     * not create anything while it stays -1.
     */
    private var inscriptionId: Int = -1
    /**
     * Stays null until a date is picked or read from the intent, and is reset to null when another
     * child is chosen, which makes validation a no-op until a new date is picked.
     */
    private var extraDayDate: LocalDate? = null
    /**
     * Arrival and departure are "HH:mm" strings, and the pickers and createIsoDateTimeString read
     * the hour from characters 0-2 and the minute from characters 3-5, so any other shape breaks
     * them.
     */
    private var arrivalTime: String? = null
    private var departureTime: String? = null
    private var child: Child? = null
    private var suggestedExtraDay: SuggestedExtraDay? = null
    private var extraDay: ExtraDay? = null
    /**
     * The first entry of the opening-hours reply: index 0 is the opening and index 1 the closing
     * time, both as ISO date-time strings, and both time pickers use them as bounds.
     */
    private var schoolOpeningTime: List<String?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateExtraDayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Initialize ViewModel
        teltetiaManagerViewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())
        // The suggestion is applied first, so if an existing extra day is also passed,
        // setupFromExtraDay runs after it and its values win.
        intent.getParcelableExtra<SuggestedExtraDay>(
            "suggestedExtraDay"
        )?.let {
            suggestedExtraDay = it
            setupFromSuggestedExtraDay(it)
        }
        // The let block ends with a Unit call, which is not null, so the run branch only executes
        // when there is no "extraDay" extra. That is why the child picker is wired only for new
        // requests.
        intent.getParcelableExtra<ExtraDay>("extraDay")?.let {
            extraDay = it
            setupFromExtraDay(it)
        } ?: run {
            childGesture()
        }
        // This runs after the setup calls, and it replaces child and inscriptionId with the
        // account's current child.
        initObservers()
    }

    private fun initObservers() {
        // Both the current child and the manager scope must be present. If either is missing,
        // child stays null and inscriptionId stays -1.
        if (userManager.currentAccount.user?.currentChild != null && userManager.managerScope != null) {
            this.child = userManager.currentAccount.user!!.currentChild!!
            this.inscriptionId =
                userManager.managerScope!!.childContractId(child!!.id.toString(), child!!.schoolId.toString())
        }
        // A missing setting counts as 0, and 0 hides the cancellation warning completely.
        val extraDaysNoInvoicingDaysDelay =
            userManager.currentAccount.modules?.featuresList?.manager?.params?.extraDaysNoInvoicingDaysDelay
                ?: 0
        if (extraDaysNoInvoicingDaysDelay != 0) {
            binding.cancellationWarningTextView.visibility = View.VISIBLE
            binding.cancellationWarningTextView.text =
                getString(R.string.manager_extra_day_cancellation_warning, extraDaysNoInvoicingDaysDelay)
        } else binding.cancellationWarningTextView.visibility = View.GONE
        // Caps the comment at the length limit from the account's limits, so the text sent on
        // validation can never be longer.
        binding.commentEditText.filters = arrayOf(
            InputFilter.LengthFilter(
                userManager.limits.maxLength.managerLength.extraDay.comment.toInt()
            )
        )
        // A null reply only hides the progress bar. An empty list means the school is closed that
        // day: both times are cleared, the buttons show "--:--" and a toast explains. A non-empty
        // list feeds its first entry into arrival and departure.
        teltetiaManagerViewModel.schoolOpeningDatesResult.observe(this) { schoolOpeningTimeList ->
            binding.progressBar.visibility = View.GONE
            if (schoolOpeningTimeList?.isNotEmpty() == true) {
                schoolOpeningTime = schoolOpeningTimeList.firstOrNull()
                // Characters 11 to 16 of an ISO "yyyy-MM-ddTHH:mm:ss" string are the "HH:mm" part,
                // so an opening of "...T07:30:00" makes arrivalTime "07:30".
                schoolOpeningTimeList.firstOrNull()?.get(0)?.substring(11, 16)?.let {
                    arrivalTime = it
                    binding.arrivalButton.text = arrivalTime
                }
                schoolOpeningTimeList.firstOrNull()?.get(1)?.substring(11, 16)?.let {
                    departureTime = it
                    binding.departureButton.text = departureTime
                }
            } else if (schoolOpeningTimeList?.isEmpty() == true) {
                departureTime = null
                arrivalTime = null
                binding.departureButton.text = "--:--"
                binding.arrivalButton.text = "--:--"
                Toast.makeText(
                    this,
                    this.getString(R.string.manager_error_school_closed), Toast.LENGTH_LONG
                ).show()
            }
        }



        // The result's first value is the success flag and its second is an error code. A failure
        // whose code is null or not listed falls back to the generic E500 message.
        teltetiaManagerViewModel.createExtraDayResult.observe(this) { result ->
            binding.progressBar.visibility = View.GONE
            if (result.first)
                successAnimation()
            else result.second?.let {
                when (it) {
                    "MISSING_CONTRACT_FOR_ABSENCE_OR_EXTRA_DAY" -> showAlertDialog(getString(R.string.manager_missing_contract))
                    "EXTRA_DAY_CREATED_AFTER_THRESHOLD" -> showAlertDialog(getString(R.string.manager_extra_day_created_after_threshold))
                    "INVALID_SCOPE" -> showAlertDialog(getString(R.string.manager_extra_day_invalid_scope))
                    "EXTRA_DAY_TOO_SHORT" -> showAlertDialog(
                        getString(
                            R.string.manager_request_too_short,
                            userManager.currentAccount.modules?.featuresList?.manager?.params?.extraDaysMinHourSpan
                                ?: 3
                        )
                    )
                    "BAD_REQUEST" -> showAlertDialog(getString(R.string.manager_extra_day_invalid_scope))
                    "FEATURE_NOT_ACTIVATED" -> showAlertDialog(getString(R.string.manager_feature_not_activated))
                    "EXTRA_DAY_ALREADY_STARTED" -> showAlertDialog(getString(R.string.manager_extra_day_already_started))
                    "EXTRA_DAY_NOT_IN_SCHOOL_OPENING" -> showAlertDialog(
                        getString(R.string.manager_extra_day_not_in_school_opening)
                    )
                    "OVERLAPPING_ABSENCE_OR_EXTRA_DAY" -> showAlertDialog(getString(R.string.manager_overlapping))
                    else -> showAlertDialog(getString(R.string.error_E500))
                }
            } ?: showAlertDialog(getString(R.string.error_E500))
        }

        binding.dateButton.setOnClickListener {
            showDatePicker()
        }

        binding.arrivalButton.setOnClickListener {
            showArrivalTimePicker()
        }

        binding.departureButton.setOnClickListener {
            showDepartureTimePicker()
        }

        binding.validateButton.setOnClickListener {
            onValidateClick()
        }
    }

    /**
     * Called for a suggested extra day. It fixes the date, disables the date button and enables
     * validate straight away, while the arrival and departure times stay editable.
     */
    private fun setupFromSuggestedExtraDay(item: SuggestedExtraDay) {
        this.extraDayDate = LocalDate.parse(
            item.date,
            DateFormats.apiDateFormatter
        )
        // The suggestion's times start with "HH:mm", so the first five characters are kept, for
        // example "08:30:00" becomes "08:30".
        this.arrivalTime = item.startsAt?.substring(0, 5)
        this.departureTime = item.endsAt?.substring(0, 5)
        // The pattern has no explicit locale, so the month abbreviation follows the device's
        // default locale.
        binding.dateButton.text =
            DateTimeFormatter.ofPattern(
                "dd MMM yyyy"
            ).format(extraDayDate)
        binding.dateButton.isEnabled = false
        binding.dateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))
        binding.validateButton.isEnabled = true
        binding.validateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.primary, null))

        binding.arrivalButton.text = arrivalTime
        binding.departureButton.text = departureTime
    }

    /**
     * Called for an existing extra day. Every input except the comment is disabled and shown in
     * grey, and the child arrow is hidden. Validation on this screen only updates the comment.
     */
    private fun setupFromExtraDay(item: ExtraDay) {
        // ISO_DATE_TIME parses the full timestamp, and LocalDate.parse keeps just its date part.
        this.extraDayDate = LocalDate.parse(
            item.startsAt, DateTimeFormatter.ISO_DATE_TIME
        )
        this.arrivalTime = item.startsAt.substring(11, 16)
        this.departureTime = item.endsAt.substring(11, 16)
        binding.dateButton.text = DateTimeFormatter.ofPattern("dd MMM yyyy").format(extraDayDate)
        binding.commentEditText.setText(item.comment)
        binding.arrivalButton.text = arrivalTime
        binding.departureButton.text = departureTime
        binding.dateButton.isEnabled = false
        binding.arrivalButton.isEnabled = false
        binding.departureButton.isEnabled = false
        binding.dateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))
        binding.arrivalButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))
        binding.departureButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))
        binding.validateButton.isEnabled = true
        binding.validateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.primary, null))
        binding.childArrowImageView.visibility = View.GONE
        // When onCreate calls this, child is still null because initObservers has not run yet, so
        // the else branch is what shows the account's current child.
        if (this.child != null) {
            if (userManager.managerScope != null) {
                inscriptionId = userManager.managerScope!!.childContractId(
                    this.child!!.id,
                    child!!.schoolId.toString()
                )
            }
            loadAvatar(
                binding.childAvatarImageView,
                this.child!!.mediaAttachmentAvatarId,
                this.child!!.id.toInt(),
                this.child!!.firstname.toString(),
                this.child!!.lastname.toString()
            )
            binding.childNameTextView.text = this.child!!.firstname
        } else {
            userManager.currentAccount.user?.currentChild
                ?.let {
                    loadAvatar(
                        binding.childAvatarImageView,
                        it.mediaAttachmentAvatarId,
                        it.id.toInt(),
                        it.firstname.toString(),
                        it.lastname.toString()
                    )
                    if (userManager.managerScope != null) {
                        inscriptionId = userManager.managerScope!!.childContractId(
                            it.id ?: "",
                            it.schoolId.toString()
                        )
                    }
                    binding.childNameTextView.text = it.firstname
                }
        }
    }

    /**
     * Every create failure uses this dialog with the same title, and its single button only
     * dismisses it.
     */
    private fun showAlertDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.pop_up_declare_extra_day_error_title)
            .setMessage(
                message
            )
            .setNegativeButton(
                R.string.pop_up_delete_validate
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showDatePicker() {
        // The preselected date is the stored date at local noon, turned into epoch milliseconds.
        // Noon stays on the same UTC calendar day for any offset smaller than twelve hours. With
        // no stored date, millis is null and no day is preselected.
        val millis = extraDayDate?.atTime(12, 0)?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        // DateValidatorPointForward.now() makes every day before today unselectable.
        val constraintsBuilderRange = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointForward.now())
            .build()
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.daily_selectDate))
                .setSelection(millis)
                .setCalendarConstraints(constraintsBuilderRange)
                .build()

        // MaterialDatePicker reports the chosen day as UTC midnight, so converting it in UTC gives
        // back the same calendar day, whatever the device zone is.
        datePicker.addOnPositiveButtonClickListener { selection ->
            extraDayDate =
                Instant.ofEpochMilli(selection).atZone(ZoneId.of("UTC")).toLocalDate()
            binding.dateButton.text =
                DateTimeFormatter.ofPattern("dd MMM yyyy").format(extraDayDate)
            // Picking a date enables validate even if the times are still unset. onValidateClick
            // then simply does nothing until they are set.
            binding.validateButton.isEnabled = true
            binding.validateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.primary, null))
            // Skipped until a child is selected. The same date is sent as
            // start and end, so the reply covers one day, and its times overwrite arrival and
            // departure.
            extraDayDate?.takeIf { child != null }?.let {
                binding.progressBar.visibility = View.VISIBLE
                teltetiaManagerViewModel.getSchoolOpeningDate(
                    child!!.schoolId,
                    it.format(DateFormats.apiDateFormatter),
                    it.format(DateFormats.apiDateFormatter)
                )
            }
        }
        datePicker.show(supportFragmentManager, "DatePickerDialog")
    }

    private fun showArrivalTimePicker() {
        // The listener implements two callback interfaces. The library dialog calls the
        // four-argument onTimeSet, and the framework one is left empty.
        val timePickerDialog = TimePickerDialog.newInstance(
            object : TimePickerDialog.OnTimeSetListener, android.app.TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(p0: android.widget.TimePicker?, p1: Int, p2: Int) {
                }

                override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
                    // Hours and minutes are zero-padded, so 8 and 5 become "08:05", the "HH:mm"
                    // shape that the other methods slice.
                    arrivalTime = String.format(getCurrentLocale(this@CreateExtraDayActivity), "%02d:%02d", hourOfDay, minute)
                    binding.arrivalButton.text = arrivalTime
                }
            },
            true // is24hour = true
        )
        // The earliest allowed arrival and the initially selected time come from the school's
        // opening time. If that is unknown, they come from the suggestion's start, for example
        // "07:45:00" gives 7 h 45 min.
        schoolOpeningTime?.get(0)?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)?.let {
                timePickerDialog.setMinTime(it.hour, it.minute, it.second)
                timePickerDialog.setInitialSelection(it.hour, it.minute)
            }
        } ?: run {
            suggestedExtraDay?.startsAt?.let {
                timePickerDialog.setMinTime(
                    it.substring(0, 2).toInt(),
                    it.substring(3, 5).toInt(), 0
                )
                timePickerDialog.setInitialSelection(
                    it.substring(0, 2).toInt(),
                    it.substring(3, 5).toInt()
                )
            }
        }

        // The latest allowed arrival is the current departure when one is set, so arrival cannot
        // pass it. Otherwise it is the school closing time, then the suggestion's end.
        departureTime?.let {
            timePickerDialog.setMaxTime(
                it.substring(0, 2).toInt(),
                it.substring(3, 5).toInt(), 0
            )
        } ?: run {
            schoolOpeningTime?.get(1)?.let {
                LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)?.let {
                    timePickerDialog.setMaxTime(it.hour, it.minute, 0)
                }
            } ?: run {
                suggestedExtraDay?.endsAt?.let {
                    timePickerDialog.setMaxTime(
                        it.substring(0, 2).toInt(),
                        it.substring(3, 5).toInt(), 0
                    )
                }
            }
        }

        timePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.primary))
        // This sets an hour step of 1 and a minute step of 5, so only minutes such as 00, 05 and
        // 10 can be picked.
        timePickerDialog.setTimeInterval(1, 5)
        timePickerDialog.setOkText(R.string.validate)
        timePickerDialog.show(supportFragmentManager, "timePickerDialog")
    }

    /**
     * Mirrors the arrival picker, and its result is written to departureTime as "HH:mm".
     */
    private fun showDepartureTimePicker() {
        val timePickerDialog = TimePickerDialog.newInstance(
            object : TimePickerDialog.OnTimeSetListener, android.app.TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(p0: android.widget.TimePicker?, p1: Int, p2: Int) {}

                override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
                    departureTime = String.format(getCurrentLocale(this@CreateExtraDayActivity), "%02d:%02d", hourOfDay, minute)
                    binding.departureButton.text = departureTime
                }
            }, true
        )
        // The earliest allowed departure is the current arrival when one is set. Otherwise it is
        // the school opening time, then the suggestion's start.
        arrivalTime?.let {
            timePickerDialog.setMinTime(
                it.substring(0, 2).toInt(),
                it.substring(3, 5).toInt(), 0
            )
        } ?: run {
            schoolOpeningTime?.get(0)?.let {
                LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)?.let {
                    timePickerDialog.setMinTime(it.hour, it.minute, it.second)
                }
            } ?: run {
                suggestedExtraDay?.startsAt?.let {
                    timePickerDialog.setMinTime(
                        it.substring(0, 2).toInt(),
                        it.substring(3, 5).toInt(), 0
                    )
                }
            }
        }
        // The latest allowed departure and the initial selection come from the school closing
        // time, or else from the suggestion's end.
        schoolOpeningTime?.get(1)?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)?.let {
                timePickerDialog.setMaxTime(it.hour, it.minute, it.second)
                timePickerDialog.setInitialSelection(it.hour, it.minute)
            }
        } ?: run {
            suggestedExtraDay?.endsAt?.let {
                timePickerDialog.setMaxTime(
                    it.substring(0, 2).toInt(),
                    it.substring(3, 5).toInt(), 0
                )
                timePickerDialog.setInitialSelection(
                    it.substring(0, 2).toInt(),
                    it.substring(3, 5).toInt()
                )
            }
        }
        timePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.primary))
        timePickerDialog.setTimeInterval(1, 5)
        timePickerDialog.setOkText(R.string.validate)
        timePickerDialog.show(supportFragmentManager, "timePickerDialog")
    }

    /**
     * Wires the child header to a full-screen popup listing the account's children, then shows the
     * current child in the header. Called only for new requests.
     */
    private fun childGesture(){
        binding.childLayout.setOnClickListener {
            val inflater = LayoutInflater.from(this)
            val popupView: View = inflater.inflate(R.layout.popup_child_view, binding.childLayout, false)
            val addMoreButton = popupView.findViewById<RelativeLayout>(R.id.add)
            // The popup layout's add entry is hidden on this screen, so only existing children are
            // listed.
            addMoreButton.visibility = View.GONE
            val layout = popupView.findViewById<LinearLayout>(R.id.linear)
            val dropdown = PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            dropdown.isOutsideTouchable = true
            dropdown.animationStyle = R.style.Animation
            dropdown.isFocusable = true
            // Tapping the popup's background closes it without changing the selection.
            popupView.setOnClickListener { dropdown.dismiss() }
            if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null && TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.children != null) {
                val children = userManager.currentAccount.user!!.children
                for (i in children.indices) {
                    val inflater2 = LayoutInflater.from(this)
                    val childItemView: View = inflater2.inflate(R.layout.child_item, binding.root, false)
                    val avatar = childItemView.findViewById<ImageView>(R.id.avatar)
                    val nameTV = childItemView.findViewById<TextView>(R.id.name)
                    val schoolTV = childItemView.findViewById<TextView>(R.id.school)
                    loadAvatar(
                        avatar,
                        children[i].mediaAttachmentAvatarId,
                        children[i].id.toInt(),
                        children[i].firstname.toString(),
                        children[i].lastname.toString()
                    )
                    nameTV.text = String.format("%s %s", children[i].firstname, children[i].lastname)
                    schoolTV.text = children[i].sections?.firstOrNull()?.name
                    // Picking a child recomputes the contract and header, stores the choice and
                    // clears the date, because any opening hours were fetched for the previous
                    // child. The arrival and departure strings are kept.
                    childItemView.setOnClickListener {
                        this.child = children[i]
                        // Unlike the other lookups, this one has no null check on managerScope
                        // before calling childContractId.
                        inscriptionId = userManager.managerScope!!.childContractId(
                            child!!.id,
                            child!!.schoolId.toString()
                        )
                        binding.childNameTextView.text = child!!.firstname
                        loadAvatar(
                            binding.childAvatarImageView,
                            child!!.mediaAttachmentAvatarId,
                            child!!.id.toInt(),
                            child!!.firstname.toString(),
                            child!!.lastname.toString()
                        )
                        // Sets the shared news-feed scope to the chosen child, so the selection
                        // reaches outside this screen as well.
                        NewsFeedViewModel.userScopeId = child!!.id.toInt()
                        chooseAndSaveChild(i)
                        extraDayDate = null
                        binding.dateButton.text = getString(R.string.no_dates_selected)
                        binding.validateButton.isEnabled = false
                        binding.validateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.gray_cccccc, null))
                        dropdown.dismiss()
                    }
                    // Inserting at index i keeps the rows in the same order as the children list.
                    layout.addView(childItemView, i)
                }
            }
            dropdown.showAsDropDown(binding.childLayout)
        }
        // When onCreate calls this, child is still null, so the header shows the account's current
        // child and resolves its contract when the manager scope exists.
        if (this.child != null) {
            if (userManager.managerScope != null) {
                inscriptionId = userManager.managerScope!!.childContractId(
                    child!!.id,
                    child!!.schoolId.toString()
                )
            }
            loadAvatar(
                binding.childAvatarImageView,
                child!!.mediaAttachmentAvatarId,
                child!!.id.toInt(),
                child!!.firstname.toString(),
                child!!.lastname.toString()
            )
            binding.childNameTextView.text = child!!.firstname
            binding.childLayout.visibility = View.VISIBLE
        } else {
            userManager.currentAccount.user?.currentChild
                ?.let {
                    loadAvatar(
                        binding.childAvatarImageView,
                        it.mediaAttachmentAvatarId,
                        it.id.toInt(),
                        it.firstname.toString(),
                        it.lastname.toString()
                    )
                    if (userManager.managerScope != null) {
                        inscriptionId = userManager.managerScope!!.childContractId(
                            it.id ?: "",
                            it.schoolId.toString()
                        )
                    }
                    binding.childNameTextView.text = it.firstname
                    binding.childLayout.visibility = View.VISIBLE
                }
        }
    }

    /**
     * Records the chosen index as the user's current child and saves it in a private preferences
     * file whose name and key are both "child" plus the user id.
     */
    private fun chooseAndSaveChild(finalI: Int) {
        try {
            val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            if (user != null) {
                // set current child position
                user.currentChildPos = finalI

                // persist current child position
                getSharedPreferences("child" + user.id, MODE_PRIVATE).edit()
                    .putInt("child" + user.id, finalI).apply()
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * Joins the date with an "HH:mm" time in the device zone and formats it with milliseconds and
     * the zone offset. For example, "08:30" at offset +01:00 gives "<date>T08:30:00.000+01:00",
     * and XXX writes "Z" when the offset is zero.
     */
    private fun createIsoDateTimeString(localDate: LocalDate, time: String): String {
        return LocalDateTime.of(localDate, LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm")))
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"))
    }

    /**
     * An existing extra day only gets its comment updated, and the progress bar is not shown. Any
     * other request is sent only when every field is set, and nothing happens, with no message, if
     * one is missing.
     */
    private fun onValidateClick() {
        extraDay?.let { extraDay ->
            teltetiaManagerViewModel.updateExtraDay(extraDay.id, binding.commentEditText.text.toString())
        } ?: run {
            if (extraDayDate != null && userManager.currentAccount.user != null && inscriptionId != -1 && child != null &&
                arrivalTime != null && departureTime != null
            ) {

                binding.progressBar.visibility = View.VISIBLE
                // The holder id comes from the manager scope using the school, user and child ids,
                // and it is sent as 0 when the lookup returns null.
                val holderId = userManager.managerScope!!.getHolderId(
                    child!!.schoolId.toString(),
                    userManager.currentAccount.user!!.id.toString(),
                    child!!.id
                )
                val startsAt = createIsoDateTimeString(extraDayDate!!, arrivalTime!!)
                val endsAt = createIsoDateTimeString(extraDayDate!!, departureTime!!)
                // The suggestion's id is sent along, so a request made from a suggestion carries
                // it, and a request made from scratch sends null.
                teltetiaManagerViewModel.createExtraDay(
                    holderId ?: 0,
                    inscriptionId,
                    child!!.schoolId,
                    startsAt,
                    endsAt,
                    binding.commentEditText.text.toString(),
                    suggestedExtraDay?.id
                )
            }
        }
    }

    /**
     * Shows a full-screen confirmation below the toolbar, and a background thread closes it and
     * finishes the activity after 2000 ms.
     */
    private fun successAnimation() {
        val inflater = LayoutInflater.from(this)
        val popupView: View = inflater.inflate(
            R.layout.pop_up_validate,
            (binding.root as ViewGroup),
            false
        )
        val popup = PopupWindow(
            popupView,
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        popup.isOutsideTouchable = true
        popup.animationStyle = R.style.Animation
        popup.isFocusable = true
        // Shows the confirmation briefly, then closes it and leaves the screen
        object : Thread() {
            override fun run() {
                try {
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    // closing early is fine
                }
                // The popup can only be dismissed, and the activity finished, on the main thread,
                // so the sleeping thread posts both steps back to it.
                runOnUiThread {
                    popup.dismiss()
                    finish()
                }
            }
        }.start()
        // The thread is started before this call, but it sleeps for two seconds first, so the
        // popup is already on screen when it is dismissed.
        popup.showAsDropDown(binding.toolbar)
    }
}
