/*
 * Shows a numbered list of schools and marks the one whose id matches selectedSchool. A tap passes
 * the school and its position to the listener, and the adapter itself never changes the selection.
 * The initial selection reads schools[0], so an empty list throws when the adapter is built.
 */
package com.teltetia.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.SchoolCellBinding
import com.teltetia.ui.activity.cgu.School
import java.util.Locale

class SchoolCellAdapter(var context: Context, var schools: ArrayList<School>) :
    RecyclerView.Adapter<SchoolCellAdapter.ViewHolder>() {
    /**
     * This must be set before any row is tapped, or reading the lateinit property throws.
     */
    private lateinit var listener: OnItemClickListener

    /**
     * Setting it does not notify the adapter. Rows already on screen keep their old marker until
     * the caller refreshes them.
     */
    var selectedSchool: School = schools[0]

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SchoolCellBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return schools.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val school = schools[position]

        holder.binding.nameField.text = school.name
        // Shows a 1-based rank, so position 0 reads "1", formatted in the default locale.
        holder.binding.position.text = String.format(Locale.getDefault(), "%d", position + 1)

        // The comparison is by id, so a different School object with the same id also counts as
        // selected.
        if (school.id == this.selectedSchool.id) {
            holder.binding.selection.setImageResource(R.drawable.selected)
        } else {
            holder.binding.selection.setImageResource(R.drawable.unselected)
        }

        holder.binding.root.setOnClickListener {
            // Passes the position captured when this row was bound.
            this.listener.onItemClick(school, position)
        }
    }

    inner class ViewHolder(val binding: SchoolCellBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(school: School, position: Int)
    }

}
