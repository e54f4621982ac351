package com.teltetia.util

import android.webkit.MimeTypeMap

object FileOpen {
    /** The MIME type of a file name's extension, or null when it is unknown. */
    fun getMimetype(filename: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substringAfterLast('.', "").lowercase())
}
