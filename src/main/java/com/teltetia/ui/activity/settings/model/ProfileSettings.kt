/*
 * Models a user profile as Gson reads it, with the notification and privacy flags nested in
 * Settings. SerializedName maps four snake_case JSON keys onto camelCase properties; the other
 * property names must match their JSON keys exactly.
 */
package com.teltetia.ui.activity.settings.model

import com.google.gson.annotations.SerializedName

data class ProfileSettings(
    val id: Int,
    val firstname: String,
    val lastname: String,
    val email: String,
    val country: String,
    val avatar: String,
    val settings: Settings,
    @SerializedName("job_title")
    val jobTitle: String,
    @SerializedName("phone_number_1")
    val phoneNumber1: String,
    @SerializedName("email_validated_at")
    val emailValidatedAt: String?,
    @SerializedName("terms_accepted_at")
    val termsAcceptedAt: String?
)
