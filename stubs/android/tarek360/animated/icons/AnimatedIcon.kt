// Stand-in for Animated-Icons' icon type (library not served): what an AnimatedIconView draws.
package tarek360.animated.icons

import android.graphics.Canvas

abstract class AnimatedIcon {
    abstract fun draw(canvas: Canvas, width: Int, height: Int)
}
