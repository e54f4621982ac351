/*
 * Holds one absence record as deserialised from JSON, with the status code read from the "status"
 * key, and can be passed between Android components as a Parcelable. The enum and local time
 * properties are not stored; they are recomputed from the raw fields on every read.
 */
package com.teltetia.ui.activity.manager.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.teltetia.data.model.MediaAttachment
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.parcelize.Parcelize

@Parcelize
data class Absence(
    val id: Int,
    @SerializedName("status")
    private val statusCode: Int,
    val startsAt: String,
    val endsAt: String,
    val createdAt: String,
    val comment: String?,
    val fromSuggestionId: Int?,
    val requestorId: Int?,
    val createdByUserId: Int?,
    val inscriptionId: Int,
    val schoolId: Int,
    val guardianId: Int,
    val contractId: Int,
    val reason: Int,
    val inscription: Inscription?,
    val mediaAttachments: List<MediaAttachment> = listOf(),
) : Parcelable {

    /**
     * Any unknown status code maps to Submitted rather than failing.
     */
    val status: AbsenceStatus get() = AbsenceStatus.fromInt(statusCode)

    // Same JVM name as the Int getter of `reason`, told apart by its return type
    fun getReason(): AbsenceReasons = AbsenceReasons.fromInt(reason)

    /**
     * Each read parses the ISO zoned string and moves it to the device zone while keeping the same
     * instant, so 08:00Z reads as 09:00 in a UTC+1 zone. A string in any other format throws.
     */
    val startsAtLocalDateTime: ZonedDateTime
        @SuppressLint("NewApi")
        get() {
            return ZonedDateTime.parse(startsAt, DateTimeFormatter.ISO_ZONED_DATE_TIME)
                .withZoneSameInstant(ZoneId.systemDefault())
        }
    val endsAtLocalDateTime: ZonedDateTime
        @SuppressLint("NewApi")
        get() {
            return ZonedDateTime.parse(endsAt, DateTimeFormatter.ISO_ZONED_DATE_TIME)
                .withZoneSameInstant(ZoneId.systemDefault())
        }
    val createdAtLocalDateTime: ZonedDateTime
        @SuppressLint("NewApi")
        get() {
            return ZonedDateTime.parse(createdAt, DateTimeFormatter.ISO_ZONED_DATE_TIME)
                .withZoneSameInstant(ZoneId.systemDefault())
        }
}
