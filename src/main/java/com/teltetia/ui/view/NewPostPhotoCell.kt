package com.teltetia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame of one picture cell in the new-post preview list (new_post_photo_cell). */
class NewPostPhotoCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
