package com.teltetia.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Each check returns true when the permission is granted; otherwise it asks for it and returns
 * false, so the caller acts on the next try.
 */
object PermissionUtil {
    private const val REQUEST_CODE = 1000

    private fun check(activity: Activity?, permission: String): Boolean {
        if (activity == null) return false
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        return false
    }

    fun checkReadImagePermission(activity: Activity?): Boolean = check(activity,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE)

    fun checkReadVideoPermission(activity: Activity?): Boolean = check(activity,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
        else Manifest.permission.READ_EXTERNAL_STORAGE)

    fun checkCameraPermission(activity: Activity?): Boolean = check(activity, Manifest.permission.CAMERA)

    /** Writing to shared storage needs no permission from Android 10 on. */
    fun checkSdPermission(activity: Activity?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
