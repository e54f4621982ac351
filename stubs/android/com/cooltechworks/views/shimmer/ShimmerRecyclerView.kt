// Stand-in for ShimmerRecyclerView (library not served): the app uses it as a plain RecyclerView;
// the shimmer placeholder is not reproduced.
package com.cooltechworks.views.shimmer

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ShimmerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
