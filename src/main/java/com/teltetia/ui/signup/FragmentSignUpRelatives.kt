/*
 * Collects a child's first name, last name and birthday during sign-up and sends them through one
 * of three server flows, chosen by the SignUpActivity companion flags: look up existing children
 * by group code, add a child to the registered user, or create a guardian account from a code.
 * Each request runs through SignUpViewModel, and its LiveData result is handled by an observer set
 * up in initObservers. Account creation leads to login, then meWithMeta, which stores the account,
 * selects the new child and starts LauncherActivity. The form is copied into the companion's
 * childInfo and correctedChild, which other sign-up screens share, and childBirthday holds the
 * date that every request sends.
 */
package com.teltetia.ui.signup

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Child
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.FragmentSignUpRelativesBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.signup.SignUpActivity.Companion.childInfo
import com.teltetia.ui.signup.SignUpActivity.Companion.correctedChild
import com.teltetia.ui.signup.SignUpActivity.Companion.email
import com.teltetia.ui.signup.SignUpActivity.Companion.isAdding
import com.teltetia.ui.signup.SignUpActivity.Companion.isGroupCode
import com.teltetia.ui.signup.SignUpActivity.Companion.password
import com.teltetia.ui.signup.SignUpActivity.Companion.previousbirthday
import com.teltetia.util.AvatarHelper
import com.teltetia.util.DateFormats
import timber.log.Timber
import java.util.Calendar

class FragmentSignUpRelatives : Fragment() {

    /**
     * Constructed directly rather than through a ViewModelProvider, so its results belong to this
     * fragment instance only.
     */
    private val viewModel = SignUpViewModel()

    private var _binding: FragmentSignUpRelativesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Starts at the current date in onViewCreated and is changed only by the prefill or the date
     * picker. Requests send it in DateFormats.SHORT, while the field shows DateFormats.BIRTHDAY.
     */
    private lateinit var childBirthday: Calendar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentSignUpRelativesBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? SignUpActivity)?.hideKeyboard()
        (activity as? SignUpActivity)?.animateHeader(binding.headerTextView)

        // Must be set before fillUpChildInformations, which writes the parsed birthday into it.
        childBirthday = Calendar.getInstance()

        if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
            binding.headerTextView.setText(R.string.inscription_relative_familizz)
        } else {
            binding.headerTextView.setText(R.string.inscription_relative)
        }

        // Prefills the form when the shared childInfo already holds a child, for example when this
        // screen is shown again.
        childInfo?.let {
            fillUpChildInformations(it)
        }

        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initObservers() {

        binding.birthdayTextInputEditText.setOnClickListener {
            changeBirthday()
        }

        // checkForm runs first because it writes childInfo and correctedChild, which the flows
        // read. isGroupCode is checked before isAdding, so it wins when both are set.
        binding.nextButton.setOnClickListener {
            if (checkForm()) {
                if (isGroupCode) {
                    lookForChild()
                } else if (isAdding) {
                    addChild()
                } else {
                    createAccount()
                }
            }
        }

        // On success, the dialog's OK button reloads the account through meWithMeta. A 400 means
        // the child code was already added. A null result also falls to the else branch, because
        // result?.code() is then null.
        viewModel.addChildToRegisterUserResult.observe(viewLifecycleOwner) { result ->

            binding.progressBar.visibility = View.GONE

            if (result != null && result.isSuccessful) {
                (activity as? SignUpActivity)?.hideKeyboard()
                val dialogTitle =
                    if (TeltetiaApplication.getGlobalInstance().isFamilizzApp
                    ) getString(R.string.resident_added)
                    else getString(R.string.child_added)
                val dialogMessage =
                    if (TeltetiaApplication.getGlobalInstance().isFamilizzApp
                    ) getString(R.string.resident_added_success)
                    else getString(R.string.child_added_success)

                AlertDialog.Builder(requireContext()).setTitle(dialogTitle).setMessage(
                        dialogMessage).setPositiveButton(R.string.ok) { _, _ -> meWithMeta() }.setIcon(
                        R.drawable.check
                    ).show()

            } else {

                when (result?.code()) {
                    400 -> Toast.makeText(
                        requireContext(), R.string.error_child_code_already_added, Toast.LENGTH_LONG
                    ).show()

                    else -> Toast.makeText(
                        requireContext(), getString(R.string.error_network), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // On success the progress bar stays visible, because login follows and its observer hides
        // it. The new child's id comes from the "childId" field of the JSON body and is kept in
        // childInfo, so meWithMeta can select that child later.
        viewModel.createGuardianResult.observe(viewLifecycleOwner) { result ->
            if (result != null && result.isSuccessful) {
                (requireActivity() as SignUpActivity).hideKeyboard()
                childInfo?.id = result.body()?.get("childId")?.asString.toString()
                Timber.tag("CHILD_ID").d("CHILDID : %s", childInfo?.id)

                viewModel.login(email, password)
            } else {
                binding.progressBar.visibility = View.GONE

                when (result?.code()) {
                    400 -> Toast.makeText(
                        requireContext(),
                        getString(R.string.error_child_code_already_added),
                        Toast.LENGTH_LONG
                    ).show()

                    else -> Toast.makeText(
                        requireContext(), getString(R.string.error_network), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }


        // Each element of the "children" array is turned into a Child with Gson. A non-empty list
        // means matching children exist, and the user is sent to FragmentSignUpRelativeFound to
        // pick one. An empty list continues as the next button would without a group code: add if
        // isAdding, otherwise create.
        viewModel.checkForExistingChildResult.observe(viewLifecycleOwner) { result ->

            binding.progressBar.visibility = View.GONE

            if (result != null && result.isSuccessful) {

                val jsonarray = result.body()!!.getAsJsonArray("children")

                val gson = Gson()
                val childrens = ArrayList<Child>()

                for (item in jsonarray) {
                    childrens.add(gson.fromJson(item, Child::class.java))
                }

                if (childrens.isNotEmpty()) {

                    // correctedChild was set to the same object as childInfo in checkForm, so
                    // these writes also change childInfo.
                    correctedChild?.firstname = binding.firstnameTextInputEditText.text.toString()
                    correctedChild?.lastname = binding.lastnameTextInputEditText.text.toString()
                    previousbirthday = DateFormats.SHORT.format(childBirthday.time)
                    FragmentSignUpRelativeFound.childrens = childrens
                    // The list is handed over through a static field on
                    // FragmentSignUpRelativeFound before the fragment is created.
                    // commitAllowingStateLoss lets the replace go ahead even after the activity's
                    // state has been saved.
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.frame, FragmentSignUpRelativeFound(), "SIX")
                        ?.addToBackStack("FIVE")?.commitAllowingStateLoss()

                } else if (isAdding) {
                    addChild()
                } else {
                    createAccount()
                }

            } else {
                Toast.makeText(context, resources.getString(R.string.error_network), Toast.LENGTH_LONG)
                    .show()
            }
        }

        // A response that is not successful means the credentials were refused. A null result
        // means no response arrived.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE

            if (result != null && result.isSuccessful) {
                val preferences =
                    TeltetiaApplication.getGlobalInstance().userManager.sharedPreferences
                preferences.edit {
                    putString(
                        "EMAIL_ADDRESS",
                        email.replace(
                            " ", ""
                        ).replace("\n", "")
                    )
                }
                viewModel.meWithMeta()
            } else if (result != null && !result.isSuccessful) {
                Toast.makeText(context, getString(R.string.wrong_password), Toast.LENGTH_LONG)
                    .show()
            } else {
                Toast.makeText(
                    context, getString(R.string.error_network), Toast.LENGTH_LONG
                ).show()
            }
        }

        // Shared by both flows: after account creation it follows login, and after adding a child
        // it follows the dialog's OK. On failure it still leaves sign-up, opening MainActivity
        // after the toast.
        viewModel.meWithMetaResult.observe(viewLifecycleOwner) { result ->

            binding.progressBar.visibility = View.GONE

            if (result != null && result.isSuccessful) {

                TeltetiaApplication.getGlobalInstance().userManager.currentAccount = AccountMapper.meWithMetaToAccount(
                    result.body()!!
                )
                TeltetiaApplication.getGlobalInstance().userManager.saveAccount()
                // The child is selected, in the account just fetched, only when an id was set by
                // account creation.
                childInfo?.id?.let {
                    findAndSelectChild(
                        TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user, it, context
                    )
                }

                startActivity(Intent(context, LauncherActivity::class.java))

            } else {
                Toast.makeText(context,
                    getString(R.string.unexpected_error_format),
                    Toast.LENGTH_LONG
                ).show()

                startActivity(Intent(context, MainActivity::class.java))
            }
        }
    }

    /**
     * Only a guardian with at least one child is considered. The child's position is found by id:
     * with child ids [a, b, c] and childId b the position is 1. When no id matches, indexOfFirst
     * returns -1 and nothing changes.
     */
    private fun findAndSelectChild(currentUser: User?, childId: String, context: Context?) {
        if (currentUser == null || currentUser.profileType != ProfileType.GUARDIAN || currentUser.children.isEmpty()) {
            return
        }

        val position = currentUser.children.indexOfFirst { it.id == childId }
        if (position != -1) {
            TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.currentChildPos = position
            currentUser.currentChildPos = position
            // The position is also saved in a private preferences file whose name and key are both
            // "child" followed by the user id.
            context
                ?.getSharedPreferences("child" + currentUser.id, Context.MODE_PRIVATE)
                ?.edit()
                ?.putInt("child" + currentUser.id, position)
                ?.apply()
        }
    }


    /**
     * Unlike createAccount, this passes the date straight to the view model instead of writing it
     * into correctedChild.
     */
    private fun addChild() {
        binding.progressBar.visibility = View.VISIBLE


        viewModel.addChildToRegisterUser(DateFormats.SHORT.format(childBirthday.time))
    }

    private fun lookForChild() {
        binding.progressBar.visibility = View.VISIBLE

        viewModel.checkForExistingChild(DateFormats.SHORT.format(childBirthday.time))
    }

    /**
     * createGuardianFromCode takes no arguments, so the birthday reaches it through
     * correctedChild.
     */
    private fun createAccount() {
        binding.progressBar.visibility = View.VISIBLE


        correctedChild?.birthday = DateFormats.SHORT.format(childBirthday.time)
        viewModel.createGuardianFromCode()
    }

    /**
     * The stored birthday is in DateFormats.SHORT. It is shown as is first, then replaced with the
     * DateFormats.BIRTHDAY form when parsing gives a date. If parsing gives null, the raw text
     * stays and childBirthday keeps the current date.
     */
    private fun fillUpChildInformations(child: Child) {
        binding.firstnameTextInputEditText.setText(child.firstname)
        binding.lastnameTextInputEditText.setText(child.lastname)
        binding.birthdayTextInputEditText.setText(child.birthday)

        if (child.birthday != null) {
            if (DateFormats.SHORT.parse(child.birthday!!) != null) {
                childBirthday.time = DateFormats.SHORT.parse(child.birthday!!)!!
                binding.birthdayTextInputEditText.setText(DateFormats.BIRTHDAY.format(childBirthday.time))
            }
        }

        val helper = AvatarHelper()
        // The avatar is drawn from the two names, and the empty-string prefix passes String values
        // to the helper.
        val bm = helper.createProfilePicture("" + child.firstname, "" + child.lastname, 0)
        binding.avatar.setImageBitmap(bm)
    }

    /**
     * The picker opens on childBirthday. Calendar's months are zero-based, just like the picker's
     * monthOfYear, so the value passes through unchanged.
     */
    private fun changeBirthday() {
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, monthOfYear, dayOfMonth ->

                childBirthday.set(year, monthOfYear, dayOfMonth)
                binding.birthdayTextInputEditText.setText(DateFormats.BIRTHDAY.format(childBirthday.time))
            },
            childBirthday[Calendar.YEAR],
            childBirthday[Calendar.MONTH],
            childBirthday[Calendar.DAY_OF_MONTH]
        )
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Each field must have at least two characters, and only the first failing field is reported.
     * The birthday check looks at the displayed text, not at childBirthday. On success, childInfo
     * is created if missing and filled, and correctedChild is pointed at that same object.
     */
    private fun checkForm(): Boolean {
        if (binding.firstnameTextInputEditText.text.toString().length < 2) {
            (requireActivity() as SignUpInterface).handleError(
                this.resources.getString(R.string.inscription_relative_err1),
                binding.headerTextView
            )
        } else if (binding.lastnameTextInputEditText.text.toString().length < 2) {
            (requireActivity() as SignUpInterface).handleError(
                this.resources.getString(R.string.inscription_relative_err2),
                binding.headerTextView
            )
        } else if (binding.birthdayTextInputEditText.text.toString().length < 2) {
            (requireActivity() as SignUpInterface).handleError(
                this.resources.getString(R.string.inscription_relative_err3),
                binding.headerTextView
            )
        } else {
            if (childInfo == null) {
                childInfo = Child()
            }
            childInfo?.firstname = binding.firstnameTextInputEditText.text.toString()
            childInfo?.lastname = binding.lastnameTextInputEditText.text.toString()
            childInfo?.birthday = DateFormats.SHORT.format(childBirthday.time)
            correctedChild = childInfo
            return true
        }
        return false
    }

    /**
     * Called from the success dialog's OK button; the progress bar stays visible until the
     * meWithMeta observer hides it.
     */
    private fun meWithMeta() {
        binding.progressBar.visibility = View.VISIBLE

        viewModel.meWithMeta()
    }

}
