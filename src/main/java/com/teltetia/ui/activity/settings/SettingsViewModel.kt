/*
 * Runs the settings screens' server calls on the IO dispatcher with blocking Retrofit execute
 * calls, and posts each outcome to a LiveData that an activity observes. Two helpers cover most
 * calls: fetch posts the response body or null, and succeeds posts whether the call succeeded.
 * Profile settings pass through currentSettings, which each successful read or change refreshes.
 * That cache lets changeMailNotificationsSettings skip values the server already holds. The
 * password call, the email validation request and the token check build their results themselves.
 */
package com.teltetia.ui.activity.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.settings.model.MobileNotificationSetting
import com.teltetia.ui.activity.settings.model.ProfileSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import timber.log.Timber

/**
 * Settings calls of the settings screens. Each result LiveData gets the server's answer, or null
 * (false) when the call failed.
 */
class SettingsViewModel : ViewModel() {

    private val apiClient = TeltetiaApplication.globalInstance.apiClient

    val notificationsSettings = MutableLiveData<MobileNotificationSetting?>()
    val notificationsSettingsChanged = MutableLiveData<MobileNotificationSetting?>()
    val managerScope = MutableLiveData<ManagerScope?>()
    val profileSettings = MutableLiveData<ProfileSettings?>()
    val profileSettingsChanged = MutableLiveData<ProfileSettings?>()
    val chatUserOptionChanged = MutableLiveData<Boolean>()
    /** Token of the validation mail asked for the account email. */
    val emailValidationToken = MutableLiveData<String?>()
    val emailValidated = MutableLiveData<Boolean>()
    /** null once the password is changed, else the server's error_code ("" without one). */
    val passwordChanged = MutableLiveData<String?>()
    val languageChanged = MutableLiveData<Boolean>()
    val accountDeletionAsked = MutableLiveData<Boolean>()

    /** The settings last read from or confirmed by the server. */
    private var currentSettings: ProfileSettings? = null

    /**
     * Posts the body of a successful response, or null for a failed status, an exception or an
     * empty body. keep sees only non-null bodies and runs on the IO thread before the post, so
     * currentSettings is set before observers learn of the result.
     */
    private fun <T> fetch(result: MutableLiveData<T?>, keep: (T) -> Unit = {}, call: () -> Call<T>) {
        viewModelScope.launch(Dispatchers.IO) {
            val body = try {
                val response = call().execute()
                if (response.isSuccessful) response.body() else null
            } catch (e: Exception) {
                Timber.tag("SettingsViewModel").e(e)
                null
            }
            body?.let(keep)
            result.postValue(body)
        }
    }

    private fun succeeds(result: MutableLiveData<Boolean>, call: () -> Call<*>) {
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(
                try {
                    // Only the status counts, and any body is ignored. An exception posts false,
                    // the same as a refused call.
                    call().execute().isSuccessful
                } catch (e: Exception) {
                    Timber.tag("SettingsViewModel").e(e)
                    false
                }
            )
        }
    }

    fun getMobileNotificationsSettings(token: String) =
        fetch(notificationsSettings) { apiClient.getMobileNotificationsSettings(token) }

    fun changeNotificationsSettings(message: JsonObject) =
        fetch(notificationsSettingsChanged) { apiClient.changeNotificationsSettings(message) }

    fun getManagerScope() = fetch(managerScope) { apiClient.getManagerScope() }

    fun getProfileSettings() = fetch(profileSettings, { currentSettings = it }) { apiClient.profileSettings() }

    /**
     * Sends {settings: {key: value}}. A value equal to the one the server holds is not sent, so
     * switches set from the loaded settings send nothing.
     */
    fun changeMailNotificationsSettings(key: String, value: Boolean) {
        // The check runs only when settings are cached, so before the first successful read every
        // change is sent. Example: a cached weeklyNotifications of true with value true returns
        // here. A key not in the list gives null, which never equals a Boolean, so that change is
        // sent.
        currentSettings?.settings?.let {
            val current = when (key) {
                "weeklyNotifications" -> it.weeklyNotifications
                "birthdayNotifications" -> it.birthdayNotifications
                "newPostalCardNotifications" -> it.newPostalCardNotifications
                "newGuardianOnReferentChildNotifications" -> it.newGuardianOnReferentChildNotifications
                "emailModerationNotifications" -> it.emailModerationNotifications
                else -> null
            }
            if (current == value) return
        }
        val settings = JsonObject()
        settings.addProperty(key, value)
        changeSettings(settings)
    }

    /** Turns the e-mail second factor on or off. */
    fun changeEmailTwoFactorAuth(enabled: Boolean) {
        val settings = JsonObject()
        // Enabled sends the array ["email"] and disabled sends an empty array, both wrapped in the
        // settings object by changeSettings.
        settings.add("twoFactorAuthModes", JsonArray().apply { if (enabled) add("email") })
        changeSettings(settings)
    }

    private fun changeSettings(settings: JsonObject) {
        val json = JsonObject()
        json.add("settings", settings)
        // The answer body, typed as ProfileSettings, becomes currentSettings for the next
        // comparison.
        fetch(profileSettingsChanged, { currentSettings = it }) { apiClient.changeProfileSettings(json) }
    }

    /**
     * Sends {sendEmailOnMessage}, unless it equals the value cached in the account.
     */
    fun changeChatUserOption(sendEmailOnMessage: Boolean) {
        // A missing account, user or option chain counts as false. Asking for false with nothing
        // cached therefore sends nothing and posts nothing to chatUserOptionChanged.
        val cached = TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.user
            ?.userPermission?.chatUserOptions?.jsonb?.sendEmailOnMessage ?: false
        if (cached == sendEmailOnMessage) return
        val json = JsonObject()
        json.addProperty("sendEmailOnMessage", sendEmailOnMessage)
        succeeds(chatUserOptionChanged) { apiClient.updateUserOptions(json) }
    }

    /** Asks the server to mail a validation link for the account email. */
    fun askEmailValidation() {
        viewModelScope.launch(Dispatchers.IO) {
            emailValidationToken.postValue(
                try {
                    // Posts null for a missing body, a missing token field or an exception.
                    // Retrofit gives no body for a non-success status, so a refused call also
                    // posts null.
                    apiClient.askEmailValidation().execute().body()?.get("token")?.asString
                } catch (e: Exception) {
                    Timber.tag("SettingsViewModel").e(e)
                    null
                }
            )
        }
    }

    fun isEmailValidated(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            emailValidated.postValue(
                try {
                    // Posts true only when the answer carries validated set to true. Anything
                    // else, including an exception, posts false.
                    apiClient.isTemporaryTokenValidated(token, "emailValidation").execute()
                        .body()?.get("validated")?.asBoolean ?: false
                } catch (e: Exception) {
                    false
                }
            )
        }
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        val json = JsonObject()
        json.addProperty("oldPassword", oldPassword)
        json.addProperty("newPassword", newPassword)
        viewModelScope.launch(Dispatchers.IO) {
            passwordChanged.postValue(
                try {
                    val response = apiClient.changePassword(json).execute()
                    // On a refused call the error body is parsed as JSON and its error_code is
                    // posted. Without that field the empty string is posted.
                    if (response.isSuccessful) null
                    else JsonParser.parseString(response.errorBody()?.string()).asJsonObject["error_code"]?.asString ?: ""
                } catch (e: Exception) {
                    // Any exception, including one raised while parsing the error body, posts the
                    // empty string, which the settings screen shows as a network error.
                    Timber.tag("SettingsViewModel").e(e)
                    ""
                }
            )
        }
    }

    fun changeLanguage(language: Int) {
        val json = JsonObject()
        json.addProperty("language", language)
        succeeds(languageChanged) { apiClient.changeLanguageSettings(json) }
    }

    fun deleteAccount() = succeeds(accountDeletionAsked) { apiClient.deleteAccount() }
}
