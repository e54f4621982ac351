/*
 * Shows a list of image URLs in a full-screen swipeable viewer with an overlay that offers
 * download, share and close. showImage inflates the overlay, builds and shows the viewer, and then
 * wires the overlay buttons. Each button reads the viewer's current position back into urls to
 * pick the image to act on. Sharing goes through shareImage, which loads the bitmap with Picasso,
 * writes it to the media store and opens a share chooser. pendingTargets keeps each such load's
 * target reachable until it finishes.
 */
package com.teltetia.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.FileDownloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.loader.ImageLoader

import droidninja.filepicker.R

import java.util.Date
import java.util.UUID

import kotlin.jvm.JvmStatic

import timber.log.Timber

object ImageViewerGesture {

    // Picasso holds targets weakly, so pending share targets are kept here until they complete.
    private val pendingTargets = mutableSetOf<Target>()

    /**
     * Precondition: from must be an ImageView or null, because it is cast for the opening
     * transition. When recyclerView is given, its adapter positions are assumed to match urls
     * indices.
     */
    @JvmStatic
    fun showImage(urls: MutableList<String>, position: Int?, from:View?,context:Activity, recyclerView: RecyclerView?) {
        val ctx:Context = context
        val inflater = LayoutInflater.from(ctx)
        val view: View = inflater.inflate(com.teltetia.R.layout.image_full_screen_overlay,null)
        val container = view.findViewById<RelativeLayout>(com.teltetia.R.id.container)
        val downloadimage = view.findViewById<ImageView>(com.teltetia.R.id.downloadic)
        val share = view.findViewById<ImageView>(com.teltetia.R.id.share)

        val download = view.findViewById<TextView>(com.teltetia.R.id.download)
        // When the denkmit flag is set, the download label and icon are both hidden. INVISIBLE
        // keeps their layout space, so the other controls do not shift.
        if (TeltetiaApplication.globalInstance.denkmit) {
            download.visibility = View.INVISIBLE
            downloadimage.visibility = View.INVISIBLE
        }
        var stfalconImageViewer:StfalconImageViewer<String>? = null;
        val close = view.findViewById<ImageView>(com.teltetia.R.id.close)

        container.setAlpha(0F);
        // A null or too-large position falls back to the last index, so with 3 urls, position 5 or
        // null opens index 2. A negative position passes through unchanged, and an empty list
        // gives -1.
        val pos = if (position != null && position < urls.size) position else urls.size - 1

        // Glide loads each page with the application context, so the loads are not tied to the
        // activity's lifecycle.
        stfalconImageViewer = StfalconImageViewer.Builder<String>(ctx,urls,ImageLoader { view, image -> TeltetiaApplication.instance.applicationContext.run{Glide.with(this).load(image).into(view)}  })
                .withStartPosition(pos)
                .allowSwipeToDismiss(true)
                .withTransitionFrom(from as ImageView?)
                .withImageChangeListener { position ->
                    recyclerView?.let {
                        // A holder is found only if it is currently laid out. If the new page's
                        // row is off screen, the transition image stays as it was.
                        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
                        if (viewHolder != null) {
                            val imageView: ImageView? = viewHolder.itemView.findViewById(com.teltetia.R.id.photoImageView)
                            if (imageView != null) {
                                // Pointing the transition at the matching thumbnail lets a dismiss
                                // animate back to the row of the page now shown.
                                stfalconImageViewer!!.updateTransitionImage(imageView)
                            }
                        }
                    }
                }
                .withOverlayView(view)
                .withHiddenStatusBar(false).show()
        // Fades the overlay in over one second from the zero alpha set above.
        container.animate().alpha(1.0F).setDuration(1000).setListener(null);

        // Downloads the page shown now, naming the file from the current time in milliseconds plus
        // .jpg.
        download.setOnClickListener { view ->
            FileDownloader.downloadFile(context,urls.get(stfalconImageViewer!!.currentPosition()),Date().time.toString() + ".jpg")
        }

        close.setOnClickListener {
            stfalconImageViewer?.close()
        }

        share.setOnClickListener {
            if (stfalconImageViewer != null) {
                val pictureUrl: String = urls.get(stfalconImageViewer.currentPosition())

                shareImage(pictureUrl,context)

            }else{
                Toast.makeText(context,"Error",Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * The target is added to pendingTargets in onPrepareLoad and removed on success or failure.
     * Removing a target that was never added does nothing.
     */
    @JvmStatic
    fun shareImage(url: String?, context: Context){
        Picasso.get().load(url).placeholder(R.drawable.image_placeholder).into(object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                pendingTargets.remove(this)

                try {
                    val intent = Intent(Intent.ACTION_SEND)

                    // insertImage stores the bitmap in the shared media store under a random UUID
                    // title and returns its content URI as a string, which is parsed and attached
                    // as the stream. Any exception here or while starting the chooser is logged,
                    // and the share is dropped.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, UUID.randomUUID().toString() + ".jpg", null)))

                    intent.type = "image/*"

                    context.startActivity(Intent.createChooser(intent, "Share image"))
                } catch (e: Exception) {
                    Timber.tag("Share image").e(e, "Error share image")
                }

            }

            override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                pendingTargets.remove(this)
                Timber.tag("Share image").e(e, "onBitmapFailed")
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                if (url != null) pendingTargets.add(this)

            }
        })
    }

}
