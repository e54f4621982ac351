/*
 * Uploads local files to S3 and reports the resulting media attachment ids back to the caller.
 * Each file is first compressed if it is an image. A blocking backend call then returns an AwsRole
 * with the bucket, key, region, temporary credentials and attachment id. A fresh S3 client and
 * TransferUtility built from that role start the upload, and the caller's TransferListener follows
 * it. The upload methods return once transfers are started, and because the backend call blocks
 * they must run off the main thread.
 */
package com.teltetia.util

import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.teltetia.data.model.aws.AwsRole
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.manager.model.UploadItem

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException
import java.util.Date

import timber.log.Timber

class UploadHelper {

    /**
     * attachmentIds and listOrder are edited in place. A failure stops the loop and returns false,
     * but uploads already started and ids already recorded for earlier files remain. Null or empty
     * input returns false without doing anything.
     */
    fun uploadFiles(
        files: ArrayList<File>?,
        attachmentIds: ArrayList<String> = ArrayList(),
        uploadTransferListener: TransferListener,
        listOrder: MutableList<String?> = ArrayList()
    ): Boolean {
        if (!files.isNullOrEmpty()) {
            for (file in compressImages(files)) {
                val filename = generateFilename(file)
                val contentType = getFileContentType(file)

                try {
                    val awsConfig = getAwsConfiguration(filename, contentType)
                    // The id is recorded before the client is built, so a later failure for this
                    // file still leaves its id recorded.
                    updateAttachmentIds(awsConfig, attachmentIds, listOrder)
                    val s3Client = createS3Client(awsConfig)
                    val transferUtility = createTransferUtility(s3Client)

                    val uploadObserver = transferUtility.upload(
                        awsConfig.bucketName, awsConfig.key, file
                    )

                    // upload() returns as soon as the transfer is queued, so the byte counts
                    // logged below are read at the start, not when the transfer ends.
                    uploadObserver.setTransferListener(uploadTransferListener)

                    val bytesTransfered =
                        uploadObserver.bytesTransferred
                    val bytesTotal = uploadObserver.bytesTotal

                    Timber.tag("uploadFiles").d("Bytes Transferred: $bytesTransfered")
                    Timber.tag("uploadFiles").d("Bytes Total: $bytesTotal")

                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Only the first item without a mediaAttachmentId triggers work: the inner loop then uploads
     * every item whose id is still null and returns true. For [A(id set), B(null), C(null)] the
     * outer loop skips A, reaches B, uploads B and C, and stops. An empty list, or one where every
     * item already holds an id, returns false.
     */
    fun uploadAbsenceFiles(
        items: ArrayList<UploadItem>,
        uploadTransferListener: TransferListener
    ): Boolean {
        if (items.isNotEmpty()) {
            for (absenceFile in items) {
                val item = absenceFile
                if (item.mediaAttachmentId == null) {
                    for (absenceFile2 in items) {
                        val item2 = absenceFile2
                        if (item2.mediaAttachmentId == null) {
                            item2.file?.let {
                                for (file in compressImages(listOf(it))) {
                                    val filename = generateFilename(file)
                                    val contentType = getFileContentType(file)
                                    try {
                                        val awsConfig = getAwsConfiguration(filename, contentType)
                                        // The id is stored before the upload starts, so the item
                                        // counts as uploaded even if a later step throws.
                                        item2.mediaAttachmentId = awsConfig.mediaAttachment.id
                                        val s3Client: AmazonS3 = createS3Client(awsConfig)
                                        val transferUtility = createTransferUtility(s3Client)
                                        val uploadObserver: TransferObserver =
                                            transferUtility.upload(
                                                awsConfig.bucketName, awsConfig.key, file
                                            )
                                        uploadObserver.setTransferListener(
                                            uploadTransferListener
                                        )
                                        val bytesTransfered =
                                            uploadObserver.bytesTransferred
                                        val bytesTotal: Long = uploadObserver.bytesTotal
                                        Timber.tag("uploadFiles")
                                            .d("Bytes Transferred: $bytesTransfered")
                                        Timber.tag("uploadFiles")
                                            .d("Bytes Total: $bytesTotal")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        // let is inline, so this return leaves uploadAbsenceFiles
                                        // itself, and later items keep null ids.
                                        return false
                                    }
                                }
                            }
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns one file per input in the same order. Non-images pass through, and an image whose
     * compression throws IOException is replaced by its original.
     */
    private fun compressImages(files: List<File>): List<File> {
        val uploadFiles: MutableList<File> = ArrayList()
        for (file in files) {
            if (isImageFile(file)) {
                try {
                    val compressedFile = compressImage(file)
                    uploadFiles.add(compressedFile)
                } catch (e: IOException) {
                    e.printStackTrace()
                    uploadFiles.add(file)
                }
            } else {
                uploadFiles.add(file)
            }
        }
        return uploadFiles
    }

    private fun isImageFile(file: File): Boolean {
        // Decided from the MIME type of the file name alone. Names that yield no type map to
        // application/octet-stream and count as non-images.
        return getFileContentType(file).startsWith("image/")
    }

    private fun getFileContentType(file: File): String {
        return FileOpen.getMimetype(file.name) ?: "application/octet-stream"
    }

    @Throws(IOException::class)
    private fun compressImage(file: File): File = Compressor(TeltetiaApplication.getInstance())
        .setQuality(80)
        .setMaxWidth(1920)
        .setMaxHeight(1080)
        .compressToFile(file)

    private fun generateFilename(file: File): String {
        val filename: String = file.name
        // Names shorter than 5 characters get an epoch-milliseconds prefix, so "a.pn" becomes
        // "<millis>-a.pn", while "a.jpg" (5 characters) is kept as is.
        return if (filename.length < 5) "${Date().time}-$filename" else filename
    }

    @Throws(IOException::class)
    private fun getAwsConfiguration(filename: String, contentType: String): AwsRole {
        val response = TeltetiaApplication.getGlobalInstance()
            .apiClient
            .getAwsConfiguration(filename, contentType)
            .execute()

        // Any non-2xx status or missing body becomes an IOException, which both upload methods
        // catch and turn into false.
        if (response.isSuccessful && response.body() != null && response.body() != null) {
            return response.body()!!
        } else {
            throw IOException("Failed to retrieve AWS configuration")
        }
    }

    private fun updateAttachmentIds(
        awsConfig: AwsRole,
        attachmentIds: ArrayList<String>,
        listOrder: MutableList<String?>,
    ) {
        val attachmentId: String = awsConfig.mediaAttachment.id.toString()
        // First local path entry (not yet uploaded) is replaced by the new attachment id
        val indexToEdit = listOrder.indexOfFirst { imageToEdit ->
            imageToEdit != null && imageToEdit.contains("/") && !imageToEdit.startsWith("http")
        }
        if (indexToEdit >= 0 && indexToEdit < listOrder.size) listOrder[indexToEdit] = attachmentId
        if (indexToEdit >= 0) {
            if (indexToEdit > attachmentIds.size - 1) attachmentIds.add(attachmentId)
            else attachmentIds.add(indexToEdit, attachmentId)
        } else attachmentIds.add(attachmentId)
    }

    private fun createS3Client(awsConfig: AwsRole): AmazonS3 {
        // A new client is built for each file from that file's temporary session credentials. It
        // allows up to 100 connections and 5 retries per request.
        val credentials =
            BasicSessionCredentials(
                awsConfig.uploadCredentials.accessKeyId,
                awsConfig.uploadCredentials.accessKey,
                awsConfig.uploadCredentials.sessionToken
            )
        val clientConfig = ClientConfiguration()
        clientConfig.setSocketTimeout(60 * 60 * 1000) // 1 hour
        clientConfig.setConnectionTimeout(5 * 60 * 1000) // 5 minutes
        clientConfig.setMaxConnections(100)
        clientConfig.setMaxErrorRetry(5)
        val s3Client = AmazonS3Client(
            credentials, Region.getRegion(awsConfig.bucketRegion), clientConfig
        )
        s3Client.setRegion(Region.getRegion(awsConfig.bucketRegion))
        return s3Client
    }

    private fun createTransferUtility(s3Client: AmazonS3): TransferUtility {
        return TransferUtility.builder()
            .transferUtilityOptions(TransferUtilityOptions())
            .s3Client(s3Client)
            .context(TeltetiaApplication.getInstance())
            .build()
    }

}
