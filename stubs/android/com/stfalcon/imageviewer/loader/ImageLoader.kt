// Stand-in for StfalconImageViewer's ImageLoader (library not served): the caller loads each image
// of the viewer into the ImageView it is given.
package com.stfalcon.imageviewer.loader

import android.widget.ImageView

fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}
