/*
 * Shows up to two candidate child records handed in through the companion list and lets the user
 * pick at most one, then runs the sign-up network calls through SignUpViewModel. The next button
 * either attaches a child to an existing account (when SignUpActivity.isAdding) or creates a
 * guardian from a code, reading and writing the static fields on SignUpActivity. Guardian creation
 * chains three observers in order: creation result, then login with the stored credentials, then
 * fetching the account with metadata, which is saved and used to select the new child before
 * LauncherActivity starts. Adding a child ends with a confirmation dialog instead.
 */
package com.teltetia.ui.signup

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Child
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.FragmentSignUpRelativeFoundBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.util.AvatarHelper
import com.teltetia.util.DateFormats
import timber.log.Timber

class FragmentSignUpRelativeFound : Fragment() {

    companion object {
        /**
         * Read once in onViewCreated, so it must be set before this fragment's view is created;
         * only its first two entries are shown or selectable, and null leaves both rows untouched.
         */
        var childrens: List<Child>? = null
    }
    private var _binding: FragmentSignUpRelativeFoundBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    /**
     * Built directly rather than through a ViewModelProvider, so each fragment instance owns its
     * own copy and it is not retained when the fragment is recreated.
     */
    private val viewModel = SignUpViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSignUpRelativeFoundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // ----- set Familizz specific texts
        if (TeltetiaApplication.globalInstance.isFamilizzApp())   {
            binding.headerTextView.text = getString(R.string.inscription_relative_finded_familly)
            binding.textview77.text = getString(R.string.inscription_relative_finded_hint_familly)

        }   else    {
            binding.headerTextView.text = getString(R.string.inscription_relative_finded)
            binding.textview77.text = getString(R.string.inscription_relative_finded_hint)
        }

        (requireActivity() as SignUpInterface).animateHeader(binding.headerTextView)
        // Listeners and LiveData observers are tied to viewLifecycleOwner, so they can only be
        // registered once the view exists.
        initObservers()
        fillChildInfos()
    }


    /**
     * Wires the two child rows as optional, mutually exclusive choices, the next button, and the
     * four result observers that form the sign-up chain.
     */
    private fun initObservers() {

        // Tapping a row toggles its button. Both buttons may end up unchecked, which the next
        // button treats as "none of these".
        binding.childRelativeLayout.setOnClickListener {
            binding.childButton.isChecked = !binding.childButton.isChecked

            if (binding.childButton.isChecked) {
                binding.child2Button.isChecked = false
            }
        }

        // This row only toggles; unchecking the other button is left to the change listener on
        // child2Button.
        binding.child2RelativeLayout.setOnClickListener {
            binding.child2Button.isChecked = !binding.child2Button.isChecked
        }

        // These two listeners keep the buttons exclusive whether a button is checked through its
        // row or directly.
        binding.childButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.child2Button.isChecked = false
            }
        }

        binding.child2Button.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.childButton.isChecked = false
            }
        }


        binding.nextButton.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            var selected: Child? = null
            // If both were somehow checked, the second assignment wins, so child2 takes priority.
            if (binding.childButton.isChecked && childrens != null) selected = childrens?.get(0)

            if (binding.child2Button.isChecked)  selected = childrens?.get(1)

            // With a selection, the chosen record replaces correctedChild. Without one, the
            // existing correctedChild is kept, e.g. neither box checked and not adding leads to
            // createAccount(null), which restores the previous birthday.
            if (selected != null)   {
                SignUpActivity.correctedChild = selected
                if (SignUpActivity.isAdding)    {
                    // Throws if the selected child carries no code.
                    SignUpActivity.code = selected.code!!
                    addChild()
                } else  {
                    createAccount(selected)
                }

            }   else    {
                if (SignUpActivity.isAdding)    {
                    addChild()
                } else {
                    createAccount(null)
                }
            }
        }

        // On success the new child's id is read from the "childId" field of the JSON body and kept
        // on correctedChild, so the meWithMeta observer can select that child later. A 400 means
        // the child code was already used; any other failure, or a null response, shows the
        // network error.
        viewModel.createGuardianResult.observe(viewLifecycleOwner) { response ->

            binding.progressBar.visibility = View.GONE

            if (response?.isSuccessful == true) {

                SignUpActivity.correctedChild?.id = response.body()?.get("childId")?.asString.toString()
                Timber.tag("CHILD_ID").d("CHILDID : %s", SignUpActivity.correctedChild?.id)
                // Continues the chain; the outcome arrives in the loginResult observer below.
                viewModel.login(SignUpActivity.email, SignUpActivity.password)

            }   else if (response?.code() == 400)   {
                Toast.makeText(context, getString(R.string.error_child_code_already_added), Toast.LENGTH_LONG).show()
            }   else    {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_LONG).show()
            }
        }

        // Result of attaching a child in adding mode. Success shows a dialog, while a 400 means
        // the child is already linked to this account.
        viewModel.addChildToRegisterUserResult.observe(viewLifecycleOwner) { response ->

            binding.progressBar.visibility = View.GONE

            if (response?.isSuccessful == true) {
                (requireActivity() as SignUpActivity).hideKeyboard()

                val title: String
                val message: String

                if (TeltetiaApplication.globalInstance.isFamilizzApp())   {
                    title = getString(R.string.resident_added)
                    message = getString(R.string.resident_added_success)

                } else  {
                    title = getString(R.string.child_added)
                    message = getString(R.string.child_added_success)
                }

                // Navigation to LauncherActivity waits for the user to confirm with the OK button.
                AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            startActivity(Intent(requireActivity(), LauncherActivity::class.java))
                        }
                        .setIcon(R.drawable.check)
                        .show()

            } else if (response?.code() == 400) {
                Toast.makeText(requireActivity(), getString(R.string.inscription_error_already_linked_to_your_account), Toast.LENGTH_LONG).show()
            } else {

                Toast.makeText(requireActivity(), requireActivity().resources.getString(R.string.error_network), Toast.LENGTH_LONG).show() // On affiche un message d'erreur

            }
        }


        // On success the email is saved with spaces and newlines stripped, then the account is
        // fetched with metadata.
        viewModel.loginResult.observe(viewLifecycleOwner) { response ->
            binding.progressBar.visibility = View.GONE

            if (response?.isSuccessful == true) {

                TeltetiaApplication.globalInstance.userManager.sharedPreferences.edit {

                    putString("EMAIL_ADDRESS", SignUpActivity.email.replace(" ", "").replace("\n", ""))
                }

                viewModel.meWithMeta()
            } else if (response != null && response.isSuccessful.not()) {
                Toast.makeText(context, getString(R.string.wrong_password), Toast.LENGTH_LONG).show()

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_LONG).show()
            }
        }

        // On success the account is rebuilt from the body and saved before the child is selected,
        // because findAndSelectChild reads currentAccount. Any failure shows an error and opens
        // MainActivity instead.
        viewModel.meWithMetaResult.observe(viewLifecycleOwner) { response ->
            binding.progressBar.visibility = View.GONE

            if (response?.isSuccessful == true) { // Success
                TeltetiaApplication.globalInstance.userManager.currentAccount = AccountMapper.meWithMetaToAccount(response.body()!!)
                TeltetiaApplication.globalInstance.userManager.saveAccount()
                // The new child is selected in the account just fetched.
                val id = SignUpActivity.correctedChild?.id
                // The id is null when no guardian was created in this flow, e.g. in adding mode,
                // so no child is preselected.
                if (id != null)  {
                    findAndSelectChild(
                        TeltetiaApplication.globalInstance.userManager.currentAccount.user,
                        id,
                        context
                    )
                }
                startActivity(Intent(context, LauncherActivity::class.java))


            } else {
                Toast.makeText(context, getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
                startActivity(Intent(context, MainActivity::class.java))
            }

        }
    }


    /**
     * Acts only for a guardian with at least one child. It finds the first child whose id matches,
     * then stores that index on the account's user, on currentUser and in a private preferences
     * file whose name and key are both "child" plus the user id. Example: children with ids [a, b]
     * and childId b store 1. If nothing matches, nothing changes.
     */
    private fun findAndSelectChild(currentUser: User?, childId: String, context: Context?)   {

        if (currentUser != null && currentUser.profileType == ProfileType.GUARDIAN
            && currentUser.children.isNotEmpty())   {

            val childIndex = currentUser.children.indexOfFirst { it.id == childId }

            if (childIndex != -1)   {

                    TeltetiaApplication.globalInstance.userManager.currentAccount.user?.currentChildPos = childIndex
                    currentUser.currentChildPos = childIndex
                    context?.getSharedPreferences("child" + currentUser.id, Context.MODE_PRIVATE)?.edit()?.putInt(
                        "child" + currentUser.id, childIndex)?.apply()

            }
        }

    }

    /**
     * Requires correctedChild to be set; SignUpActivity.code must already hold the chosen code
     * when a child was selected.
     */
    private fun addChild()  {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.addChildToRegisterUser(SignUpActivity.correctedChild!!.birthday)
    }

    /**
     * Takes no code argument. The child's names, birthday and code are placed in SignUpActivity
     * fields just before createGuardianFromCode is called. With no selection, only the birthday is
     * reset from previousbirthday.
     */
    private fun createAccount(selected: Child?)  {
        binding.progressBar.visibility = View.VISIBLE
        if (selected != null) {
            SignUpActivity.correctedChild!!.firstname = selected.firstname
            SignUpActivity.correctedChild!!.lastname = selected.lastname
            SignUpActivity.correctedChild!!.birthday = selected.birthday
            SignUpActivity.code = selected.code!!
            viewModel.createGuardianFromCode()
        }  else  {
            SignUpActivity.correctedChild!!.birthday = SignUpActivity.previousbirthday
            viewModel.createGuardianFromCode()
        }
    }

    /**
     * The avatar is drawn from the names. The birthday is converted from the SHORT format to the
     * BIRTHDAY format only when it is longer than two characters; otherwise the text view keeps
     * its layout value. The school line shows the first section's name or is hidden.
     */
    private fun fillChildItem(child: Child, imageView: ImageView,  birthdate: TextView, childName: TextView, schoolName: TextView) {
        imageView.setImageBitmap(AvatarHelper().createProfilePicture("" + child.firstname, "" + child.lastname, 0))

        if (child.birthday?.isNotEmpty() == true && child.birthday!!.length > 2) {
            birthdate.text = DateFormats.BIRTHDAY.format(DateFormats.SHORT.parse(child.birthday!!)!!)
        }

        childName.text = child.fullName

        if (!child.sections.isNullOrEmpty()) {
            schoolName.text = child.sections!![0].name
        } else {
            schoolName.visibility = View.GONE
        }
    }

    /**
     * Makes one row visible per entry and stops after the second. A list of three fills rows for
     * indexes 0 and 1 only, and a list of one leaves the second row as laid out.
     */
    private fun fillChildInfos() {
        if (childrens != null)  {

            for (i in 0 until childrens!!.size)   {

                if (i == 0) {
                    binding.childRelativeLayout.visibility = View.VISIBLE
                    val child = childrens!![0]
                    fillChildItem(child, binding.childAvatarImageView, binding.birthDateTextView, binding.childnameTextView, binding.schoolTextView)
                }

                if (i == 1) {
                    binding.child2RelativeLayout.visibility = View.VISIBLE
                    val child2 = childrens!![1]
                    fillChildItem(child2, binding.child2AvatarImageView, binding.birthDate2TextView, binding.childname2TextView, binding.school2TextView)
                    break
                }
            }
        }
    }
}
