package com.teltetia.util

import com.teltetia.global.TeltetiaApplication
import java.io.File

object FileUtil {
    /** A file of that name (a generated one if null) in the app's cache, to copy a picked document into. */
    fun getTempFile(name: String?): File =
        File(TeltetiaApplication.instance.cacheDir, name ?: "file-${System.currentTimeMillis()}")
}
