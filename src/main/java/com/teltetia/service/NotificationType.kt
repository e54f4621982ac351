/*
 * Lists the push notification kinds the app recognises, grouped by feature, and keeps each wire
 * string twice. The @SerializedName copy is what Gson uses to map a JSON string to the constant
 * and back, while value lets other code compare strings without Gson. The two copies must match
 * for every constant. When Gson reads a string that matches no constant, the field comes out null
 * rather than raising an error.
 */
package com.teltetia.service

import com.google.gson.annotations.SerializedName

/**
 * Keeps the IDE from flagging the hyphenated wire strings as misspellings.
 */
@Suppress("SpellCheckingInspection")
enum class NotificationType(val value: String) {
    // News
    @SerializedName("news") News("news"),
    @SerializedName("news-professional") NewsProfessional("news-professional"),
    @SerializedName("news-pending-moderation") NewsPendingModeration("news-pending-moderation"),
    // Event
    @SerializedName("new-event") NewEvent("new-event"),
    @SerializedName("event-reminder") EventReminder("event-reminder"),
    // Daily transmission
    @SerializedName("daily-transmission-for-child") DailyTransmissionForChild("daily-transmission-for-child"),
    /**
     * Split over lines only for length; the string is still matched exactly, case included.
     */
    @SerializedName("automatic-daily-transmission-published") AutomaticDailyTransmissionPublished(
        "automatic-daily-transmission-published"
    ),
    // Postal card
    @SerializedName("new-postal-card") NewPostalCard("new-postal-card"),
    // Level
    @SerializedName("news-reaction-level") NewsReactionLevel("news-reaction-level"),
    /**
     * Gson matches these strings exactly, so changing a letter or hyphen here means payloads
     * already carrying the old string no longer map to this constant.
     */
    @SerializedName("guardian-registration-level") GuardianRegistrationLevel("guardian-registration-level"),
    // Chat
    @SerializedName("chat-message") ChatMessage("chat-message"),
    // Visitation
    @SerializedName("visitation-new-reservation") VisitationNewReservation("visitation-new-reservation"),
    /**
     * The visitation, conviviality and family link groups each use the same five suffixes and
     * differ only in their prefix.
     */
    @SerializedName("visitation-reservation-confirmed") VisitationReservationConfirmed("visitation-reservation-confirmed"),
    @SerializedName("visitation-reservation-cancelled") VisitationReservationCancelled("visitation-reservation-cancelled"),
    @SerializedName("visitation-reservation-denied") VisitationReservationDenied("visitation-reservation-denied"),
    @SerializedName("visitation-alert-before") VisitationAlertBefore("visitation-alert-before"),
    // Conviviality
    @SerializedName("conviviality-new-reservation") ConvivialityNewReservation("conviviality-new-reservation"),
    @SerializedName("conviviality-reservation-confirmed") ConvivialityReservationConfirmed("conviviality-reservation-confirmed"),
    @SerializedName("conviviality-reservation-cancelled") ConvivialityReservationCancelled("conviviality-reservation-cancelled"),
    @SerializedName("conviviality-reservation-denied") ConvivialityReservationDenied("conviviality-reservation-denied"),
    @SerializedName("conviviality-alert-before") ConvivialityAlertBefore("conviviality-alert-before"),
    // FamilyLink (Relais familial)
    @SerializedName("family-link-new-reservation") FamilyLinkNewReservation("family-link-new-reservation"),
    @SerializedName("family-link-reservation-confirmed") FamilyLinkReservationConfirmed("family-link-reservation-confirmed"),
    @SerializedName("family-link-reservation-cancelled") FamilyLinkReservationCancelled("family-link-reservation-cancelled"),
    @SerializedName("family-link-reservation-denied") FamilyLinkReservationDenied("family-link-reservation-denied"),
    @SerializedName("family-link-alert-before") FamilyLinkAlertBefore("family-link-alert-before"),
    // CONTRACT
    @SerializedName("extra-days-state-accepted") ExtraDaysStateAccepted("extra-days-state-accepted"),
    @SerializedName("extra-days-state-refused") ExtraDaysStateRefused("extra-days-state-refused"),
    @SerializedName("manager-new-absence") ManagerNewAbsence("manager-new-absence"),
    @SerializedName("manager-absence-cancelled") ManagerAbsenceCancelled("manager-absence-cancelled"),
    @SerializedName("manager-new-extra-day") ManagerNewExtraDay("manager-new-extra-day"),
    @SerializedName("manager-extra-day-cancelled") ManagerExtraDayCancelled("manager-extra-day-cancelled"),
    @SerializedName("manager-extra-day-status-change") ManagerExtraDayStatusChange("manager-extra-day-status-change"),
    @SerializedName("manager-new-suggestion") ManagerNewSuggestion("manager-new-suggestion")
}
