/*
 * Receives push messages from Firebase Cloud Messaging, turns each JSON payload into a typed model
 * and posts a localized Android notification for it; it also registers the device token with the
 * backend. onMessageReceived reads the "json_string" data field and parses it once to learn the
 * type. It then parses it again into the matching model and hands that to one show method. Most
 * show methods build a tap intent to LauncherActivity with routing extras, compose a text, fill a
 * NotificationCompat.Builder and pass it to showNotification, which makes sure the channel exists
 * and posts. News, moderation and chat notifications first load an image with Picasso on the main
 * thread and post from its callback. Until that callback runs, the target is kept in the shared
 * pendingTargets set.
 */
package com.teltetia.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.Redirection
import com.teltetia.data.model.slot.AbsenceReasonEnum
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.data.model.slot.SlotType
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.manager.model.ExtraDayStatus
import com.teltetia.util.DateFormats
import com.teltetia.util.JsonBuilder
import com.teltetia.util.RoundedPicasso
import com.teltetia.util.localehelper.LocaleHelper
import com.teltetia.util.localehelper.getCurrentLocale
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.UUID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Runs as the app's messaging service. Its instance fields cache state only for the life of one
 * service instance. pendingTargets lives in the companion object, so every instance shares it.
 */
class PushNotificationsService : FirebaseMessagingService() {

    /**
     * Shared by every PendingIntent built here. FLAG_ONE_SHOT lets a PendingIntent fire once.
     * FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code and an
     * equal intent before the new one is made. Intent equality ignores extras, so only the newest
     * notification for a given code keeps a live tap action. FLAG_IMMUTABLE stops the receiving
     * app from filling in the intent, and recent Android versions require mutability to be stated.
     */
    private val pendingIntentFlags =
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE

    private var lastToken: String? = null
    /**
     * Cache for the device identifier that id fills on its first call. It stays null until then,
     * and each new service instance reloads it from preferences.
     */
    private var uniqueID: String? = null

    /**
     * Called when Firebase issues or rotates the registration token. The token is uploaded at once
     * with the language of the application context's current locale, so the server record carries
     * both the new token and the language used for mapping below.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.tag("NOTIFICATION").d("ON NEW TOKEN : $token")
        uploadRegistrationIdToServer(token, applicationContext, applicationContext.getCurrentLocale().language)
    }

    /**
     * Delivered by the messaging library off the main thread. For that reason the image-loading
     * show methods post their Picasso work to the main looper, while the others build and post
     * directly on this thread. Nothing here catches parse errors, so malformed JSON in the payload
     * throws out of this method.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A message whose data map has no "json_string" entry is dropped without logging. This
        // covers notification-only payloads and any other data layout.
        val pushString = remoteMessage.data["json_string"] ?: return

        Timber.tag("NOTIFICATION").d(pushString)

        // Builds a context wrapped in the locale the user picked in the app. That context is
        // passed to every show method, so getString and the formatters resolve texts in that
        // language rather than the device default. applicationContext itself is not used for
        // strings here.
        val locale = LocaleHelper.getLocale(applicationContext)
        val context = LocaleHelper.setLocale(this, locale)

        // This first parse only reads the fields PushNotification declares, chiefly type; Gson
        // ignores the rest of the JSON. A null result, which Gson returns for empty input, ends
        // handling here.
        val push = Gson().fromJson(pushString, PushNotification::class.java) ?: return

        // Each branch parses the same string a second time into the model that type needs. Several
        // types share one model: the three news-like types use NewsNotification, and all fifteen
        // visitation, conviviality and family-link types use RequestNotification. Adding a type
        // therefore means adding a branch here and choosing its model class.
        when (push.type) {
            // The three news-like types share one presentation: the same fixed title, the same
            // redirection and the same optional picture.
            NotificationType.News, NotificationType.NewsProfessional, NotificationType.NewPostalCard -> {
                val notification = Gson().fromJson(pushString, NewsNotification::class.java)
                showNewsNotification(context, notification)
            }
            NotificationType.NewsPendingModeration -> {
                val notification =
                    Gson().fromJson(pushString, NewsPendingModerationNotification::class.java)
                showNewsPendingModerationNotification(context, notification)
            }
            NotificationType.NewEvent -> {
                val notification = Gson().fromJson(pushString, EventNotification::class.java)
                showNewEventNotification(context, notification)
            }
            // Uses the same model and builder as a new event, and differs only in its title
            // string. Both post under eventId, so a reminder replaces an earlier new-event
            // notification for the same event.
            NotificationType.EventReminder -> {
                val notification = Gson().fromJson(pushString, EventNotification::class.java)
                showEventReminderNotification(context, notification)
            }
            NotificationType.DailyTransmissionForChild -> {
                val notification =
                    Gson().fromJson(pushString, DailyTransmissionForChildNotification::class.java)
                showDailyTransmissionForChildNotification(context, notification)
            }
            NotificationType.AutomaticDailyTransmissionPublished -> {
                val notification = Gson().fromJson(
                    pushString,
                    AutomaticDailyTransmissionPublishedNotification::class.java
                )
                showAutomaticDailyTransmissionPublishedNotification(context, notification)
            }
            NotificationType.NewsReactionLevel -> {
                val notification = Gson().fromJson(pushString, NewsReactionLevelNotification::class.java)
                showNewsReactionLevelNotification(context, notification)
            }
            NotificationType.GuardianRegistrationLevel -> {
                val notification =
                    Gson().fromJson(pushString, GuardianRegistrationLevelNotification::class.java)
                showGuardianRegistrationLevelNotification(context, notification)
            }
            NotificationType.ChatMessage -> {
                val notification = Gson().fromJson(pushString, ChatMessageNotification::class.java)
                showChatMessageNotification(context, notification)
            }
            // The fifteen reservation branches all parse into RequestNotification. They differ in
            // which intent, string and argument order the chosen show method uses.
            NotificationType.VisitationNewReservation -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showVisitationNewReservationNotification(context, notification)
            }
            NotificationType.VisitationReservationConfirmed -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showVisitationReservationConfirmedNotification(context, notification)
            }
            NotificationType.VisitationReservationCancelled -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showVisitationReservationCancelledNotification(context, notification)
            }
            NotificationType.VisitationReservationDenied -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showVisitationReservationDeniedNotification(context, notification)
            }
            NotificationType.VisitationAlertBefore -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showVisitationAlertBeforeNotification(context, notification)
            }
            NotificationType.ConvivialityNewReservation -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showConvivialityNewReservationNotification(context, notification)
            }
            NotificationType.ConvivialityReservationConfirmed -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showConvivialityReservationConfirmedNotification(context, notification)
            }
            NotificationType.ConvivialityReservationCancelled -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showConvivialityReservationCancelledNotification(context, notification)
            }
            NotificationType.ConvivialityReservationDenied -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showConvivialityReservationDeniedNotification(context, notification)
            }
            NotificationType.ConvivialityAlertBefore -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showConvivialityAlertBeforeNotification(context, notification)
            }
            NotificationType.FamilyLinkNewReservation -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showFamilyLinkNewReservationNotification(context, notification)
            }
            NotificationType.FamilyLinkReservationConfirmed -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showFamilyLinkReservationConfirmedNotification(context, notification)
            }
            NotificationType.FamilyLinkReservationCancelled -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showFamilyLinkReservationCancelledNotification(context, notification)
            }
            NotificationType.FamilyLinkReservationDenied -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showFamilyLinkReservationDeniedNotification(context, notification)
            }
            NotificationType.FamilyLinkAlertBefore -> {
                val notification = Gson().fromJson(pushString, RequestNotification::class.java)
                showFamilyLinkAlertBeforeNotification(context, notification)
            }
            NotificationType.ExtraDaysStateAccepted -> {
                val notification = Gson().fromJson(pushString, ExtraDaysNotification::class.java)
                showExtraDaysStateAcceptedNotification(context, notification)
            }
            NotificationType.ExtraDaysStateRefused -> {
                val notification = Gson().fromJson(pushString, ExtraDaysNotification::class.java)
                showExtraDaysStateRefusedNotification(context, notification)
            }
            NotificationType.ManagerNewAbsence -> {
                val notification = Gson().fromJson(pushString, ManagerAbsenceNotification::class.java)
                showManagerNewAbsenceNotification(context, notification)
            }
            NotificationType.ManagerAbsenceCancelled -> {
                val notification = Gson().fromJson(pushString, ManagerAbsenceNotification::class.java)
                showManagerAbsenceCancelledNotification(context, notification)
            }
            NotificationType.ManagerNewExtraDay -> {
                val notification = Gson().fromJson(pushString, ManagerExtraDayNotification::class.java)
                showManagerNewExtraDayNotification(context, notification)
            }
            NotificationType.ManagerExtraDayCancelled -> {
                val notification = Gson().fromJson(pushString, ManagerExtraDayNotification::class.java)
                showManagerExtraDayCancelledNotification(context, notification)
            }
            NotificationType.ManagerExtraDayStatusChange -> {
                val notification = Gson().fromJson(pushString, ManagerExtraDayNotification::class.java)
                showManagerExtraDayStatusChangeNotification(context, notification)
            }
            NotificationType.ManagerNewSuggestion -> {
                val notification = Gson().fromJson(pushString, ManagerSuggestedExtraDayNotification::class.java)
                showManagerNewSuggestionNotification(context, notification)
            }
            // Gson maps an enum name it does not know to null, so unknown type strings land here
            // along with a missing type. Known types without a branch fall into the empty else and
            // are ignored without any log.
            null -> Timber.tag("error push notif").e("push.type is null : $push")
            else -> {}
        }
    }

    /**
     * Public, so it can be called with a token from outside the service as well as from
     * onNewToken. It builds the registration JSON and sends it asynchronously through the global
     * API client. The call returns before the request completes.
     */
    fun uploadRegistrationIdToServer(firebaseID: String?, context: Context, language: String) {
        this.lastToken = firebaseID

        // Maps a language code to the server's language key by prefix. For example "de" gives
        // "DE", "nl" gives "NL_BE", and "pt" gives "PT" whatever the region. Any language not
        // listed, such as "ja", falls back to "EN".
        val languages = when {
            language.startsWith("fr") -> "FR"
            language.startsWith("es") -> "ES"
            language.startsWith("de") -> "DE"
            language.startsWith("it") -> "IT"
            language.startsWith("nl") -> "NL_BE"
            language.startsWith("pt") -> "PT"
            else -> "EN"
        }

        Timber.tag("Language formateur :").d(language)

        // The identifier comes from preferences, or is created on first use, before the JSON is
        // built. Every upload from this install therefore carries the same identification value.
        // token_type and is_sandbox are fixed, and app_id is the running package name.
        val id = id(context)
        val jsonObject =
            JsonBuilder().put("token", firebaseID).put("token_type", "gcm")
                .put("model", Global.deviceName).put("is_sandbox", false)
                .put("identification", id).put("language", languages)
                .put("app_id", context.packageName).getJsonObject()

        // Both callbacks are empty. A failed or rejected upload is neither retried nor logged, and
        // a successful one has no effect on local state.
        TeltetiaApplication.getGlobalInstance().apiClient.uploadRegistrationID(jsonObject)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {}

                override fun onFailure(call: Call<Void>, t: Throwable) {}
            })
    }

    /**
     * Returns a random UUID per app install. The first call in an instance reads it from
     * preferences, or generates and stores it when none exists, and later calls return the cached
     * field. Clearing app data removes the preference, so the next call creates a new identifier.
     */
    private fun id(context: Context): String? {
        if (this.uniqueID == null) {
            val sharedPreferences =
                context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE)
            // A stored value is reused as is. A new UUID is made only when the key is absent.
            this.uniqueID = sharedPreferences.getString(PREF_UNIQUE_ID, null)
            if (this.uniqueID == null) {
                this.uniqueID = UUID.randomUUID().toString()
                val editor = sharedPreferences.edit()
                editor.putString(PREF_UNIQUE_ID, this.uniqueID)
                // apply writes to disk asynchronously. The in-memory preferences reflect the value
                // at once, so later reads in the same process find it.
                editor.apply()
            }
        }

        Timber.tag("UNIQUEID").d("UniqueID : $uniqueID")

        return this.uniqueID
    }

    /**
     * The tap intent opens the news screen, optionally switching child or school first. When a
     * preview URL is present, posting waits for Picasso to load the image and show it as a big
     * picture. Without a preview it posts at once with the title as expanded text. resourceId
     * serves as both the PendingIntent request code and the notification ID, so a second push for
     * the same resource replaces the first.
     */
    private fun showNewsNotification(
        context: Context,
        newsNotification: NewsNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.NEWS.value)

        // Only the first element of the list is forwarded as ChildId. An empty list makes it[0]
        // throw, which nothing here catches.
        newsNotification.switchToChildId?.let {
            intent.putExtra("ChildId", it[0])
        }

        newsNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK clears any
        // existing task, so LauncherActivity starts fresh as its root and reads the extras above.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            newsNotification.resourceId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        // Content text is the news title cut to its first 200 characters, while the title line is
        // a fixed string. The "see" action reuses contentIntent, so tapping the body or the action
        // opens the same screen.
        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setLargeIcon(getLauncherIconBitmap(context))
            .setContentTitle(context.getString(R.string.notif_news_title))
            .setContentText(newsNotification.title.take(200))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.notif_see),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)

        // A non-null preview delays posting until the image callback. If neither callback ever
        // runs, nothing is posted for this push.
        if (newsNotification.preview != null) {
            // Picasso requires into(Target) to be called on the main thread, and this method runs
            // on the messaging thread. The load is therefore posted to the main looper. The
            // builder is captured and changed later in the callback.
            Handler(Looper.getMainLooper()).post {
                Picasso.get().load(newsNotification.preview)
                    .placeholder(R.drawable.bottom_newsfeed)
                    .into(object : Target {
                        // Replaces the expanded style with the loaded picture, keeping the
                        // shortened title as summary text, and then posts under the same
                        // resourceId.
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            builder.setStyle(
                                NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                                    .setSummaryText(newsNotification.title.take(200))
                            )
                            // Removing the target releases the strong reference held for the load,
                            // since Picasso keeps only a weak one.
                            pendingTargets.remove(this)
                            showNotification(context, builder, newsNotification.resourceId)
                        }

                        // A failed image load still produces a notification. It falls back to the
                        // same BigTextStyle used when there is no preview.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            builder.setStyle(NotificationCompat.BigTextStyle().bigText(newsNotification.title.take(200)))
                            pendingTargets.remove(this)
                            showNotification(context, builder, newsNotification.resourceId)
                        }

                        // With a Target, Picasso hands the placeholder drawable to this method.
                        // Because the method is empty, the placeholder set above never shows.
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    }.also { pendingTargets.add(it) })
            }

        } else {
            // Without a preview the notification is posted right away on the calling thread.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(newsNotification.title.take(200)))
            showNotification(context, builder, newsNotification.resourceId)
        }
    }

    /**
     * Tells a moderator that a news item awaits review and opens the news screen with
     * NewsPendingModerationId set to resourceId. The same resourceId is the request code and the
     * notification ID. Unlike showNewsNotification, the text style is set before any image load,
     * so an image failure keeps that text.
     */
    private fun showNewsPendingModerationNotification(
        context: Context,
        newsNotification: NewsPendingModerationNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.NEWS.value)

        newsNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }
        intent.putExtra("NewsPendingModerationId", newsNotification.resourceId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            newsNotification.resourceId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val subTitle = context.getString(R.string.notif_news_pending_moderation_subtitle)
        // The localized subtitle is a format string that takes the owner. The title is appended
        // after one space. For example, a subtitle "%s wrote:" with owner "X" and title "Trip"
        // gives "X wrote: Trip".
        val formattedSubTitle = String.format(subTitle, newsNotification.owner)
        val message = formattedSubTitle + " " + newsNotification.title

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.notif_news_pending_moderation_title))
            .setContentText(message)
            .setLargeIcon(getLauncherIconBitmap(context))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.ic_eye_blue,
                context.getString(R.string.notif_see),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)

        if (newsNotification.preview != null) {
            Handler(Looper.getMainLooper()).post {
                Picasso.get().load(newsNotification.preview)
                    .placeholder(R.drawable.bottom_newsfeed)
                    .into(object : Target {
                        // On success the picture replaces the BigTextStyle, and the full composed
                        // message becomes its summary.
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            builder.setStyle(
                                NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                                    .setSummaryText(message)
                            )
                            pendingTargets.remove(this)
                            showNotification(context, builder, newsNotification.resourceId)
                        }

                        // The builder already holds BigTextStyle(message), so the failure path
                        // only needs to post.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            pendingTargets.remove(this)
                            showNotification(context, builder, newsNotification.resourceId)
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    }.also { pendingTargets.add(it) })
            }

        } else {
            showNotification(context, builder, newsNotification.resourceId)
        }
    }

    /**
     * Announces a new event. Tapping opens the events screen with EventId and optional school or
     * child switches. A second action inserts the event into the device calendar. eventId is the
     * request code for both PendingIntents and the notification ID.
     */
    private fun showNewEventNotification(
        context: Context,
        eventNotification: EventNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.EVENTS.value)

        eventNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }
        eventNotification.switchToChildId?.let {
            intent.putExtra("ChildId", it[0])
        }

        intent.putExtra("EventId", eventNotification.eventId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            eventNotification.eventId,
            intent,
            pendingIntentFlags
        )

        // ACTION_INSERT on the calendar events URI opens a calendar app's new-event editor with
        // these fields filled in. The begin and end extras are read as epoch milliseconds, so
        // startsAt and endsAt must be accepted by DateFormats.parseNewsFeedDate.
        val calendarIntent =
            Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, eventNotification.title).putExtra(
                    CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    DateFormats.parseNewsFeedDate(eventNotification.startsAt).time
                )
                .putExtra(
                    CalendarContract.EXTRA_EVENT_END_TIME,
                    DateFormats.parseNewsFeedDate(eventNotification.endsAt).time
                )
        // Shares eventId as request code with contentIntent, but its intent has another action and
        // data. Android therefore treats the two as separate PendingIntents, and
        // FLAG_CANCEL_CURRENT on one does not cancel the other.
        val calendarPendingIntent =
            PendingIntent.getActivity(context, eventNotification.eventId, calendarIntent, pendingIntentFlags)

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        // Two lines: the event title, then the summary produced by getEventDateSummary for this
        // context's locale.
        val message = "${eventNotification.title}\n${eventNotification.getEventDateSummary(context)}"

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.notif_new_event_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.icon_daily_calendar,
                context.getString(R.string.add_to_calendar),
                calendarPendingIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, eventNotification.eventId)
    }

    /**
     * Built the same way as showNewEventNotification, including the calendar action. It differs
     * only in using the reminder title string.
     */
    private fun showEventReminderNotification(
        context: Context,
        eventNotification: EventNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.EVENTS.value)

        eventNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }
        eventNotification.switchToChildId?.let {
            intent.putExtra("ChildId", it[0])
        }

        intent.putExtra("EventId", eventNotification.eventId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            eventNotification.eventId,
            intent,
            pendingIntentFlags
        )

        val calendarIntent =
            Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, eventNotification.title).putExtra(
                    CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    DateFormats.parseNewsFeedDate(eventNotification.startsAt).time
                )
                .putExtra(
                    CalendarContract.EXTRA_EVENT_END_TIME,
                    DateFormats.parseNewsFeedDate(eventNotification.endsAt).time
                )
        val calendarPendingIntent =
            PendingIntent.getActivity(context, eventNotification.eventId, calendarIntent, pendingIntentFlags)

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val message = "${eventNotification.title}\n${eventNotification.getEventDateSummary(context)}"

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.notif_event_reminder_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.icon_daily_calendar,
                context.getString(R.string.add_to_calendar),
                calendarPendingIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, eventNotification.eventId)
    }

    /**
     * Opens the news screen for a child's daily log. The first switchToChildId entry becomes
     * ChildId, and the date is passed unchanged as dailyLogDate. newsId is both the request code
     * and the notification ID.
     */
    private fun showDailyTransmissionForChildNotification(
        context: Context,
        dailyNotification: DailyTransmissionForChildNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.NEWS.value)

        dailyNotification.switchToChildId?.let {
            intent.putExtra("ChildId", it[0])
        }

        intent.putExtra("dailyLogDate", dailyNotification.date)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            dailyNotification.newsId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        // First and last name are joined with one space before being inserted in the localized
        // text. A null name part shows as the word null.
        val message = String.format(
            context.getString(R.string.notif_daily_transmission_for_child_title),
            dailyNotification.childFirstname + " " + dailyNotification.childLastname
        )

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.daily_transmission_for_child_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.notif_see),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, dailyNotification.newsId)

    }

    /**
     * Announces that a daily transmission was published automatically. The body is a fixed
     * localized string, and the tap intent only selects the news screen. The PendingIntent uses
     * resourceId, but the notification is posted under schoolId, so each new one for the same
     * school replaces the previous one.
     */
    private fun showAutomaticDailyTransmissionPublishedNotification(
        context: Context,
        dailyNotification: AutomaticDailyTransmissionPublishedNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.NEWS.value)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            dailyNotification.resourceId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.daily_transmission_for_child_notification_settings_title))
            .setContentText(context.getString(R.string.notif_automatic_daily_transmission_published_title))
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notif_automatic_daily_transmission_published_title)))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setSound(notificationSound)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, dailyNotification.schoolId)
    }

    /**
     * Tells the user how far reactions to a news item have reached. The step number picks one of
     * eight localized templates, each filled with a shortened title and the count. newsId is both
     * the request code and the notification ID.
     */
    private fun showNewsReactionLevelNotification(
        context: Context,
        reactionLevelNotification: NewsReactionLevelNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.NEWS.value)

        reactionLevelNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        // Keeps the first 20 characters and always appends "...". A 27-character title becomes its
        // first 20 characters plus "...", and a 4-character title still gets the suffix.
        val title = reactionLevelNotification.title.take(20) + "..."

        val contentIntent = PendingIntent.getActivity(
            context,
            reactionLevelNotification.newsId,
            intent,
            pendingIntentFlags
        )

        // Steps 1 to 7 each have their own template. Every other value, including 8, 0 or a
        // negative step, uses the step 8 template. Each template receives the shortened title and
        // then the count.
        val localizedStatus = when (reactionLevelNotification.step) {
            1 -> {
                String.format(
                    context.getString(R.string.notif_news_reaction_step_1_title),
                    title,
                    reactionLevelNotification.count
                )
            }
            2 -> {
                // Only steps 2 and 6 choose between two template variants, depending on the
                // app-variant flag of the global application instance.
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    String.format(
                        context.getString(R.string.notif_news_reaction_step_2_familizz_title),
                        title,
                        reactionLevelNotification.count
                    )
                } else {
                    String.format(
                        context.getString(R.string.notif_news_reaction_step_2_teltetia_title),
                        title,
                        reactionLevelNotification.count
                    )
                }
            }
            3 -> {
                String.format(
                    context.getString(R.string.notif_news_reaction_step_3_title),
                    title,
                    reactionLevelNotification.count
                )
            }
            4 -> {
                String.format(
                    context.getString(R.string.notif_news_reaction_step_4_title),
                    title,
                    reactionLevelNotification.count
                )
            }
            5 -> {
                String.format(
                    context.getString(R.string.notif_news_reaction_step_5_title),
                    title,
                    reactionLevelNotification.count
                )
            }
            6 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    String.format(
                        context.getString(R.string.notif_news_reaction_step_6_familizz_title),
                        title,
                        reactionLevelNotification.count
                    )
                } else {
                    String.format(
                        context.getString(R.string.notif_news_reaction_step_6_teltetia_title),
                        title,
                        reactionLevelNotification.count
                    )
                }
            }
            7 -> {
                String.format(
                    context.getString(R.string.notif_news_reaction_step_7_title),
                    title,
                    reactionLevelNotification.count
                )
            }
            else -> {
                // Reached for any step outside 1 to 7.
                String.format(
                    context.getString(R.string.notif_news_reaction_step_8_title),
                    title,
                    reactionLevelNotification.count
                )
            }
        }

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.news_reaction_level_notification_settings_title))
            .setContentText(localizedStatus)
            .setStyle(NotificationCompat.BigTextStyle().bigText(localizedStatus))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setSound(notificationSound)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, reactionLevelNotification.newsId)
    }

    /**
     * Reports the share of children whose guardians have registered, as one of eight levels.
     * Request code 0 is used for every notification of this kind. The notification is posted under
     * schoolId, so each school keeps a single notification, replaced by the newest level.
     */
    private fun showGuardianRegistrationLevelNotification(
        context: Context,
        registrationLevelNotification: GuardianRegistrationLevelNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.NEWS.value)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val contentIntent =
            PendingIntent.getActivity(context, 0, intent, pendingIntentFlags)

        // Used as an expression without an else, so it must cover every GuardianRegistrationLevel
        // value. Adding a level to that type stops this from compiling until a branch is added.
        // Each branch picks one of two fixed strings with the app-variant flag.
        val localizedStatus = when (registrationLevelNotification.currentLevel) {
            GuardianRegistrationLevel.ChildrenRatio100 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_100_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_100_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio90 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_90_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_90_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio80 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_80_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_80_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio70 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_70_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_70_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio50 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_50_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_50_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio30 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_30_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_30_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio15 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_15_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_15_teltetia_title)
                }
            }
            GuardianRegistrationLevel.ChildrenRatio5 -> {
                if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                    context.getString(R.string.notif_registration_level_5_familizz_title)
                } else {
                    context.getString(R.string.notif_registration_level_5_teltetia_title)
                }
            }
        }

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.guardian_registration_level_notification_settings_title))
            .setContentText(localizedStatus)
            .setStyle(NotificationCompat.BigTextStyle().bigText(localizedStatus))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, registrationLevelNotification.schoolId)
    }

    /**
     * Shows a chat message in MessagingStyle and opens the messages screen for its channel.
     * referenceChannelId is the request code and the notification ID, so each chat channel holds
     * one notification and a newer message replaces the earlier one. When an avatar URL is
     * present, posting waits for the rounded avatar to load.
     */
    private fun showChatMessageNotification(
        context: Context,
        chatMessageNotification: ChatMessageNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.MESSAGES.value)

        intent.putExtra("channelId", chatMessageNotification.referenceChannelId)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // A Person with only the author's name. It serves both as the style's user and as the
        // sender of the single message.
        val authorWithName = Person.Builder()
            .setName(chatMessageNotification.authorName)
            .build()

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val contentIntent = PendingIntent.getActivity(
            context,
            chatMessageNotification.referenceChannelId,
            intent,
            pendingIntentFlags
        )

        val message = String.format(
            context.getString(R.string.notif_message_title),
            chatMessageNotification.authorName
        )

        // The message text is cut to 200 characters and added with timestamp 0. No content text or
        // launcher large icon is set, so this notification shows only the style's message and, if
        // it loads, the avatar.
        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(message)
            .setStyle(NotificationCompat.MessagingStyle(authorWithName).addMessage(
                chatMessageNotification.text.take(200) as String,
                0,
                authorWithName
            ))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .setDefaults(Notification.DEFAULT_ALL)

        // A null or empty avatar URL posts at once with no large icon.
        if (chatMessageNotification.authorAvatarUrl.isNullOrEmpty()) {
            showNotification(context, builder, chatMessageNotification.referenceChannelId)
        } else {
            // Picasso's into(Target) must be called on the main thread, so the load is posted
            // there. RoundedPicasso is applied before the bitmap reaches onBitmapLoaded.
            Handler(Looper.getMainLooper()).post {
                Picasso.get().load(chatMessageNotification.authorAvatarUrl)
                    .transform(RoundedPicasso())
                    .placeholder(R.drawable.avatar_default_rounded)
                    .into(object : Target {
                        // The loaded and transformed avatar becomes the large icon before the
                        // notification is posted.
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            builder.setLargeIcon(bitmap)
                            pendingTargets.remove(this)
                            showNotification(context, builder, chatMessageNotification.referenceChannelId)
                        }

                        // A failed avatar load still posts the notification, with no large icon.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            pendingTargets.remove(this)
                            showNotification(context, builder, chatMessageNotification.referenceChannelId)
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    }.also { pendingTargets.add(it) })
            }
        }
    }

    /**
     * Tells a manager about a new visitation reservation. Tapping sets redirectToFamilyRequests,
     * with no Redirection extra, and switches to the first listed school. requestId is the request
     * code and the notification ID.
     */
    private fun showVisitationNewReservationNotification(
        context: Context,
        visitationNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)

        intent.putExtra("redirectToFamilyRequests", true)
        visitationNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            visitationNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        // Each person becomes "firstname lastname". A null person or name prints as null in that
        // place, for example "null null" when target is missing.
        val target = String.format("%s %s", visitationNotification.target?.firstname, visitationNotification.target?.lastname)
        val requestor = String.format("%s %s", visitationNotification.requestor?.firstname, visitationNotification.requestor?.lastname)
        // The localized template takes target and then requestor. The string's placeholders must
        // follow that order.
        val message = context.getString(R.string.notif_visitation_new_reservation_title, target, requestor)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.visitation_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, visitationNotification.requestId)
    }

    /**
     * Confirms a visitation to the requester. Tapping opens the relatives screen with
     * redirectToDemands set and no school switch.
     */
    private fun showVisitationReservationConfirmedNotification(
        context: Context,
        visitationNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.RELATIVES.value)
        intent.putExtra("redirectToDemands", true)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            visitationNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", visitationNotification.target?.firstname, visitationNotification.target?.lastname)

        // requestTime must be an ISO date-time with an offset or zone, otherwise parse throws and
        // no notification is posted. The instant is then shown in the device's zone. For example,
        // 23:30 at +00:00 displays as 01:30 on the following day on a device at +02:00.
        val zdt = ZonedDateTime.parse(visitationNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        // The date uses the locale's LONG style and the time its SHORT style, both in the app
        // locale and converted to the system default zone. The template receives date, time, then
        // target.
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_visitation_reservation_confirmed_title, date, time, target)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.visitation_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, visitationNotification.requestId)
    }

    /**
     * Tells that a visitation was cancelled. No content intent or action is attached, so tapping
     * opens nothing. The template receives date, time, target, then requestor.
     */
    private fun showVisitationReservationCancelledNotification(
        context: Context,
        visitationNotification: RequestNotification
    ) {
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", visitationNotification.target?.firstname, visitationNotification.target?.lastname)
        val requestor = String.format("%s %s", visitationNotification.requestor?.firstname, visitationNotification.requestor?.lastname)

        val zdt = ZonedDateTime.parse(visitationNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_visitation_reservation_cancelled_title, date, time, target, requestor)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.visitation_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, visitationNotification.requestId)
    }

    /**
     * Same routing as the confirmed case. Its action is labelled with the see-reason string, and
     * the template receives date, time, then target.
     */
    private fun showVisitationReservationDeniedNotification(
        context: Context,
        visitationNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.RELATIVES.value)
        intent.putExtra("redirectToDemands", true)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            visitationNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", visitationNotification.target?.firstname, visitationNotification.target?.lastname)

        val zdt = ZonedDateTime.parse(visitationNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_visitation_reservation_denied_title, date, time, target)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.visitation_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setSound(notificationSound)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.notif_see_reason),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, visitationNotification.requestId)
    }

    /**
     * A reminder before a visitation, with no content intent or action. The template receives
     * date, time, then target.
     */
    private fun showVisitationAlertBeforeNotification(
        context: Context,
        visitationNotification: RequestNotification
    ) {
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", visitationNotification.target?.firstname, visitationNotification.target?.lastname)

        val zdt = ZonedDateTime.parse(visitationNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_visitation_alert_before_title, date, time, target)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.visitation_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, visitationNotification.requestId)
    }

    /**
     * Tells a manager about a new conviviality reservation, routed like the visitation and
     * family-link new reservations. Unlike those two, it includes the date and time: the template
     * receives date, time, target, then requestor.
     */
    private fun showConvivialityNewReservationNotification(
        context: Context,
        convivialityNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("redirectToFamilyRequests", true)
        convivialityNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            convivialityNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val target = String.format("%s %s", convivialityNotification.target?.firstname, convivialityNotification.target?.lastname)
        val requestor = String.format("%s %s", convivialityNotification.requestor?.firstname, convivialityNotification.requestor?.lastname)

        val zdt = ZonedDateTime.parse(convivialityNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_conviviality_new_reservation_title, date, time, target, requestor)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.conviviality_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, convivialityNotification.requestId)
    }

    /**
     * Confirms a conviviality reservation and opens the relatives screen's demands. The template
     * takes only date and time.
     */
    private fun showConvivialityReservationConfirmedNotification(
        context: Context,
        convivialityNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.RELATIVES.value)
        intent.putExtra("redirectToDemands", true)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            convivialityNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val zdt = ZonedDateTime.parse(convivialityNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_conviviality_reservation_confirmed_title, date, time)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.conviviality_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, convivialityNotification.requestId)
    }

    /**
     * Unlike the visitation and family-link cancellations, this one has a tap intent to the family
     * requests and switches to the first listed school. The template receives requestor, date,
     * then time.
     */
    private fun showConvivialityReservationCancelledNotification(
        context: Context,
        convivialityNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("redirectToFamilyRequests", true)
        convivialityNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            convivialityNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val requestor = String.format("%s %s", convivialityNotification.requestor?.firstname, convivialityNotification.requestor?.lastname)

        val zdt = ZonedDateTime.parse(convivialityNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_conviviality_reservation_cancelled_title, requestor, date, time)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.conviviality_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, convivialityNotification.requestId)
    }

    /**
     * Routed like the confirmed case, with a see-reason action. The template takes only date and
     * time.
     */
    private fun showConvivialityReservationDeniedNotification(
        context: Context,
        convivialityNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.RELATIVES.value)
        intent.putExtra("redirectToDemands", true)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            convivialityNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val zdt = ZonedDateTime.parse(convivialityNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_conviviality_reservation_denied_title, date, time)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.conviviality_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.notif_see_reason),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, convivialityNotification.requestId)
    }

    /**
     * A reminder before a conviviality slot. Its only PendingIntent is the add-to-calendar action,
     * and no content intent is set. requestTime is read by two parsers: DateFormats.parseGmtShort
     * for the calendar begin time and ZonedDateTime.parse for the text. Both must accept the
     * value, and the ISO parse throws if it fails.
     */
    private fun showConvivialityAlertBeforeNotification(
        context: Context,
        convivialityNotification: RequestNotification
    ) {
        // The calendar editor gets a fixed title and a begin time only, with no end time. The
        // begin time is the parsed value's time in milliseconds, or null when parseGmtShort gives
        // null.
        val calendarIntent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, context.getString(R.string.conviviality_notification_settings_title))
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, DateFormats.parseGmtShort(convivialityNotification.requestTime)?.time)
        val contentIntent =
            PendingIntent.getActivity(context, convivialityNotification.requestId, calendarIntent, pendingIntentFlags)

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val zdt = ZonedDateTime.parse(convivialityNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_conviviality_alert_before_title, date, time)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.conviviality_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .addAction(
                R.drawable.icon_daily_calendar,
                context.getString(R.string.add_to_calendar),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, convivialityNotification.requestId)
    }

    /**
     * Tells a manager about a new family-link reservation, routed like the other new reservations.
     * The template receives target, then requestor, with no date.
     */
    private fun showFamilyLinkNewReservationNotification(
        context: Context,
        familyLinkNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("redirectToFamilyRequests", true)
        familyLinkNotification.switchToSchoolId?.let {
            intent.putExtra("SchoolID", it[0])
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            familyLinkNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val target = String.format("%s %s", familyLinkNotification.target?.firstname, familyLinkNotification.target?.lastname)
        val requestor = String.format("%s %s", familyLinkNotification.requestor?.firstname, familyLinkNotification.requestor?.lastname)
        val message = context.getString(R.string.notif_family_link_new_reservation_title, target, requestor)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.family_link_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, familyLinkNotification.requestId)
    }

    /**
     * The only reservation confirmation that also forwards a child: the target's id becomes
     * ChildId, so the launcher can switch to that child before showing demands. The template
     * receives date, time, then target.
     */
    private fun showFamilyLinkReservationConfirmedNotification(
        context: Context,
        familyLinkNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.RELATIVES.value)
        intent.putExtra("redirectToDemands", true)
        familyLinkNotification.target?.let {
            intent.putExtra("ChildId", it.id)
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            familyLinkNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val target = String.format("%s %s", familyLinkNotification.target?.firstname, familyLinkNotification.target?.lastname)

        val zdt = ZonedDateTime.parse(familyLinkNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_family_link_reservation_confirmed_title, date, time, target)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.family_link_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(contentIntent)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.see_demand),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, familyLinkNotification.requestId)
    }

    /**
     * A family-link cancellation with no tap intent. The template receives date, time, target,
     * then requestor.
     */
    private fun showFamilyLinkReservationCancelledNotification(
        context: Context,
        familyLinkNotification: RequestNotification
    ) {
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", familyLinkNotification.target?.firstname, familyLinkNotification.target?.lastname)
        val requestor = String.format("%s %s", familyLinkNotification.requestor?.firstname, familyLinkNotification.requestor?.lastname)

        val zdt = ZonedDateTime.parse(familyLinkNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_family_link_reservation_cancelled_title, date, time, target, requestor)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.family_link_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, familyLinkNotification.requestId)
    }

    /**
     * Routed like the confirmed case but without ChildId, with a see-reason action. The template
     * receives date, time, then target.
     */
    private fun showFamilyLinkReservationDeniedNotification(
        context: Context,
        familyLinkNotification: RequestNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.RELATIVES.value)
        intent.putExtra("redirectToDemands", true)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            familyLinkNotification.requestId,
            intent,
            pendingIntentFlags
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", familyLinkNotification.target?.firstname, familyLinkNotification.target?.lastname)

        val zdt = ZonedDateTime.parse(familyLinkNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_family_link_reservation_denied_title, date, time, target)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.family_link_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setSound(notificationSound)
            .addAction(
                R.drawable.eye,
                context.getString(R.string.notif_see_reason),
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, familyLinkNotification.requestId)
    }

    /**
     * A reminder before a family-link slot, with no tap intent. The template receives date, time,
     * then target.
     */
    private fun showFamilyLinkAlertBeforeNotification(
        context: Context,
        familyLinkNotification: RequestNotification
    ) {
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        val target = String.format("%s %s", familyLinkNotification.target?.firstname, familyLinkNotification.target?.lastname)

        val zdt = ZonedDateTime.parse(familyLinkNotification.requestTime, DateTimeFormatter.ISO_DATE_TIME)
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.getCurrentLocale()).withZone(ZoneId.systemDefault()).format(zdt)
        val message = context.getString(R.string.notif_family_link_alert_before_title, date, time, target)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(context.getString(R.string.family_link_notification_settings_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(getLauncherIconBitmap(context))

        showNotification(context, builder, familyLinkNotification.requestId)
    }

    /**
     * Tells a parent that an extra-day request was accepted. Tapping opens the events screen for
     * the child and carries an AskSlot rebuilt from the push fields. requestorId is both the
     * request code and the notification ID, so any accepted or refused notice for the same
     * requestor replaces the previous one.
     */
    private fun showExtraDaysStateAcceptedNotification(
        context: Context,
        extraDaysNotification: ExtraDaysNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.EVENTS.value)
        intent.putExtra("ChildId", extraDaysNotification.childId)
        // AskSlot is built positionally: the id and status, the from and to dates with their
        // half-day flags, then a fixed slot type and absence reason. The external uid, the two
        // timestamps, the requestor and the child follow. The order must match AskSlot's
        // constructor, and the object must be a type Intent.putExtra accepts.
        intent.putExtra(
            "AskSlot",
            AskSlot(
                extraDaysNotification.id,
                extraDaysNotification.status,
                extraDaysNotification.dateFrom,
                extraDaysNotification.dateTo,
                extraDaysNotification.isAmFrom,
                extraDaysNotification.isPmTo,
                SlotType.EXTRA_DAY,
                null,
                AbsenceReasonEnum.EXTRA_DAYS,
                extraDaysNotification.uidExternal,
                extraDaysNotification.createdAt,
                extraDaysNotification.updatedAt,
                extraDaysNotification.requestorId,
                extraDaysNotification.childId
            )
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            extraDaysNotification.requestorId,
            intent,
            pendingIntentFlags
        )
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        // The intent and PendingIntent are built before this try, so failures there are not
        // caught. Inside, a date that fails to parse, or any builder or format error, is logged
        // and no notification is shown.
        try {
            // LocalDate.parse accepts only ISO yyyy-MM-dd. Any other form throws
            // DateTimeParseException, which the catch below handles.
            val dateFrom =
                LocalDate.parse(extraDaysNotification.dateFrom)
            // Day of month, full month name in the app locale, then year, separated by spaces. For
            // example, day 5 of the third month in an English locale gives "5 March" followed by
            // the year. The year is not localized.
            val formattedDate =
                dateFrom.dayOfMonth.toString() + " " + dateFrom.month.getDisplayName(
                    TextStyle.FULL,
                    context.getCurrentLocale()
                ).toString() + " " + dateFrom.year
            val message =
                context.getString(R.string.notif_extra_days_state_accepted_title)
            // The localized template takes this formatted date as its only argument.
            val messageText = String.format(message, formattedDate)
            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.title_request))
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSound(notificationSound)
                .addAction(R.drawable.eye, context.getString(R.string.notif_see), contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, extraDaysNotification.requestorId)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error ExtraDaysStateAcceptedNotification")
        }
    }

    /**
     * Identical to showExtraDaysStateAcceptedNotification except for the refused template. Because
     * it posts under the same requestorId, a refusal replaces an earlier acceptance notice for
     * that requestor.
     */
    private fun showExtraDaysStateRefusedNotification(
        context: Context,
        extraDaysNotification: ExtraDaysNotification
    ) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.EVENTS.value)
        intent.putExtra("ChildId", extraDaysNotification.childId)
        intent.putExtra(
            "AskSlot",
            AskSlot(
                extraDaysNotification.id,
                extraDaysNotification.status,
                extraDaysNotification.dateFrom,
                extraDaysNotification.dateTo,
                extraDaysNotification.isAmFrom,
                extraDaysNotification.isPmTo,
                SlotType.EXTRA_DAY,
                null,
                AbsenceReasonEnum.EXTRA_DAYS,
                extraDaysNotification.uidExternal,
                extraDaysNotification.createdAt,
                extraDaysNotification.updatedAt,
                extraDaysNotification.requestorId,
                extraDaysNotification.childId
            )
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            extraDaysNotification.requestorId,
            intent,
            pendingIntentFlags
        )
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        try {
            val dateFrom =
                LocalDate.parse(
                    extraDaysNotification.dateFrom
                )
            val formattedDate =
                dateFrom.dayOfMonth.toString() + " " + dateFrom.month.getDisplayName(
                    TextStyle.FULL,
                    context.getCurrentLocale()
                ).toString() + " " + dateFrom.year
            val message =
                context.getString(R.string.notif_extra_days_state_refused_title)
            val messageText = String.format(message, formattedDate)
            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.title_request))
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSound(notificationSound)
                .addAction(R.drawable.eye, context.getString(R.string.notif_see), contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, extraDaysNotification.requestorId)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error ExtraDaysStateRefusedNotification")
        }
    }

    /**
     * Tells a manager that a child was reported absent. No content intent is attached. absence.id
     * is the notification ID, which a later cancellation of the same absence reuses, so the
     * cancellation replaces this notice.
     */
    private fun showManagerNewAbsenceNotification(
        context: Context,
        managerAbsenceNotification: ManagerAbsenceNotification
    ) {
        val absence = managerAbsenceNotification.absence

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        try {
            // Only the date part of the start and end date-times is formatted, in the locale's
            // FULL style.
            val startDate =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(absence.startsAtLocalDateTime)
            val endDate =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(absence.endsAtLocalDateTime)

            // Compares the formatted strings, not the date-times. A start at 08:00 and an end at
            // 17:00 on the same day produce equal strings and select the one-day template, which
            // takes the first name and the day. Different days use the template with first name,
            // start and end.
            val finalMessage =
                if (startDate == endDate) {
                    context.getString(
                        R.string.manager_notification_new_absence_one_day,
                        managerAbsenceNotification.inscription.child.firstname,
                        startDate
                    )
                } else {
                    context.getString(
                        R.string.manager_notification_new_absence,
                        managerAbsenceNotification.inscription.child.firstname,
                        startDate,
                        endDate
                    )
                }

            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.manager_notification_title_new_absence))
                .setContentText(finalMessage)
                .setStyle(NotificationCompat.BigTextStyle().bigText(finalMessage))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, absence.id)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error showManagerNewAbsenceNotification")
        }
    }

    /**
     * Mirrors showManagerNewAbsenceNotification with cancellation templates and title. It posts
     * under the same absence.id, so it replaces the new-absence notice.
     */
    private fun showManagerAbsenceCancelledNotification(
        context: Context,
        managerAbsenceNotification: ManagerAbsenceNotification
    ) {
        val absence = managerAbsenceNotification.absence

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        try {
            val startDate =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(absence.startsAtLocalDateTime)
            val endDate =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(absence.endsAtLocalDateTime)

            val finalMessage =
                if (startDate == endDate) {
                    context.getString(
                        R.string.manager_notification_absence_cancelled_one_day,
                        managerAbsenceNotification.inscription.child.firstname,
                        startDate
                    )
                } else {
                    context.getString(
                        R.string.manager_notification_absence_cancelled,
                        managerAbsenceNotification.inscription.child.firstname,
                        startDate,
                        endDate
                    )
                }

            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.manager_notification_title_absence_cancelled))
                .setContentText(finalMessage)
                .setStyle(NotificationCompat.BigTextStyle().bigText(finalMessage))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, absence.id)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error showManagerAbsenceCancelledNotification")
        }
    }

    /**
     * Tells a manager about a new extra day, showing the child's first name and the start date in
     * FULL style. There is no tap intent. extraDay.id is the notification ID, which the cancel and
     * status-change notices also use, so each replaces the previous one for that extra day.
     */
    private fun showManagerNewExtraDayNotification(
        context: Context,
        managerExtraDayNotification: ManagerExtraDayNotification
    ) {
        val extraDay = managerExtraDayNotification.extraDay

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        try {
            val day =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(extraDay.startsAtLocalDateTime)

            val messageText = context.getString(
                R.string.manager_notification_new_extra_day,
                managerExtraDayNotification.inscription.child.firstname,
                day
            )

            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.manager_notification_title_new_extra_day))
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, extraDay.id)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error showManagerNewExtraDayNotification")
        }
    }

    /**
     * Same shape as the new-extra-day notice, with cancellation templates. It replaces any earlier
     * notice for the same extraDay.id.
     */
    private fun showManagerExtraDayCancelledNotification(
        context: Context,
        managerExtraDayNotification: ManagerExtraDayNotification
    ) {
        val extraDay = managerExtraDayNotification.extraDay

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)
        try {
            val day =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(extraDay.startsAtLocalDateTime)

            val messageText = context.getString(
                R.string.manager_notification_extra_day_cancelled,
                managerExtraDayNotification.inscription.child.firstname,
                day
            )

            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.manager_notification_title_extra_day_cancelled))
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, extraDay.id)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error showManagerExtraDayCancelledNotification")
        }
    }

    /**
     * Tells a manager that an extra day's status changed. Tapping opens the extra-day details
     * screen with the whole extraDay object as an extra, switching to the first listed child. The
     * intent is built outside the try, so a failure there is not caught.
     */
    private fun showManagerExtraDayStatusChangeNotification(
        context: Context,
        managerExtraDayNotification: ManagerExtraDayNotification
    ) {
        val extraDay = managerExtraDayNotification.extraDay

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.EXTRA_DAY_DETAILS.value)

        managerExtraDayNotification.switchToChildId?.let {
            intent.putExtra("ChildId", it[0])
        }

        intent.putExtra("extraDay", extraDay)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            extraDay.id,
            intent,
            pendingIntentFlags
        )

        try {
            val status = extraDay.status

            // An exhaustive when over ExtraDayStatus with no else. A new status value must get a
            // string here before this compiles.
            val statusString = when (status) {
                ExtraDayStatus.Pending -> context.getString(R.string.extra_day_status_pending)
                ExtraDayStatus.Accepted -> context.getString(R.string.extra_day_status_accepted)
                ExtraDayStatus.Cancelled -> context.getString(R.string.extra_day_status_canceled)
                ExtraDayStatus.CancelledButInvoiced -> context.getString(R.string.manager_extra_day_status_canceled_but_invoiced)
                ExtraDayStatus.Rejected -> context.getString(R.string.extra_day_status_refused)
            }

            val messageText = context.getString(
                R.string.manager_notification_extra_day_status_change,
                managerExtraDayNotification.inscription.child.firstname,
                statusString
            )

            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.manager_notification_title_extra_day_status_change))
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(contentIntent)
                .addAction(
                    R.drawable.eye,
                    context.getString(R.string.manager_notification_see_request),
                    contentIntent
                )
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, extraDay.id)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error showManagerExtraDayStatusChangeNotification")
        }
    }

    /**
     * Tells a manager about a suggested extra day. Tapping opens the menu screen with the slot's
     * date as suggestedExtraDayDate and switches to the first listed child. slot.id is the request
     * code and the notification ID.
     */
    private fun showManagerNewSuggestionNotification(
        context: Context,
        managerSuggestedExtraDayNotification: ManagerSuggestedExtraDayNotification
    ) {
        val slot = managerSuggestedExtraDayNotification.slot

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelID = context.getString(R.string.default_notification_channel_id)

        val intent = Intent(context, LauncherActivity::class.java)
        intent.putExtra("Redirection", Redirection.MENU.value)
        intent.putExtra("suggestedExtraDayDate", slot.date)

        managerSuggestedExtraDayNotification.switchToChildId?.let {
            intent.putExtra("ChildId", it[0])
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            slot.id,
            intent,
            pendingIntentFlags
        )

        try {
            // The slot's date is shown in FULL style in the app locale and inserted after the
            // child's first name.
            val day =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(context.getCurrentLocale())
                    .format(slot.dateLocalDate)

            val messageText = context.getString(
                R.string.manager_notification_new_suggestion,
                managerSuggestedExtraDayNotification.inscription.child.firstname,
                day
            )

            val builder = NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.manager_notification_title_new_suggestion))
                .setContentText(messageText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .addAction(
                    R.drawable.eye,
                    context.getString(R.string.manager_notification_see_suggestion),
                    contentIntent
                )
                .setLargeIcon(getLauncherIconBitmap(context))
            showNotification(context, builder, slot.id)
        } catch (e: Exception) {
            Timber.tag("Notification").e(e, "Error showManagerNewSuggestionNotification")
        }
    }

    /**
     * Public helper that posts a plain text notification with the given header and message, and no
     * tap intent. It always uses ID 1, so each call replaces the previous one and any other
     * notification posted with ID 1.
     */
    fun offlineNotification(context: Context, header: String?, message: String?) {
        val channelID = context.getString(R.string.default_notification_channel_id)

        val builder = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.icon_notification)
            .setLargeIcon(getLauncherIconBitmap(context))
            .setContentTitle(header)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)

        showNotification(context, builder, 1)
    }

    /**
     * The single posting point for every show method. The channel is ensured before notify
     * because, from Android O, a notification sent to a missing channel is not displayed. Any
     * Throwable from building or posting is swallowed, so callers get no signal of failure.
     */
    private fun showNotification(
        context: Context, builder: NotificationCompat.Builder, notificationId: Int
    ) {
        try {
            val notificationManager =
                context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Also sets the builder's channel ID before build, so the built notification targets
            // the channel just ensured.
            createNotificationChannel(context, builder, notificationManager)
            notificationManager.notify(notificationId, builder.build())
        } catch (e: Throwable) {
            // Do not handle an exception
        }
    }

    /**
     * On Android O and above, this registers the single high-importance channel on every post.
     * Creating a channel whose ID already exists keeps the user's importance and sound settings,
     * so repeated calls do not reset them. Below O channels do not exist and the builder is left
     * unchanged.
     */
    private fun createNotificationChannel(
        context: Context,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelID = context.getString(R.string.default_notification_channel_id)
            val channelName = "teltetia"
            val defaultChannel = NotificationChannel(
                channelID, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            defaultChannel.description = channelName
            notificationManager.createNotificationChannel(defaultChannel)

            builder.setChannelId(channelID)
        }
    }

    /**
     * Returns the launcher icon as a bitmap for the large icon. decodeResource returns null for
     * resources it cannot decode, such as vector or adaptive icons, and the vector path then draws
     * the drawable instead. Each call decodes again, so every notification pays this cost.
     */
    private fun getLauncherIconBitmap(context: Context): Bitmap {
        val decodedResource =
            BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        return decodedResource ?: getBitmapFromVectorDrawable(context, R.mipmap.ic_launcher)
    }

    /**
     * Draws a drawable into a new ARGB_8888 bitmap of its intrinsic size. The drawable must exist,
     * because the non-null assertion throws otherwise, and it must report a positive intrinsic
     * width and height for createBitmap to succeed.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds must be set before draw, otherwise the drawable draws nothing into the
        // canvas.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * State shared by every instance of the service: the preference name and the set of Picasso
     * targets that are still loading.
     */
    companion object {
        /**
         * Used both as the shared-preferences file name and as the key inside it for the device
         * identifier.
         */
        const val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"

        /**
         * Picasso keeps only weak references to targets, so each pending one is held here on the
         * main thread until its callback runs.
         */
        private val pendingTargets = mutableSetOf<Target>()
    }
}
