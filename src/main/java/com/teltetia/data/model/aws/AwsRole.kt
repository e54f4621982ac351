package com.teltetia.data.model.aws

import com.teltetia.data.model.MediaAttachment

/**
 * Upload grant for one file: the S3 bucket and key to write to, temporary credentials, and the
 * media attachment the server created for the file.
 */
data class AwsRole(
    val bucketName: String,
    val bucketRegion: String,
    val key: String,
    val mediaAttachment: MediaAttachment,
    val uploadCredentials: UploadCredentials
)
