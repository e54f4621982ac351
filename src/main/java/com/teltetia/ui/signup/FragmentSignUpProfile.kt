/*
 * Collects the first name, last name, relation and referent choice during sign-up, keeps them in
 * companion-object fields that outlive any one instance, and then moves on to
 * FragmentSignUpRelatives. onViewCreated builds the form: when SignUpActivity.isAdding is set, it
 * fills in the names from the current account and locks them. It also wires up the relation
 * dropdown and the referent switch, and asks the host activity to animate the header. The next
 * button runs checkForm and calls createAccount only if the check passes.
 */
package com.teltetia.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.teltetia.R
import com.teltetia.databinding.FragmentSignUpProfileBinding
import com.teltetia.global.TeltetiaApplication

class FragmentSignUpProfile : Fragment() {
    private var _binding: FragmentSignUpProfileBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null Bundle means the fragment is being recreated, so the chosen relation is kept
        // in that case and cleared only on a fresh start.
        if (savedInstanceState == null) {
            positionID = -1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSignUpProfileBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared each time the view is built; only the switch listener below sets it back to
        // true.
        referent = false

        if(TeltetiaApplication.globalInstance.isFamilizzApp) {
            binding.conditionSwitch.text = getString(R.string.referent_familizz)
        }

        // if Adding relative
        if (SignUpActivity.isAdding) {
            // If there is no user, nothing is filled in here, and because checkForm skips the name
            // checks while adding, the names may stay empty.
            val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            if (user != null) {
                binding.firstnameTextInputLayout.setEnabled(false)
                binding.lastnameTextInputLayout.setEnabled(false)
                // A null account email becomes an empty string.
                SignUpActivity.email = TeltetiaApplication.globalInstance.userManager.currentAccount.email ?: ""
                firstname = user.firstname
                lastname = user.lastname
                binding.firstnameTextInputEditText.setText(user.firstname)
                binding.lastnameTextInputEditText.setText(user.lastname)
            }
        } else {
            binding.firstnameTextInputLayout.setEnabled(true)
            binding.lastnameTextInputLayout.setEnabled(true)
            binding.firstnameTextInputEditText.requestFocus()
        }

        setUpRelationSpinner()

        binding.conditionSwitch.setOnCheckedChangeListener { _, isChecked ->
            referent = isChecked
            if(referent) {
                binding.conditionSwitch.background = ResourcesCompat.getDrawable(resources,R.drawable.border_rounded_green,null)
            } else {
                binding.conditionSwitch.background = ResourcesCompat.getDrawable(resources,R.drawable.border_rounded,null)
            }
        }

        // The cast throws if the host activity does not implement SignUpInterface.
        val iSignUp = activity as SignUpInterface?
        iSignUp!!.animateHeader(binding.headerTextView)

        binding.nextButton.setOnClickListener {
            if (checkForm()) {
                createAccount()
            }
        }
    }

    private fun setUpRelationSpinner() {
        // Nine entries, whose indices map to positionID when this is not the Familizz app.
        val relationListTeltetia = arrayOf(
            getString(R.string.mother),
            getString(R.string.father),
            getString(R.string.stepfather),
            getString(R.string.stepmother),
            getString(R.string.grandfather),
            getString(R.string.grandmother),
            getString(R.string.ayi),
            getString(R.string.relation_legal_guardians),
            getString(R.string.thirdparty)
        )

        // Order differs from the Teltetia list, so positionID only has meaning alongside the
        // isFamilizzApp flag.
        val relationListFamilizz = arrayOf(
            getString(R.string.daughter),
            getString(R.string.son),
            getString(R.string.stepfather),
            getString(R.string.stepmother),
            getString(R.string.grandson),
            getString(R.string.granddaughter),
            getString(R.string.ayi),
            getString(R.string.relation_legal_guardians),
            getString(R.string.thirdparty),
            getString(R.string.husband),
            getString(R.string.wife),
            getString(R.string.mother),
            getString(R.string.father)
        )

        // The same index means different relations in the two apps: for example, 0 is mother in
        // the Teltetia list but daughter in the Familizz list.
        val adapterRelation = if(TeltetiaApplication.globalInstance.isFamilizzApp) ArrayAdapter(
            requireContext(), R.layout.list_item, relationListFamilizz
        )
        else ArrayAdapter(
            requireContext(), R.layout.list_item, relationListTeltetia
        )

        binding.relationTextView.setAdapter(adapterRelation)
        // Only a click on an item changes positionID; typing text into the field does not.
        binding.relationTextView.onItemClickListener =
            OnItemClickListener { _, _, position, _ ->
                positionID = position
            }
    }

    private fun createAccount() {
        binding.progressBar.visibility = View.VISIBLE
        // The names are read back from the fields, so in adding mode they are the prefilled
        // account names.
        firstname = binding.firstnameTextInputEditText.text.toString()
        lastname = binding.lastnameTextInputEditText.text.toString()

        // Both branches perform the same replacement, with back-stack name "FOUR" so that Back
        // returns here. This branch hides the progress bar and uses commit, which throws if the
        // activity state is already saved; the other branch uses commitAllowingStateLoss instead.
        if(SignUpActivity.isGroupCode) {
            binding.progressBar.visibility = View.GONE
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, FragmentSignUpRelatives(), "FIVE")
                .addToBackStack("FOUR")
                .commit()
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, FragmentSignUpRelatives(), "FIVE")
                .addToBackStack("FOUR")
                .commitAllowingStateLoss()
        }
    }

    /**
     * The checks run in order, and only the first failure is reported. For example, a first name
     * "A" (length 1) is reported even when no relation has been picked either.
     */
    private fun checkForm(): Boolean {
        if (!SignUpActivity.isAdding && binding.firstnameTextInputEditText.text.toString().length < 2) {
            (activity as SignUpInterface).handleError(
                getString(R.string.inscription_profil_err1),
                binding.headerTextView
            )
            return false
        }
        if (!SignUpActivity.isAdding && binding.lastnameTextInputEditText.text.toString().length < 2) {
            (activity as SignUpInterface).handleError(
                getString(R.string.inscription_profil_err2),
                binding.headerTextView
            )
            return false
        }
        // -1 means no relation has been clicked since the fresh start.
        if (positionID == -1) {
            (activity as SignUpInterface).handleError(
                getString(R.string.inscription_profil_error_relation),
                binding.headerTextView
            )
            return false
        }
        return true
    }

    companion object {
        /**
         * These fields are shared by every instance and persist for the life of the process; -1
         * marks that no relation is selected.
         */
        var positionID = -1
        var firstname: String? = null
        var lastname: String? = null
        var referent = false
    }
}
