/*
 * Lists the current user's schools and lets the user switch the active one. Tapping a school
 * records it in MainActivity.selectedSchool and in shared preferences. It then fetches that
 * school's brand and, once that answers, its modules. Only a successful module response saves the
 * account, closes every activity in the task and reopens the main screen on the news feed. The
 * adapter is rebuilt in both onCreate and onResume from the current account, so coming back to
 * this screen picks up changes to the user or the selection.
 */
package com.teltetia.ui.activity.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Redirection
import com.teltetia.data.model.User
import com.teltetia.databinding.ActivitySchoolListBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.cgu.School
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.adapter.SchoolCellAdapter
import com.teltetia.util.UtilRedirectNewsfeed
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Liste des ecoles
 */
class SchoolListActivity : BaseActivity() {

    private lateinit var binding: ActivitySchoolListBinding
    /**
     * Refreshed in onCreate and onResume. The click handler reads its id for the preference key,
     * so it must be non-null by the time a school is tapped.
     */
    internal var currentUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySchoolListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        binding()

        setSupportActionBar(binding.toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            // MainActivity.selectedSchool must already be set when this activity starts, since its
            // name becomes the toolbar title.
            val selectedSchool = MainActivity.selectedSchool!!.name
            supportActionBar!!.title = selectedSchool
        }
    }

    override fun onResume() {
        super.onResume()
        currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        binding()
    }

    fun binding() {
        val adapter = SchoolCellAdapter(
            this,
            TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.schools
        )
        adapter.setOnItemClickListener(object : SchoolCellAdapter.OnItemClickListener {
            override fun onItemClick(school: School, position: Int) {
                adapter.selectedSchool = school
                MainActivity.selectedSchool = school
                // Both the preference file and the key are "school" plus the user id, so user 42
                // gives file and key "school42". The stored value is the tapped list position, not
                // the school id.
                getSharedPreferences(
                    "school" + currentUser!!.id,
                    Context.MODE_PRIVATE
                ).edit().putInt(
                    "school" + currentUser!!.id, position
                ).apply()
                // A full refresh makes the previously highlighted row redraw as unselected.
                adapter.notifyDataSetChanged()
                Timber.tag("Pro choose school : ").d(school.id.toString())
                getBrand(school.id)
            }
        })
        // Highlights the school already chosen elsewhere whenever the list is rebuilt.
        if (MainActivity.selectedSchool != null) {
            adapter.selectedSchool = MainActivity.selectedSchool!!
        }
        binding.schoolsRecyclerView.adapter = adapter
    }

    fun getBrand(schoolId: Int?) {
        // The spinner stays up across both requests and is hidden only by the module call or by a
        // brand failure.
        binding.progressBar.visibility = View.VISIBLE
        TeltetiaApplication.globalInstance.apiClient
            .getBrand(schoolId!!)
            .enqueue(object : Callback<Brand> {
                override fun onResponse(call: Call<Brand>, response: Response<Brand>) {
                    // Whatever body arrived is stored, which is null for a non-2xx reply, and the
                    // module fetch runs in either case.
                    TeltetiaApplication.globalInstance.userManager.currentAccount.brand = response.body()
                    fetchActivatedFeatures(schoolId)
                }

                override fun onFailure(call: Call<Brand>, error: Throwable) {
                    Timber.tag("FAILURE BRAND")
                        .e(error, "SchoolListActivity - FAILURE BRAND")
                    binding.progressBar.visibility = View.GONE
                }
            })
    }

    fun fetchActivatedFeatures(structureId: Int?) {
        TeltetiaApplication.globalInstance.apiClient
            .getModules(structureId!!)
            .enqueue(object : Callback<ModulesAndFeatures> {
                override fun onResponse(
                    call: Call<ModulesAndFeatures>,
                    response: Response<ModulesAndFeatures>
                ) {
                    binding.progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        TeltetiaApplication.globalInstance.userManager.currentAccount.modules = response.body()
                        TeltetiaApplication.globalInstance.userManager.saveAccount()
                        // Ferme et vide la liste des activity
                        finishAffinity()
                        NewsFeedFragment.letters = 0
                        UtilRedirectNewsfeed.goToMainActivity(this@SchoolListActivity, Redirection.NEWS)
                    } else {
                        Timber.tag("ELSE FAILURE MODULE")
                            .e("SchoolListActivity - fetchActivatedFeatures()")
                    }
                }

                override fun onFailure(call: Call<ModulesAndFeatures>, error: Throwable) {
                    // A network failure ends the same way: the spinner is hidden, the error is
                    // logged and there is no navigation.
                    binding.progressBar.visibility = View.GONE
                    Timber.tag("FAILURE MODULE")
                        .e(error, "SchoolListActivity - fetchActivatedFeatures()")
                }
            })
    }
}
