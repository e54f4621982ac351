/*
 * Queues image downloads into the public Downloads folder through the system DownloadManager and
 * reports them with toasts. download() resets the shared counters, hides the trigger view,
 * registers the completion receiver and enqueues each image on the IO dispatcher. The receiver
 * counts completion broadcasts until the count reaches the batch size, then unregisters itself and
 * shows a success toast. The counters are set before registration so that an early broadcast is
 * compared against the new batch.
 */
package com.teltetia.util

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.teltetia.R
import com.teltetia.data.model.NewsImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Date

class DownloadFilesHelper {
    var downloadStatus = 0
    /**
     * Size of the current batch. The receiver unregisters once downloadStatus reaches this value.
     */
    var downloadTarget = 0

    private fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            stringId
        )
    }

    fun download(activity: Activity, imgs: ArrayList<NewsImage>, download: View) {
        // Without permission nothing happens at all: the view stays visible, no receiver is
        // registered and no toast is shown.
        if (PermissionUtil.checkSdPermission(activity)) {
            downloadTarget = imgs.size
            downloadStatus = 0
            // The trigger view is hidden for the rest of the batch, and nothing in this class
            // makes it visible again.
            download.visibility = View.INVISIBLE
            var appName = getApplicationName(activity)
            if (appName.isEmpty()) appName = "Teltetia"
            val downloadCompleteIntentFilter =
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // Not exported, so other apps cannot send this action to the receiver.
            // The system's completion broadcast still arrives. The receiver is registered
            // once per batch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.registerReceiver(
                    attachmentDownloadCompleteReceive,
                    downloadCompleteIntentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(attachmentDownloadCompleteReceive, downloadCompleteIntentFilter)
            }
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    for ((index, attachment) in imgs.withIndex()) {
                        // Each image gets its own try block, so an unparsable URL or a failing
                        // enqueue skips only that image and the rest are still queued.
                        try {
                            val request = DownloadManager.Request(Uri.parse(attachment.url))
                            // Epoch milliseconds keep names distinct across calls and the index
                            // keeps them distinct within a batch, giving names like
                            // "Teltetia-<millis>-<index>.jpg".
                            val timestamp = Date().time
                            val file = "$appName-$timestamp-$index.jpg"
                            // The MIME type comes from the URL, while the file name always ends in
                            // .jpg.
                            request.setMimeType(
                                FileOpen.getMimetype(
                                    Uri.parse(attachment.url).toString()
                                )
                            )
                            request.setTitle(file)
                            request.setDescription("Downloading attachment..")
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                file
                            )
                            val downloadManager =
                                activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            downloadManager.enqueue(request)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }
                // Runs after withContext returns, so it appears once all requests are enqueued,
                // not when the downloads finish.
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.document_downloading),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private val attachmentDownloadCompleteReceive: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                    // Each ACTION_DOWNLOAD_COMPLETE broadcast adds one, and the download id in the
                    // intent is not read.
                    downloadStatus++
                    if (downloadStatus >= downloadTarget) {
                        context.unregisterReceiver(this)
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.document_download_success),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

}
