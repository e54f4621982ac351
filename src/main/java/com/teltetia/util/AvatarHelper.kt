/*
 * Draws a 200-pixel round avatar with the user's initials in white, on a background colour derived
 * from the user's id and names. The companion object holds process-wide state: a cache from avatar
 * attachment id to media URL, which loadAvatar fills and reads, and a LiveData flag.
 */
package com.teltetia.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData

import com.teltetia.R
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient

import kotlin.random.Random

class AvatarHelper {

    var apiclient: ApiClient = TeltetiaApplication.globalInstance.apiClient

    companion object {
        // avatar media URLs cached by attachment id
        val mediaAttachmentMap = mutableMapOf<Int?, String>()
        val avatarUpdatedLiveData = MutableLiveData<Boolean>(false)
    }

    /**
     * Builds three bitmaps: a filled square with the initials, a circular opaque mask, and the
     * result, in which the mask trims the square to a circle.
     */
    fun createProfilePicture(firstname:String,lastname:String,userId: Int): Bitmap {
        val avatarSize = 200
        val bitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val backgroundColor = generateRandomColor(userId,firstname,lastname)
        // Takes the first character of each trimmed name. A blank name contributes nothing, so two
        // blank names give an empty string and only the coloured disc is drawn.
        val initials = "${firstname.trim().firstOrNull() ?: ""}${lastname.trim().firstOrNull() ?: ""}"

        val paint = Paint().apply {
            color = backgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
            textSize = 80f
            typeface = ResourcesCompat.getFont(TeltetiaApplication.instance,R.font.roboto_medium)
        }
        canvas.drawRect(0f, 0f, avatarSize.toFloat(), avatarSize.toFloat(), paint)

        val bounds = Rect()
        paint.getTextBounds(initials, 0, initials.length, bounds)
        // Centres the text box, where x is its left edge and y its baseline, half the text height
        // below the middle. For bounds of 100 by 60, x = 50 and y = 130.
        val x = (avatarSize - bounds.width()) / 2f
        val y = (avatarSize + bounds.height()) / 2f

        paint.color = 0xFFFFFFFF.toInt() // White text
        canvas.drawText(initials, x, y, paint)

        val resultBitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888)
        val canvasResult = Canvas(resultBitmap)
        val maskPaint = Paint().apply {
            color = 0xFF000000.toInt() // Opaque color for the mask
        }
        canvasResult.drawCircle(avatarSize / 2f, avatarSize / 2f, avatarSize / 2f, maskPaint)

        val finalBitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888)
        val canvasFinal = Canvas(finalBitmap)
        canvasFinal.drawBitmap(bitmap, 0f, 0f, null)
        // DST_IN keeps the avatar only where the mask is opaque, so the corners outside the circle
        // become transparent.
        paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN)
        canvasFinal.drawBitmap(resultBitmap, 0f, 0f, paint)
        paint.xfermode = null // Reset

        return finalBitmap
    }

    private fun generateRandomColor(userId: Int, firstname:String,lastname:String): Int {
        // Seeding from the hash of id plus names makes the colour repeatable for the same user.
        // Each channel is (255 + n) / 2 with n in 0..255, so it lies in 127..255 and the colour is
        // always light; n = 0 gives 127.
        val random = Random((userId.toString() + firstname + lastname).hashCode())
        val red = (Color.red(0xFFFFFF) + random.nextInt(256)) / 2
        val green = (Color.green(0xFFFFFF) + random.nextInt(256)) / 2
        val blue = (Color.blue(0xFFFFFF) + random.nextInt(256)) / 2
        return Color.rgb(red, green, blue)
    }

}
