/*
 * Runs the screen for declaring a new absence for a child, or for editing one passed in the intent
 * as the "absence" extra. In edit mode the dates, hours and full-day switches are locked, and only
 * the comment, reason and attachments can change. The user picks a child, a reason, start and end
 * dates with optional times, a comment and documents. Each date pick asks the view model for that
 * day's contract hours, and the result presets the matching time and bounds its time picker. On
 * validation, attachments go through handleMediaAttachments first, and the absenceFilesUploaded
 * observer then checks the fields and creates or updates the absence; with no attachments the
 * check runs at once. The server's reply comes back through createAbsenceResult.
 */
package com.teltetia.ui.activity.manager

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.documentfile.provider.DocumentFile

import com.amazonaws.util.IOUtils
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.databinding.ActivityCreateAbsenceBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.AbsenceReasons
import com.teltetia.ui.activity.manager.model.DocumentItem
import com.teltetia.ui.activity.manager.model.DocumentItemListener
import com.teltetia.ui.activity.manager.model.ModalBottomSheet
import com.teltetia.ui.activity.manager.model.UploadItem
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.util.DateFormats
import com.teltetia.util.FileOpen
import com.teltetia.util.FileUtil
import com.teltetia.util.localehelper.getCurrentLocale
import com.teltetia.util.loadAvatar
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import java.io.FileOutputStream

import timber.log.Timber

/**
 * Implements DocumentItemListener so that every DocumentItem row it adds reports deletions and
 * clicks back here: a deletion removes the item from documentsList, and a click fetches the
 * attachment's address.
 */
class CreateAbsenceActivity : BaseActivity(), DocumentItemListener {
    /**
     * Contract times for the chosen start date, as returned by the view model. The start time
     * picker uses the first entry as its minimum and the last as its maximum; when the list is
     * empty the picker has no bounds.
     */
    private var startDateContractTime = listOf<LocalDateTime>()
    /**
     * Contract times for the chosen end date; the end time picker uses the first and last entries
     * the same way.
     */
    private var endDateContractTime = listOf<LocalDateTime>()
    private lateinit var teltetiaManagerViewModel: TeltetiaManagerViewModel
    /**
     * Stays -1 until a contract id has been looked up for the child; checkAllFields refuses to
     * create anything while it is -1.
     */
    private var inscriptionId = -1
    private var child: Child? = null
    /**
     * Arrival and departure are kept as "HH:mm" strings. Null means no time is known, and
     * createAbsence then sends a bare start date or ends the absence at 23:59.
     */
    private var arrivalTime: String? = null
    private var departureTime: String? = null
    /**
     * Non-null only in edit mode; createAbsence then calls updateAbsence instead of createAbsence.
     */
    private var absence: Absence? = null
    private var absenceStartDate: LocalDate? = null
    private var absenceEndDate: LocalDate? = null
    /**
     * Holds both newly picked files (with a URI and a temp copy) and existing attachments (with
     * only an id). The whole list goes to handleMediaAttachments and to create or update, and its
     * size is checked against the attachment cap in the add button listener.
     */
    private val documentsList = ArrayList<UploadItem>()
    /**
     * Index into the three labels built in showPopup (0 illness, 1 vacation, 2 others), or -1 when
     * no reason is chosen yet.
     */
    private var reason = -1

    private lateinit var binding: ActivityCreateAbsenceBinding

    /**
     * Registered as a field so the launcher exists before the activity starts, as the Activity
     * Result API requires. A cancelled pick carries no data URI and does nothing. An oversized
     * file shows a dialog with the limit in megabytes, the byte limit divided by 1048576, so
     * 5242880 shows 5.
     */
    private val selectDocumentCallback = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result?.data?.data?.let { documentUri ->
            // Check size of document selected
            if (Utils.checkFileSize(this, documentUri, userManager.limits.size.attachments.manager.absences)) {
                // Copy the picked document into a temporary file
                val documentFile = DocumentFile.fromSingleUri(TeltetiaApplication.instance, documentUri)
                val documentTempFile = FileUtil.getTempFile(documentFile?.name)
                documentFile?.uri?.let { uri ->
                    TeltetiaApplication.instance.contentResolver.openInputStream(uri)?.use { inputStream ->
                        FileOutputStream(documentTempFile).use { outputStream ->
                            IOUtils.copy(inputStream, outputStream)
                            // The item is created inside the copy block, after IOUtils.copy has
                            // finished, so the temp file already holds the whole document. The row
                            // label is the provider's display name, which is empty if none is
                            // available.
                            val uploadItem = UploadItem(uri, documentTempFile)
                            documentsList.add(uploadItem)
                            binding.documentsListLinearLayout.addView(DocumentItem(this, getFileNameWithExtension(uri), uploadItem, this))
                        }
                    }
                }
            } else {
                val dialogBuilder = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warning_limits_title))
                    .setMessage(getString(R.string.warning_limits, userManager.limits.size.attachments.manager.absences / 1048576))
                    .setCancelable(true)
                    .setNegativeButton(R.string.close) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                dialogBuilder.create().show()
            }
        }
    }

    /**
     * The binding must be inflated and set before any view access. The view model is built
     * directly rather than through a provider, so each onCreate gets a fresh instance with no
     * earlier results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateAbsenceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        teltetiaManagerViewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())

        // The typed getParcelableExtra overload exists only from API 33; older devices use the
        // deprecated untyped call.
        val absenceFromIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("absence", Absence::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Absence>("absence")
        }

        // Only a new absence gets the child chooser; editing locks the form through
        // setupFromAbsence instead.
        if (absenceFromIntent != null) {
            absence = absenceFromIntent
            setupFromAbsence(absenceFromIntent)
        } else {
            childGesture()
        }

        // Runs after either setup path, so it can replace child and inscriptionId with the
        // account's current child whenever both that child and a manager scope exist.
        initObservers()
    }

    /**
     * Resolves the current child and its contract id, then wires every LiveData observer and click
     * listener; each observer hides the progress bar that the request it answers had shown.
     */
    private fun initObservers() {
        if (userManager.currentAccount.user?.currentChild != null && userManager.managerScope != null) {
            child = userManager.currentAccount.user?.currentChild
            inscriptionId = userManager.managerScope!!.childContractId(child!!.id.toString(), child!!.schoolId.toString())
        }

        // A missing setting counts as 0, which hides the cancellation warning.
        val enforceDelay = userManager.currentAccount.modules?.featuresList?.manager?.params?.absencesEnforceConfirmationDayDelay ?: 0
        if (enforceDelay != 0) {
            binding.cancellationWarningTextView.visibility = View.VISIBLE
            binding.cancellationWarningTextView.text = getString(R.string.manager_absence_cancellation_warning, enforceDelay)
        } else {
            binding.cancellationWarningTextView.visibility = View.GONE
        }

        // Limits the comment to the account's configured maximum length.
        binding.commentEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(userManager.limits.maxLength.managerLength.absences.comment.toInt()))

        teltetiaManagerViewModel.startDateHoursResult.observe(this) { dateHoursWrapper ->
            binding.progressBar.visibility = View.GONE
            // The time pickers read the contract list as opening at index 0 and closing at the
            // last entry. Arrival is preset to the opening, padded to two digits, so 8:05 shows "08:05". An
            // empty result clears arrivalTime, and createAbsence then sends the start as a bare
            // date.
            if (!dateHoursWrapper?.getContractualDatesWithHours().isNullOrEmpty()) {
                startDateContractTime = dateHoursWrapper?.getContractualDatesWithHours()!!
                startDateContractTime.firstOrNull()?.let {
                    arrivalTime = String.format(getCurrentLocale(this@CreateAbsenceActivity), "%02d:%02d", it.hour, it.minute)
                    binding.startHourButton.text = arrivalTime
                }
            } else if (dateHoursWrapper?.getContractualDatesWithHours().isNullOrEmpty()) {
                startDateContractTime = listOf()
                arrivalTime = null
                Toast.makeText(this, getString(R.string.manager_child_have_no_contract_this_day), Toast.LENGTH_LONG).show()
            }
        }

        teltetiaManagerViewModel.endDateHoursResult.observe(this) { dateHoursWrapper ->
            binding.progressBar.visibility = View.GONE
            // The departure preset reads the last entry, the same entry the end time picker uses as
            // its maximum. Clearing departureTime makes createAbsence end the absence at 23:59.
            if (!dateHoursWrapper?.getContractualDatesWithHours().isNullOrEmpty()) {
                endDateContractTime = dateHoursWrapper?.getContractualDatesWithHours()!!
                // last() cannot throw here because the list was checked as non-empty just before.
                endDateContractTime.last().let {
                    departureTime = String.format(getCurrentLocale(this@CreateAbsenceActivity), "%02d:%02d", it.hour, it.minute)
                    binding.endHourButton.text = departureTime
                }
            } else if (dateHoursWrapper?.getContractualDatesWithHours().isNullOrEmpty()) {
                endDateContractTime = listOf()
                departureTime = null
                Toast.makeText(this, getString(R.string.manager_child_have_no_contract_this_day), Toast.LENGTH_LONG).show()
            }
        }

        // This is the second step of validation when attachments exist. A failed upload stops
        // everything with the generic error, and a successful one runs the same field check and
        // creation as onValidateClick's no-attachment path.
        teltetiaManagerViewModel.absenceFilesUploaded.observe(this) { uploaded ->
            binding.progressBar.visibility = View.GONE
            if (!uploaded) {
                showAlertDialog(getString(R.string.error_E500))
                return@observe
            }
            Timber.tag("debug").d("startDate = $absenceStartDate endDate = $absenceEndDate reason = $reason arrivalTime = $arrivalTime departureTime = $departureTime")
            if (checkAllFields()) {
                createAbsence()
            }
        }

        // An attachment's address (and its file name) opens in a viewer app.
        teltetiaManagerViewModel.mediaAttachment.observe(this) { attachment ->
            binding.progressBar.visibility = View.GONE
            if (attachment == null) {
                showAlertDialog(getString(R.string.error_E500))
                return@observe
            }
            val viewIntent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(attachment.first), FileOpen.getMimetype(attachment.second) ?: "*/*")
            startActivity(Intent.createChooser(viewIntent, attachment.second))
        }

        // The pair holds a success flag and a server error code. Each known code maps to its own
        // message, and any other code, null included, falls to the generic error.
        teltetiaManagerViewModel.createAbsenceResult.observe(this) { creationWrapper ->
            binding.progressBar.visibility = View.GONE
            if (creationWrapper.first) {
                successAnimation()
            } else {
                when (creationWrapper.second) {
                    "MISSING_CONTRACT_FOR_ABSENCE_OR_EXTRA_DAY" -> {
                        showAlertDialog(getString(R.string.manager_missing_contract))
                    }
                    "ABSENCE_CREATED_AFTER_THRESHOLD" -> {
                        showAlertDialog(getString(R.string.manager_absence_created_after_threshold))
                    }
                    "INVALID_SCOPE" -> {
                        showAlertDialog(getString(R.string.manager_absence_invalid_scope))
                    }
                    "ABSENCE_TOO_SHORT" -> {
                        // Defaults to 5 when the account sets no value; here it only fills in the
                        // message text.
                        val minHourSpan = userManager.currentAccount.modules?.featuresList?.manager?.params?.absencesMinHourSpan ?: 5
                        showAlertDialog(getString(R.string.manager_request_too_short, minHourSpan))
                    }
                    "FEATURE_NOT_ACTIVATED" -> {
                        showAlertDialog(getString(R.string.manager_feature_not_activated))
                    }
                    "BAD_ABSENCE_TYPE" -> {
                        showAlertDialog(getString(R.string.manager_absence_bad_type))
                    }
                    "ABSENCE_TOO_LONG" -> {
                        // Defaults to 31 when unset; used only for the message text.
                        val maxDaysSpan = userManager.currentAccount.modules?.featuresList?.manager?.params?.absencesMaxDaysSpan ?: 31
                        showAlertDialog(getString(R.string.manager_absence_too_long, maxDaysSpan))
                    }
                    "OVERLAPPING_ABSENCE_OR_EXTRA_DAY" -> {
                        showAlertDialog(getString(R.string.manager_overlapping))
                    }
                    "ABSENCE_NOT_IN_SCHOOL_OPENING" -> {
                        showAlertDialog(getString(R.string.manager_absence_not_in_school_opening))
                    }
                    "ABSENCE_ALREADY_STARTED" -> {
                        showAlertDialog(getString(R.string.manager_absence_already_started))
                    }
                    else -> {
                        showAlertDialog(getString(R.string.error_E500))
                    }
                }
            }
        }

        // Only hides the hour row; arrivalTime keeps its value, and createAbsence ignores it while
        // the switch is checked.
        binding.dateStartFullDaySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.startHourLayout.visibility = View.GONE
            } else {
                binding.startHourLayout.visibility = View.VISIBLE
            }
        }

        binding.dateEndFullDaySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.endHourLayout.visibility = View.GONE
            } else {
                binding.endHourLayout.visibility = View.VISIBLE
            }
        }

        binding.startDateButton.setOnClickListener { showStartDatePicker() }
        binding.endDateButton.setOnClickListener { showEndDatePicker() }
        binding.startHourButton.setOnClickListener { showStartTimePicker() }
        binding.endHourButton.setOnClickListener { showEndTimePicker() }

        binding.addDocumentButton.setOnClickListener {
            // The cap applies to documentsList as a whole, so existing attachments count toward it
            // in edit mode.
            if (documentsList.size < userManager.limits.size.manager.absences.files.max) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                selectDocumentCallback.launch(intent)
            } else {
                Toast.makeText(this, getString(R.string.manager_max_attachments), Toast.LENGTH_LONG).show()
            }
        }

        binding.reasonButton.setOnClickListener {
            showPopup()
        }

        binding.validateButton.setOnClickListener {
            onValidateClick()
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with one dialog. Missing account,
     * contract or child data give the generic error. A missing reason, start date or end date also
     * turns its button red; the matching picker or bottom sheet sets it back to black.
     */
    private fun checkAllFields(): Boolean {
        if (userManager.currentAccount.user == null || inscriptionId == -1 || child == null) {
            showAlertDialog(getString(R.string.error_E500))
            return false
        }

        if (reason == -1) {
            showAlertDialog(getString(R.string.manager_absence_select_reason))
            binding.reasonButton.setTextColor(ResourcesCompat.getColor(resources, R.color.redColor, null))
            return false
        }

        if (absenceStartDate == null) {
            showAlertDialog(getString(R.string.manager_absence_select_start_date))
            binding.startDateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.redColor, null))
            return false
        }

        if (absenceEndDate == null) {
            showAlertDialog(getString(R.string.manager_absence_select_end_date))
            binding.endDateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.redColor, null))
            return false
        }

        return true
    }

    /**
     * Uses the framework AlertDialog, not the AppCompat builder used for the size warning.
     */
    private fun showAlertDialog(message: String) {
        android.app.AlertDialog.Builder(this)
            .setTitle(R.string.pop_up_declare_absence_error_title)
            .setMessage(message)
            .setNegativeButton(R.string.pop_up_delete_validate) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Preselects the current start date or today, and DateValidatorPointForward.now() greys out
     * days before today.
     */
    private fun showStartDatePicker() {
        val selectedDate = absenceStartDate ?: LocalDate.now()
        // MaterialDatePicker reads selections as UTC days. Noon local time stays on the same UTC
        // day for offsets within twelve hours: noon at UTC+2 is 10:00 UTC.
        val selectedDateInMillis = selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val dateValidator = DateValidatorPointForward.now()

        val calendarConstraints = CalendarConstraints.Builder().setValidator(dateValidator).build()

        val builder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.daily_selectDate))
            .setSelection(selectedDateInMillis)
            .setCalendarConstraints(calendarConstraints)

        val datePicker = builder.build()
        datePicker.addOnPositiveButtonClickListener {
            // The picker returns midnight UTC of the chosen day, so converting with UTC keeps the
            // day. The system zone would give the previous day anywhere west of UTC.
            val newStartDate = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()

            absenceStartDate = newStartDate

            binding.startDateButton.text = DateTimeFormatter.ofPattern("dd MMM yyyy").format(newStartDate)
            binding.startDateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            // Shown until startDateHoursResult, or endDateHoursResult for the extra request below,
            // hides it.
            binding.progressBar.visibility = View.VISIBLE

            // A start moved past the end pulls the end to the same day, and that day's hours are
            // fetched for the end as well, so two requests may be in flight at once.
            if (absenceEndDate != null && absenceEndDate!!.isBefore(newStartDate)) {
                absenceEndDate = newStartDate
                binding.endDateButton.text = DateTimeFormatter.ofPattern("dd MMM yyyy").format(newStartDate)
                // We make sure to refresh the hour for the end date
                teltetiaManagerViewModel.getChildContractHours(false, inscriptionId, child!!.schoolId, newStartDate.format(DateFormats.apiDateFormatter))
            }

            // Passes true here and false from showEndDatePicker, which is how the two requests are
            // told apart.
            teltetiaManagerViewModel.getChildContractHours(
                true,
                inscriptionId,
                child!!.schoolId,
                newStartDate.format(DateFormats.apiDateFormatter)
            )
        }

        datePicker.show(supportFragmentManager, "DatePickerDialog")
    }

    /**
     * Preselects the end date, then the start date, then today.
     */
    private fun showEndDatePicker() {
        val selectedDate = absenceEndDate ?: absenceStartDate ?: LocalDate.now()
        val selectedDateInMillis = selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // Example with start day D: the bound is noon of D−1 local. Midnight UTC of D−1 falls
        // before it and midnight UTC of D after it, so D is the first day that can be picked.
        val minimumDate = absenceStartDate?.minusDays(1) ?: LocalDate.now().minusDays(1)
        val minimumDateInMillis = minimumDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val dateValidator = DateValidatorPointForward.from(minimumDateInMillis)

        val calendarConstraints = CalendarConstraints.Builder().setValidator(dateValidator).build()

        val builder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.daily_selectDate))
            .setSelection(selectedDateInMillis)
            .setCalendarConstraints(calendarConstraints)

        val datePicker = builder.build()
        datePicker.addOnPositiveButtonClickListener {
            val newEndDate = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()

            absenceEndDate = newEndDate

            binding.endDateButton.text = DateTimeFormatter.ofPattern("dd MMM yyyy").format(newEndDate)
            binding.endDateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            binding.progressBar.visibility = View.VISIBLE

            teltetiaManagerViewModel.getChildContractHours(
                false,
                inscriptionId,
                child!!.schoolId,
                newEndDate.format(DateFormats.apiDateFormatter)
            )
        }

        datePicker.show(supportFragmentManager, "DatePickerDialog")
    }

    /**
     * Uses a 24-hour clock with minutes in steps of 5. With contract hours known, the picker
     * starts at the opening time and is bounded by the first and last entries; the listener stores
     * the choice zero-padded.
     */
    private fun showStartTimePicker() {
        val timePickerDialog = TimePickerDialog.newInstance(
            { _: TimePickerDialog?, hourOfDay: Int, minute: Int, _: Int ->
                val newArrivalTime = String.format(getCurrentLocale(this), "%02d:%02d", hourOfDay, minute)

                arrivalTime = newArrivalTime
                binding.startHourButton.text = arrivalTime
            },
            true
        )

        if (startDateContractTime.isNotEmpty()) {
            startDateContractTime[0].let {
                timePickerDialog.setMinTime(it.hour, it.minute, it.second)
                timePickerDialog.setInitialSelection(it.hour, it.minute)
            }

            startDateContractTime.last().let {
                timePickerDialog.setMaxTime(it.hour, it.minute, it.second)
            }
        }

        timePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.primary))
        timePickerDialog.setTimeInterval(1, 5)
        timePickerDialog.show(supportFragmentManager, "timePickerDialog")
    }

    /**
     * Same as the start picker, except the initial selection is the closing time, that is, the
     * last contract entry.
     */
    private fun showEndTimePicker() {
        val timePickerDialog = TimePickerDialog.newInstance(
            { _: TimePickerDialog?, hourOfDay: Int, minute: Int, _: Int ->
                val newDepartureTime = String.format(getCurrentLocale(this), "%02d:%02d", hourOfDay, minute)

                departureTime = newDepartureTime
                binding.endHourButton.text = departureTime
            },
            true
        )

        if (endDateContractTime.isNotEmpty()) {
            endDateContractTime[0].let {
                timePickerDialog.setMinTime(it.hour, it.minute, it.second)
            }

            endDateContractTime.last().let {
                timePickerDialog.setMaxTime(it.hour, it.minute, it.second)
                timePickerDialog.setInitialSelection(it.hour, it.minute)
            }
        }

        timePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.primary))
        timePickerDialog.setTimeInterval(1, 5)
        timePickerDialog.show(supportFragmentManager, "timePickerDialog")
    }

    /**
     * Fills the form from an existing absence and disables every field that updateAbsence does not
     * send.
     */
    private fun setupFromAbsence(absence: Absence) {
        val newStartDate = LocalDate.parse(absence.startsAt, DateTimeFormatter.ISO_DATE_TIME)
        val newEndDate = LocalDate.parse(absence.endsAt, DateTimeFormatter.ISO_DATE_TIME)

        absenceStartDate = newStartDate
        absenceEndDate = newEndDate

        // Characters 11 to 15 of an ISO date-time are the hour and minute after the 'T', so
        // "…T08:30:00" gives "08:30".
        arrivalTime = absence.startsAt.substring(11, 16)
        departureTime = absence.endsAt.substring(11, 16)

        binding.startDateButton.text = DateTimeFormatter.ofPattern("dd MMM yyyy").format(newStartDate)
        binding.startDateButton.isEnabled = false
        binding.startDateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))

        binding.endDateButton.text = DateTimeFormatter.ofPattern("dd MMM yyyy").format(newEndDate)
        binding.endDateButton.isEnabled = false
        binding.endDateButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))

        binding.commentEditText.setText(absence.comment)

        // The full-day state is inferred from the stored times: a start before 06:00 counts as a
        // full first day, and an end after 20:00 as a full last day.
        binding.dateStartFullDaySwitch.isChecked = absence.startsAtLocalDateTime.toLocalTime().isBefore(LocalTime.of(6,0))
        binding.dateStartFullDaySwitch.isEnabled = false

        binding.dateEndFullDaySwitch.isChecked = absence.endsAtLocalDateTime.toLocalTime().isAfter(LocalTime.of(20,0))
        binding.dateEndFullDaySwitch.isEnabled = false

        binding.startHourButton.text = absence.startsAtLocalDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        binding.startHourButton.isEnabled = false
        binding.startHourButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))

        binding.endHourButton.text = absence.endsAtLocalDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        binding.endHourButton.isEnabled = false
        binding.endHourButton.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_font, null))

        // The label comes from AbsenceReasons, but the index below comes from a literal mapping:
        // code 1 gives index 1, code 2 gives index 0, and any other code gives 2.
        binding.reasonButton.text = when (absence.reason) {
            AbsenceReasons.Holiday.value -> getString(R.string.reason_absence_vacation)
            AbsenceReasons.Sickness.value -> getString(R.string.reason_absence_illness)
            else -> getString(R.string.reason_absence_others)
        }

        reason = when (absence.reason) {
            1 -> 1
            2 -> 0
            else -> 2
        }

        // Add attachments in UI
        absence.mediaAttachments.forEach {
            // An existing attachment has no URI or file, only its id; a tap on its row fetches a
            // viewing address through onDocumentItemClicked.
            val uploadItem = UploadItem(null, null, it.id)
            val documentItemView = DocumentItem(this, it.filename, uploadItem, this)
            documentsList.add(uploadItem)
            binding.documentsListLinearLayout.addView(documentItemView)
        }

        // The arrow is hidden because childGesture, the only place that sets the chooser, is not
        // called in edit mode.
        binding.childArrowImageView.visibility = View.GONE
        if (child != null) {
            if (userManager.managerScope != null) {
                inscriptionId = userManager.managerScope!!.childContractId(child!!.id, child!!.schoolId.toString())
            }
            loadAvatar(binding.childAvatarImageView, child!!.mediaAttachmentAvatarId, child!!.id.toInt(), child!!.firstname.toString(), child!!.lastname.toString())
            binding.childNameTextView.text = child!!.firstname
        } else {
            // The lookup uses the account's current child; its contract id is found only when a
            // manager scope exists, and a null id becomes an empty string.
            val currentChild = userManager.currentAccount.user?.currentChild
            if (currentChild != null) {
                loadAvatar(binding.childAvatarImageView, currentChild.mediaAttachmentAvatarId, currentChild.id.toInt(), currentChild.firstname.toString(), currentChild.lastname.toString())

                if (userManager.managerScope != null) {
                    inscriptionId = userManager.managerScope!!.childContractId(currentChild.id ?: "", currentChild.schoolId.toString())
                }
                binding.childNameTextView.text = currentChild.firstname
            }
        }
    }

    /**
     * Sets a tap listener that opens a popup listing the account's children, then shows the
     * currently selected child. Picking a child updates child, inscriptionId, the saved position
     * and NewsFeedViewModel.userScopeId, and clears the dates and times that belonged to the
     * previous child.
     */
    private fun childGesture() {
        binding.childLayout.setOnClickListener {
            val popupView = LayoutInflater.from(this).inflate(R.layout.popup_child_view, binding.childLayout, false)
            // Hides the popup's "add" entry so it only offers a choice between existing children.
            popupView.findViewById<RelativeLayout>(R.id.add).visibility = View.GONE
            val linearLayout = popupView.findViewById<LinearLayout>(R.id.linear)
            val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.isOutsideTouchable = true
            popupWindow.animationStyle = R.style.Animation
            popupWindow.isFocusable = true
            // A tap on the popup's background dismisses it without changing the selection.
            popupView.setOnClickListener { popupWindow.dismiss() }
            if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.children != null) {
                val children = userManager.currentAccount.user!!.children
                for (i in children.indices) {
                    val childItem = LayoutInflater.from(this).inflate(R.layout.child_item, binding.root, false)
                    val avatar = childItem.findViewById<ImageView>(R.id.avatar)
                    val name = childItem.findViewById<TextView>(R.id.name)
                    val school = childItem.findViewById<TextView>(R.id.school)
                    val child = children[i]
                    loadAvatar(avatar, child.mediaAttachmentAvatarId, child.id.toInt(), child.firstname.toString(), child.lastname.toString())
                    name.text = String.format("%s %s", child.firstname, child.lastname)
                    school.text = child.sections?.firstOrNull()?.name
                    // Captured for the click listener so each row refers to its own position.
                    val finalI = i
                    childItem.setOnClickListener {
                        val selectedChild = children[finalI]
                        this.child = selectedChild
                        // We save inscriptionId
                        inscriptionId =
                            userManager.managerScope!!.childContractId(selectedChild.id, selectedChild.schoolId.toString())
                        binding.childNameTextView.text = selectedChild.firstname
                        loadAvatar(
                            binding.childAvatarImageView,
                            selectedChild.mediaAttachmentAvatarId,
                            selectedChild.id.toInt(),
                            selectedChild.firstname.toString(),
                            selectedChild.lastname.toString()
                        )
                        // Also updates NewsFeedViewModel's shared userScopeId, so other screens
                        // see the same child.
                        NewsFeedViewModel.userScopeId = selectedChild.id.toInt()
                        chooseAndSaveChild(finalI)

                        // Reset the dates and hours for the newly selected child
                        absenceStartDate = null
                        arrivalTime = null
                        departureTime = null
                        absenceEndDate = null
                        binding.startDateButton.text = getString(R.string.no_dates_selected)
                        binding.endDateButton.text = getString(R.string.no_dates_selected)
                        binding.startHourButton.text = "--:--"
                        binding.endHourButton.text = "--:--"

                        popupWindow.dismiss()
                    }
                    // Inserting at position i keeps the rows in the account's child order.
                    linearLayout.addView(childItem, i)
                }
            }
            popupWindow.showAsDropDown(binding.childLayout)
        }
        // Shows the child already held in the field, or else the account's current child; the
        // chooser row appears only when one of them exists.
        if (child != null) {
            if (userManager.managerScope != null) {
                inscriptionId = userManager.managerScope!!.childContractId(child!!.id, child!!.schoolId.toString())
            }
            loadAvatar(binding.childAvatarImageView, child!!.mediaAttachmentAvatarId, child!!.id.toInt(), child!!.firstname.toString(), child!!.lastname.toString())
            binding.childNameTextView.text = child!!.firstname
            binding.childLayout.visibility = View.VISIBLE
        } else {
            val currentChild = userManager.currentAccount.user?.currentChild
            if (currentChild != null) {
                loadAvatar(binding.childAvatarImageView, currentChild.mediaAttachmentAvatarId, currentChild.id.toInt(), currentChild.firstname.toString(), currentChild.lastname.toString())

                if (userManager.managerScope != null) {
                    inscriptionId = userManager.managerScope!!.childContractId(currentChild.id ?: "", currentChild.schoolId.toString())
                }
                binding.childNameTextView.text = currentChild.firstname
                binding.childLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Saves the position both on the in-memory user and in a per-user preferences file, with
     * "child" plus the user id as both file name and key. apply() writes in the background, and
     * any error is swallowed so the selection still takes effect.
     */
    private fun chooseAndSaveChild(childPosition: Int) {
        try {
            TeltetiaApplication.globalInstance.userManager.currentAccount.user?.let { user ->
                user.currentChildPos = childPosition
                val sharedPref = getSharedPreferences("child" + user.id, MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putInt("child" + user.id, childPosition).apply()
            }
        } catch (ignored: Throwable){
        }
    }

    /**
     * Combines a date and an "HH:mm" time in the device zone. For example, "08:30" at UTC+1 gives
     * "…T08:30:00.000+01:00", and a zero offset prints as "Z". Any time not in "HH:mm" form throws
     * DateTimeParseException.
     */
    private fun createIsoDateTimeString(date: LocalDate, time: String): String {
        val startDateLocalDateTime = LocalDateTime.of(date, LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm")))

        return startDateLocalDateTime
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"))
    }

    /**
     * With attachments present, the upload runs first and the absenceFilesUploaded observer
     * finishes the job. Otherwise the fields are checked and the absence is created right away.
     */
    private fun onValidateClick() {
        if (documentsList.isNotEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
            teltetiaManagerViewModel.handleMediaAttachments(documentsList)
        } else {
            Timber.tag("debug").d("startDate = $absenceStartDate endDate = $absenceEndDate reason = $reason arrivalTime = $arrivalTime departureTime = $departureTime")
            if (checkAllFields()) {
                createAbsence()
            }
        }
    }

    /**
     * Relies on checkAllFields having confirmed the user, child and both dates. A null holder id
     * is sent as 0. In edit mode only the comment, reason and documents are sent, which matches
     * the fields setupFromAbsence leaves enabled.
     */
    private fun createAbsence() {
        binding.progressBar.visibility = View.VISIBLE

        val scopeId = userManager.managerScope!!.getHolderId(child!!.schoolId.toString(), userManager.currentAccount.user!!.id.toString(), child!!.id)

        if (absence == null) {
            // Without an arrival time (or for a full day) the start is sent as a bare "yyyy-MM-dd"
            // date. With one it becomes a full timestamp such as "…T08:30:00.000+01:00" in the
            // device zone.
            val startDateString = if (arrivalTime != null && !binding.dateStartFullDaySwitch.isChecked) {
                createIsoDateTimeString(absenceStartDate!!, arrivalTime!!)
            } else {
                absenceStartDate!!.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            }

            // Without a departure time (or for a full day) the end falls back to 23:59 on the end
            // date. The format call always yields "23:59".
            val isoEndTime = if (departureTime != null && !binding.dateEndFullDaySwitch.isChecked) {
                createIsoDateTimeString(absenceEndDate!!, departureTime!!)
            } else {
                createIsoDateTimeString(absenceEndDate!!, String.format(getCurrentLocale(this), "%02d:%02d",
                    LocalDate.now().atTime(23, 59).hour,
                    LocalDate.now().atTime(23, 59).minute))
            }

            teltetiaManagerViewModel.createAbsence(
                scopeId ?: 0,
                inscriptionId,
                child!!.schoolId, startDateString, isoEndTime, binding.commentEditText.text.toString(), reason, documentsList)
        } else {
            teltetiaManagerViewModel.updateAbsence(absence!!, binding.commentEditText.text.toString(), reason, documentsList)
        }
    }

    /**
     * The thread sleeps 2000 ms and then dismisses the popup and closes the screen on the UI
     * thread. Because the popup is shown right after start(), it is visible during the wait; an
     * interruption only ends the wait early.
     */
    private fun successAnimation() {
        val windowPopup = LayoutInflater.from(this).inflate(R.layout.pop_up_validate, binding.root, false)
        val popupWindow = PopupWindow(windowPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Animation
        popupWindow.isFocusable = true
        // Shows the success popup for a moment, then closes the screen
        val successAnimation = object : Thread() {
            override fun run() {
                try {
                    sleep(2000)
                } catch (ignored: InterruptedException) {
                }
                runOnUiThread {
                    popupWindow.dismiss()
                    finish()
                }
            }
        }
        successAnimation.start()
        popupWindow.showAsDropDown(binding.toolbar)
    }

    /**
     * The order of the three labels defines the meaning of the reason index.
     */
    private fun showPopup() {
        val stringReasonBottomSheet: MutableList<String> = ArrayList()
        stringReasonBottomSheet.add(getString(R.string.reason_declare_absence_illness))
        stringReasonBottomSheet.add(getString(R.string.reason_declare_absence_vacation))
        stringReasonBottomSheet.add(getString(R.string.reason_declare_absence_others))

        // Recovers the current choice by matching the button's text against the three labels; any
        // other text, such as the initial placeholder, gives -1 and nothing preselected.
        reason = stringReasonBottomSheet.indexOf(binding.reasonButton.text.toString())

        val modalBottomSheet = ModalBottomSheet(stringReasonBottomSheet.toTypedArray(), reason) { position, text ->
            reason = position
            binding.reasonButton.text = text
            binding.reasonButton.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
        }

        modalBottomSheet.show(supportFragmentManager, "ModalBottomSheet")
    }

    /**
     * Called by a DocumentItem when its row is removed; the list is matched by item, so the same
     * UploadItem that was added is removed.
     */
    override fun onDocumentItemDeleted(item: UploadItem) {
        documentsList.remove(item)
    }

    /**
     * Reads the provider's display name. It returns an empty string when the query returns no
     * cursor, no row, no DISPLAY_NAME column or a null value.
     */
    private fun getFileNameWithExtension(uri: Uri): String {
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (columnIndex != -1) {
                    return it.getString(columnIndex) ?: ""
                }
            }
        }
        return ""
    }

    /**
     * The address comes back through the mediaAttachment observer, which hides the progress bar
     * and opens a viewer.
     */
    override fun onDocumentItemClicked(mediaAttachmentId: Int, filename: String) {
        binding.progressBar.visibility = View.VISIBLE
        teltetiaManagerViewModel.getMediaAttachmentUrl(mediaAttachmentId, filename)
    }
}
