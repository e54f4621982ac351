package com.teltetia.service

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.teltetia.util.FileOpen

/**
 * Saves a remote file to the public Downloads folder through the system DownloadManager, which
 * shows its progress and completion as a notification.
 */
object FileDownloader {

    fun downloadFile(context: Context?, url: String?, filename: String?) {
        if (context == null || url.isNullOrEmpty() || filename.isNullOrEmpty()) return
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(filename)
        FileOpen.getMimetype(filename)?.let { request.setMimeType(it) }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
