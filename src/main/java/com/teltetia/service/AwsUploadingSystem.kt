package com.teltetia.service

import android.content.Context
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.teltetia.data.model.aws.AwsRole
import com.teltetia.global.TeltetiaApplication
import com.teltetia.util.FileOpen
import id.zelory.compressor.Compressor
import retrofit2.Callback
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * S3 uploads of chat attachments, voice messages and postal cards. The constructor asks the API
 * for one upload grant per file and hands each answer to the caller's callback; the caller then
 * calls [Upload] with the grant. Transfer events go to the shared [listener].
 */
class AwsUploadingSystem(files: ArrayList<File>, callback: Callback<out AwsRole?>) {

    init {
        for (file in files) {
            @Suppress("UNCHECKED_CAST")
            TeltetiaApplication.getGlobalInstance().apiClient
                .getAwsConfiguration(file.name, contentType(file))
                .enqueue(callback as Callback<AwsRole>)
        }
    }

    companion object {
        lateinit var listener: TransferListener

        /** Transfer ids started since the last [uploadCompleted]. */
        val UploadStart: MutableCollection<Int> = HashSet()

        /** Transfer ids that reached COMPLETED since the last [uploadCompleted]. */
        val UploadSucceded: MutableCollection<Int> = HashSet()

        /** Images are compressed; other files, and images that fail to compress, pass unchanged. */
        fun CompressSystem(files: ArrayList<File>): ArrayList<File> {
            val result = ArrayList<File>()
            for (file in files) {
                if (contentType(file).startsWith("image/")) {
                    try {
                        result.add(
                            Compressor(TeltetiaApplication.getInstance())
                                .setQuality(80)
                                .setMaxWidth(1920)
                                .setMaxHeight(1080)
                                .compressToFile(file)
                        )
                    } catch (e: IOException) {
                        Timber.e(e)
                        result.add(file)
                    }
                } else {
                    result.add(file)
                }
            }
            return result
        }

        /** Starts the transfer of [file] to the grant's bucket and key, reporting to [listener]. */
        fun Upload(role: AwsRole, file: File, context: Context) {
            val credentials = BasicSessionCredentials(
                role.uploadCredentials.accessKeyId,
                role.uploadCredentials.accessKey,
                role.uploadCredentials.sessionToken
            )
            val s3Client = AmazonS3Client(credentials, Region.getRegion(role.bucketRegion))
            val transferUtility = TransferUtility.builder()
                .s3Client(s3Client)
                .context(context.applicationContext)
                .build()
            val observer = transferUtility.upload(role.bucketName, role.key, file)
            UploadStart.add(observer.id)
            observer.setTransferListener(listener)
        }

        /** Closes the batch: the next upload counts from zero. */
        fun uploadCompleted() {
            UploadStart.clear()
            UploadSucceded.clear()
        }

        private fun contentType(file: File): String =
            FileOpen.getMimetype(file.name) ?: "application/octet-stream"
    }
}
