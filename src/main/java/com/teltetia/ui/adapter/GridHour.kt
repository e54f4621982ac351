/*
 * Shows time slots given as ISO date-time strings, with each cell labelled HH:mm. selected stores
 * the label of the chosen slot, not its full string. Tapping another slot stores its label and
 * redraws every cell, while tapping the chosen slot clears it in place. Matching is on the label,
 * so two entries with the same clock time on different days both appear chosen.
 */
package com.teltetia.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltetia.R
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class GridHour(private val context: Context): BaseAdapter() {

    /**
     * Holds the HH:mm label of the chosen slot, or empty when none is chosen.
     */
    var selected = ""

    var hours =ArrayList<String>()

    /**
     * Clears the previous list object, unless it is the one handed in, before swapping in the new
     * one. A list handed in by an earlier call is emptied as well.
     */
    fun setNewHours(hours:ArrayList<String>){
        if (this.hours !== hours) this.hours.clear()
        this.hours=hours
        notifyDataSetChanged()
    }

    /**
     * The current list is the object last passed to setNewHours, so the caller's list is emptied
     * too.
     */
    fun clear(){
        hours.clear()
        notifyDataSetChanged()
    }
    override fun getCount(): Int {
       return hours.size
    }

    override fun getItem(position: Int): Any {
        return hours[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var v: View? = convertView
        if (convertView == null) {
           v = LayoutInflater.from(context).inflate(R.layout.item_hour, parent, false)
        }
        val h1 = hours[position]
        // Each entry must be an ISO date-time, or parsing throws. The label keeps the entry's own
        // offset without converting it, so a local time of 09:30 shows as "09:30" whatever the
        // offset.
        val z = ZonedDateTime.parse(h1,DateTimeFormatter.ISO_DATE_TIME)
        val f = DateTimeFormatter.ofPattern("HH:mm")
        val h = f.format(z)
        val time=v!!.findViewById<TextView>(R.id.hour)
        time.text = h
        val click: RelativeLayout =v.findViewById(R.id.back)
        // The click handler acts only when alpha is exactly 1, and resetting it here keeps
        // recycled cells clickable.
        click.alpha=1f
        if(selected == h){
            time.setTextColor(ContextCompat.getColor(context, R.color.white))
            click.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow_perso))
        }else{
            time.setTextColor(ContextCompat.getColor(context, R.color.black))
            click.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
        }
        click.setOnClickListener {
            if(click.alpha==1f){

                // Deselecting repaints only this cell. Selecting notifies the adapter so the cell
                // that was highlighted before turns white again.
                if(selected==h){
                    click.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
                    selected=""
                    time.setTextColor(ContextCompat.getColor(context, R.color.black))
                }else{


                    selected=h
                    notifyDataSetChanged()
                }
            }


        }
        return v
    }


}
