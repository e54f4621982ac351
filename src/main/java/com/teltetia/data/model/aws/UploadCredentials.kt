package com.teltetia.data.model.aws

/**
 * Temporary AWS session credentials of an [AwsRole].
 */
data class UploadCredentials(
    val accessKeyId: String,
    val accessKey: String,
    val sessionToken: String
)
