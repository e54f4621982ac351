/*
 * Fetches one child by its "childId" extra with a single asynchronous call and lists the guardians
 * it is assigned to. When the response succeeds and has a body, the screen is titled with the
 * child's name and the adapter is built. An error response, an empty body or a network failure all
 * hide the progress bar and show the same network-error notice. The adapter is created only when
 * data arrives, and its guardian list is fixed at construction.
 */
package com.teltetia.ui.activity.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.data.model.IsAssignedBy
import com.teltetia.databinding.ActivityOtherGuardiansListBinding
import com.teltetia.databinding.GuardianItemBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.util.loadAvatar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The guardians a child is assigned to, with their relation and referent badge.
 * Extra: "childId" (Int).
 */
class OtherGuardiansListActivity : BaseActivity() {

    private lateinit var binding: ActivityOtherGuardiansListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtherGuardiansListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // A missing extra sends id 0; Retrofit on Android runs these callbacks on the main thread,
        // so views can be touched directly.
        global.apiClient.myChild(intent.getIntExtra("childId", 0)).enqueue(object : Callback<Child> {
            override fun onResponse(call: Call<Child>, response: Response<Child>) {
                binding.progressBar.visibility = View.GONE
                val child = response.body()
                if (response.isSuccessful && child != null) {
                    supportActionBar?.title = child.fullName
                    // orEmpty turns a null list into an empty one, which shows no rows.
                    binding.recyclerView.adapter = GuardiansAdapter(child.isAssignedBy.orEmpty())
                } else {
                    noticeDialogBuilder(R.string.error_network).show()
                }
            }

            override fun onFailure(call: Call<Child>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                noticeDialogBuilder(R.string.error_network).show()
            }
        })
    }

    private inner class GuardiansAdapter(private val guardians: List<IsAssignedBy>) :
        RecyclerView.Adapter<GuardiansAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: GuardianItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(GuardianItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = guardians.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val owner = guardians[position].owner
            val relation = guardians[position].guardianRelationshipData
            holder.binding.avatarImageView.loadAvatar(owner.mediaAttachmentAvatarId, owner.id, owner.firstname, owner.lastname)
            holder.binding.guardianName.text = "${owner.firstname} ${owner.lastname}"
            holder.binding.guardianEmail.text = owner.email
            // A null relation gives an empty label.
            holder.binding.guardianRelation.text = relation?.let {
                // The relation wording depends on the isFamilizzApp flag.
                if (global.isFamilizzApp) it.getFamilizzRelationString(this@OtherGuardiansListActivity)
                else it.getTeltetiaRelationString(this@OtherGuardiansListActivity)
            } ?: ""
            // The referent badge shows only when referent is true; a null relation hides it.
            holder.binding.referentTextView.visibility = if (relation?.referent == true) View.VISIBLE else View.GONE
        }
    }
}
