// Stand-in for Animated-Icons' IconFactory (library not served): the notification alert icon the
// feed's validation header shows, a red badge with the count of pending posts.
package tarek360.animated.icons

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

object IconFactory {
    @JvmStatic
    fun iconNotificationAlert() = NotificationAlertIcon()

    class NotificationAlertIcon : AnimatedIcon() {
        private var count = 0
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        fun setNotificationCount(count: Int) = apply { this.count = count }

        override fun draw(canvas: Canvas, width: Int, height: Int) {
            val radius = minOf(width, height) / 2f
            paint.color = Color.RED
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
            paint.color = Color.WHITE
            paint.textSize = radius
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(count.toString(), width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }
}
