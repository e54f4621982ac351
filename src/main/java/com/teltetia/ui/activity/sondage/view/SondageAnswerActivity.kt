/*
 * Shows one child's answers to a poll, titled with the child's name. The child and the poll are
 * read as JSON from the default shared preferences. The poll's question fills the header, and an
 * AnswerAdapter lists the answers along with the child's guardians. onCreate loads the data first,
 * because the toolbar, fillView and initRecycler all dereference child and pollObject with !!.
 */
package com.teltetia.ui.activity.sondage.view

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.databinding.SondageAnswerActivityBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.activity.sondage.sondage.AnswerAdapter

class SondageAnswerActivity : BaseActivity() {

    private var answerAdapter: AnswerAdapter? = null
    lateinit var binding: SondageAnswerActivityBinding

    /**
     * Filled from the "child" preference; its name becomes the toolbar title.
     */
    var child: NewsUser? = null
    private var pollObject: NewsObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SondageAnswerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getDataFromSharedPreferences()


        initToolBar()

        fillView()
        initRecycler()
    }

    /**
     * The toolbar is found by id here rather than through binding. Its title is the child's first
     * and last name joined by a space.
     */
    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = child!!.firstname + " " + child!!.lastname

    }

    private fun getDataFromSharedPreferences() {

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Both keys fall back to an empty string when absent.
        val childJsonChild = prefs.getString("child", "")
        val childObject = prefs.getString("pollObject", "")
        val gson = Gson()

          child= gson.fromJson(childJsonChild, NewsUser::class.java)
          pollObject= gson.fromJson(childObject, NewsObject::class.java)
    }

    private fun initRecycler() {
        binding.recyclerView2.layoutManager =
            LinearLayoutManager(this)
        answerAdapter =
            AnswerAdapter(
                this,
                pollObject!!
            )
        // toMutableList gives the adapter its own copy of the guardians list, so the adapter's
        // changes do not touch child.guardiansList.
        answerAdapter!!.setGuardiansList(child!!.guardiansList.toMutableList())
        binding.recyclerView2.adapter = answerAdapter
    }

    private fun fillView() {
        binding.titlep.text = pollObject!!.poll.question
    }

    /**
     * Any menu item triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        this.onBackPressedDispatcher.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

}
