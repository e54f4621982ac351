/*
 * Lists frame overlays for a camera preview, where the row position alone picks the overlay
 * drawable, and position 0 means no overlay. Tapping a row's image finds the ImageView with id
 * test inside the given CameraView and shows the same drawable there, sliding it in. The row count
 * is the number of views passed to add.
 */
package com.teltetia.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.teltetia.R
import com.otaliastudios.cameraview.CameraView

@Suppress("DEPRECATION")
class FrameFilterAdapter(var context: Context, private val cameraView: CameraView?) :
    RecyclerView.Adapter<FrameFilterAdapter.ToolsHolder>() {
    /**
     * Its size is the row count reported by getItemCount, and it grows only through add.
     */
    private var data: ArrayList<View> = ArrayList()

    /**
     * imageView is the tap target, while over shows the overlay chosen for that position.
     */
    class ToolsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.imageView)
        var over:ImageView=itemView.findViewById(R.id.over)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsHolder {
        val list = LayoutInflater.from(context).inflate(R.layout.new_filter_cell2, parent, false)
        return ToolsHolder(list)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ToolsHolder, position: Int) {
        // Position 0 hides the overlay so that row stands for no frame.
        if(position==0){
            holder.over.visibility=View.INVISIBLE
        }else{
            holder.over.visibility=View.VISIBLE

        }
        // Only positions 1 to 4 set a drawable, so a visible overlay at a later position keeps
        // whatever drawable the recycled view already held.
        if(position==1){
            holder.over.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_ane))
        }
        if(position==2){
            holder.over.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_ani))
        }
        if(position==3){
            holder.over.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_pe))
        }
        if(position==4){
            holder.over.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_ne))
        }
        // The listener keeps the position from bind time and looks up the preview view on each
        // tap; a null cameraView or a missing test view makes the tap do nothing.
        holder.imageView.setOnClickListener {

            cameraView?.findViewById<ImageView>(R.id.test)?.let {

                // This repeats the row mapping so the preview shows the same overlay as the tapped
                // cell.
                if(position==0){
                    it.visibility=View.INVISIBLE
                }else{
                    it.visibility=View.VISIBLE
                    if(position==1){
                        it.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_ane))
                    }
                    if(position==2){
                        it.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_ani))
                    }
                    if(position==3){
                        it.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_pe))
                    }
                    if(position==4){
                        it.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.f_ne))
                    }
                    // The slide-in plays once over 300 ms, and only when an overlay is shown;
                    // choosing position 0 hides it without animation.
                    YoYo.with(Techniques.SlideInUp)
                        .duration(300)
                        .repeat(0)
                        .playOn(it)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Nothing is notified here, so the caller must notify the adapter before a new row appears.
     */
    fun add(image: View) {
        data.add(image)
    }
}
