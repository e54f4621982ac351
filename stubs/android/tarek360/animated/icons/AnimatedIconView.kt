// Stand-in for Animated-Icons' AnimatedIconView (library not served): draws its icon and, on
// startAnimation(), gives it a short shake.
package tarek360.animated.icons

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class AnimatedIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var icon: AnimatedIcon? = null

    fun setAnimatedIcon(icon: AnimatedIcon) {
        this.icon = icon
        invalidate()
    }

    fun startAnimation() {
        animate().cancel()
        rotation = -20f
        animate().rotation(0f).setDuration(600).setInterpolator(android.view.animation.BounceInterpolator()).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        icon?.draw(canvas, width, height)
    }
}
