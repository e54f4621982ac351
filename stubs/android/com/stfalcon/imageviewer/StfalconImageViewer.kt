// Stand-in for StfalconImageViewer (library not served): a full-screen dialog paging through the
// images (each loaded by the caller's ImageLoader) under the caller's overlay view. The opening and
// closing transitions and swipe-to-dismiss of the library are not reproduced.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.stfalcon.imageviewer.loader.ImageLoader

class StfalconImageViewer<T> private constructor(context: Context, builder: Builder<T>) {

    fun interface OnImageChangeListener {
        fun onImageChange(position: Int)
    }

    private val pager = ViewPager(context)
    private val dialog = Dialog(
        context,
        if (builder.hiddenStatusBar) android.R.style.Theme_Black_NoTitleBar_Fullscreen
        else android.R.style.Theme_Black_NoTitleBar
    )

    init {
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = builder.images.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                builder.imageLoader.loadImage(imageView, builder.images[position])
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.currentItem = builder.startPosition
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                builder.imageChangeListener?.onImageChange(position)
            }
        })
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        root.addView(pager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        builder.overlayView?.let { root.addView(it, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) }
        dialog.setContentView(root)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    /**
     * Here close() only dismisses the dialog, the same as dismiss(). In the library, close() plays
     * the closing animation, while dismiss() removes the viewer without one.
     */
    fun close() = dialog.dismiss()

    fun currentPosition(): Int = pager.currentItem

    /** The library animates the closing towards this view; here it is not used. */
    fun updateTransitionImage(imageView: ImageView?) {}

    class Builder<T>(private val context: Context, internal val images: List<T>, internal val imageLoader: ImageLoader<T>) {
        internal var startPosition = 0
        internal var imageChangeListener: OnImageChangeListener? = null
        internal var overlayView: View? = null
        internal var hiddenStatusBar = true

        fun withStartPosition(position: Int) = apply { startPosition = position }

        fun withImageChangeListener(listener: OnImageChangeListener) = apply { imageChangeListener = listener }

        fun withOverlayView(view: View?) = apply { overlayView = view }

        fun withHiddenStatusBar(value: Boolean) = apply { hiddenStatusBar = value }

        /** Swipe-to-dismiss is not reproduced: the overlay's close button dismisses. */
        fun allowSwipeToDismiss(value: Boolean) = this

        /** The opening transition from this view is not reproduced. */
        fun withTransitionFrom(imageView: ImageView?) = this

        fun build() = StfalconImageViewer(context, this)

        fun show(): StfalconImageViewer<T> = build().also { it.show() }
    }
}
