/*
 * Collects a meal booking, validates it locally, sends it through ConciergerieViewModel and then
 * waits for mealSuccess. onSendClick checks the guests, the date and the phone in that order and
 * stops at the first invalid one. Only after all three pass does it show the progress bar and
 * disable the send button, and the mealSuccess observer undoes both whatever the outcome. The
 * chosen day lives in selectedDate, which only the date picker sets, and it is sent as an ISO
 * local date.
 */
package com.teltetia.ui.activity.conciergerie

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.teltetia.R
import com.teltetia.databinding.ActivityMealBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Books a meal (number of people, day, lunch or dinner, phone) through
 * ConciergerieViewModel.makeReservation; RESULT_OK once the server accepted it.
 */
class MealActivity : BaseActivity() {

    private lateinit var binding: ActivityMealBinding
    lateinit var viewModel: ConciergerieViewModel

    /**
     * Null until the user picks a day; sending is refused while it stays null.
     */
    private var selectedDate: LocalDate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ConciergerieViewModel::class.java]

        binding = ActivityMealBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.phoneTextInputEditText.setText(userManager.getCurrentAccount().user?.phoneNumber1)
        binding.dateButton.setOnClickListener { showDatePicker() }
        binding.sendButton.setOnClickListener { onSendClick() }

        viewModel.mealSuccess.observe(this) { success ->
            binding.progressSending.visibility = View.GONE
            binding.sendButton.isEnabled = true

            // Compared with true so that a null value also counts as a failure and shows the retry
            // toast.
            if (success == true) {
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showDatePicker() {
        // The picker opens on the last chosen day, or on today the first time.
        val date = selectedDate ?: LocalDate.now()
        // The picker's months are zero-based: month + 1 turns its March (2) into 3 for LocalDate,
        // and monthValue - 1 converts back when the initial day is set.
        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
                binding.dateButton.text =
                    DateTimeFormatter.ofPattern("E d MMMM yyyy", getCurrentLocale(this)).format(selectedDate)
            },
            date.year,
            date.monthValue - 1,
            date.dayOfMonth
        )
        // minDate is the current instant, so days before today cannot be picked.
        datePickerDialog.datePicker.minDate = Calendar.getInstance().timeInMillis
        datePickerDialog.show()
    }

    private fun onSendClick() {
        // Blank or non-numeric input becomes 0 and is then rejected by the check below.
        val nbPersons = binding.nbPersonsEditText.text.toString().toIntOrNull() ?: 0
        if (nbPersons < 1) {
            binding.nbPersonsEditText.error = getString(R.string.meal_persons_question)
            return
        }
        val date = selectedDate
        if (date == null) {
            Toast.makeText(this, R.string.meal_date_question, Toast.LENGTH_LONG).show()
            return
        }
        val phone = binding.phoneTextInputEditText.text.toString()
        // An empty field and a number the PHONE pattern rejects both show the same error.
        if (phone.isBlank() || !android.util.Patterns.PHONE.matcher(phone).matches()) {
            binding.phoneTextInputLayout.error = getString(R.string.error_phone_number)
            return
        }
        // Cleared only once the phone passes, so an earlier error stays visible until a send
        // attempt with a valid phone.
        binding.phoneTextInputLayout.error = null

        // With no signed-in user the tap does nothing, and the button stays enabled because the
        // progress step has not run yet.
        val user = userManager.getCurrentAccount().user ?: return
        // A guardian books for the current child, a resident account for itself.
        val childId = user.currentChild?.id?.toIntOrNull() ?: user.id
        val mealType = if (binding.dinnerRadioButton.isChecked) "dinner" else "lunch"

        binding.progressSending.visibility = View.VISIBLE
        binding.sendButton.isEnabled = false
        // The country goes as null when the locale has none, for example a language-only locale.
        viewModel.makeReservation(
            nbPersons,
            DateTimeFormatter.ISO_LOCAL_DATE.format(date),
            mealType,
            phone,
            childId,
            getCurrentLocale(this).country.ifEmpty { null },
            userManager.getCurrentSchoolId(this)
        )
    }
}
