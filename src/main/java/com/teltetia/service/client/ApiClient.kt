/*
 * Declares the Retrofit contract for the app's backend. Each abstract method maps one endpoint by
 * verb and path, and its arguments become path segments, query parameters, headers or a body that
 * the configured converter serializes. Nothing here sends a request by itself: a Retrofit instance
 * builds the implementation, and the caller must execute or enqueue each returned Call once,
 * cloning it to retry. Many routes are reached through sibling methods that differ only in which
 * scope key they fill (scope[userIds], scope[schoolIds] or scope[sectionIds]), so the method the
 * caller picks decides which scope the server filters on.
 */
package com.teltetia.service.client

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.teltetia.data.model.AccountDto
import com.teltetia.data.model.AppUpdate
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Child
import com.teltetia.data.model.FolderDto
import com.teltetia.data.model.GalleryDto
import com.teltetia.data.model.Limits
import com.teltetia.data.model.PostDto
import com.teltetia.data.model.SondageDto
import com.teltetia.data.model.aws.AwsRole
import com.teltetia.data.model.chatUser.ChatUserOptions
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.data.model.florajet.Category
import com.teltetia.data.model.florajet.PaymentInformation
import com.teltetia.data.model.news.CompleteScope
import com.teltetia.data.model.news.NewsPublishWholeScope
import com.teltetia.data.model.news.SectionSharings
import com.teltetia.data.model.schedule.Demande
import com.teltetia.data.model.schedule.Reservation
import com.teltetia.data.model.schedule.Schedule
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.data.model.slot.ClosingDaysResponse
import com.teltetia.data.model.slot.ContractResponse
import com.teltetia.data.model.slot.PossibleExtraDays
import com.teltetia.ui.activity.advisor.NuaAnswerQuestion
import com.teltetia.ui.activity.cgu.CguDtoResponse
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.contacts.model.ContactModel
import com.teltetia.ui.activity.events.model.CreateEventDto
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.events.model.EventsWithMeta
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.familyrequests.model.ActivityType
import com.teltetia.ui.activity.familyrequests.model.FamilyRequest
import com.teltetia.ui.activity.familyrequests.model.FamilyRequestResponse
import com.teltetia.ui.activity.familyrequests.model.ProsByModule
import com.teltetia.ui.activity.familyrequests.model.RequestorsResponse
import com.teltetia.ui.activity.familyrequests.model.SchoolSettings
import com.teltetia.ui.activity.folders.Directory
import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.ManagerAlertResponse
import com.teltetia.ui.activity.manager.model.ManagerPutAlertDto
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.manager.model.SendableSingleRythmResult
import com.teltetia.ui.activity.manager.model.SuggestedExtraDay
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.postalcard.dto.CreatePostalCardDto
import com.teltetia.ui.activity.postalcard.dto.MarkAsSeenPostalCardDto
import com.teltetia.ui.activity.settings.model.MobileNotificationSetting
import com.teltetia.ui.activity.settings.model.ProfileSettings
import com.teltetia.ui.activity.topics.model.Channel
import com.teltetia.ui.activity.topics.model.ChatMessage
import com.teltetia.ui.activity.topics.model.TopicsScope
import com.teltetia.ui.activity.transmission.model.DailyCheckIn
import com.teltetia.ui.activity.transmission.model.DailyCheckInHolder
import com.teltetia.ui.fragment.menu.ChildrenResponse
import com.teltetia.ui.signup.CodeExistsResponse
import com.teltetia.ui.signup.EmailExistsResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * A path with a leading slash replaces any path on the base URL, while a path without one is
 * appended to it. The two styles reach the same URL only when the base URL has no path of its own,
 * so check both forms before changing the base URL.
 */
interface ApiClient {
    @GET("/api/apizz/feature/pro")
    fun getProsByModule(@Query("structureId") schoolId: Int, @Query("moduleUids[]") modules: MutableList<String>): Call<ProsByModule>

    /**
     * The response is parsed as a map keyed by the top-level JSON object's property names, each
     * value becoming a RequestorsResponse.
     */
    @GET("/api/apizz/v2/slot-request/requestors")
    fun getRequestorsList(@Query("structureId") schoolId: Int): Call<MutableMap<String, RequestorsResponse>>

    /**
     * This shares its route with getFamilyRequests and differs only in its query set. A null
     * targetUserId drops that parameter, while page and pageSize are always sent.
     */
    @GET("/api/apizz/v2/slot-requests")
    fun getRequests(@Query("structureId") schoolId: Int, @Query("targetUserId") targetUserId: Int?, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<ArrayList<com.teltetia.data.model.schedule.Demande>>

    /**
     * featureUid is URL-encoded into the path. requestorUserId and duration are omitted when null,
     * so one method serves both the narrowed and the unnarrowed search.
     */
    @GET("api/apizz/v2/slot-request/available/{featureUid}")
    fun getAvailableSlots(@Path("featureUid") featureUid:String, @Query("structureId") schoolId:Int, @Query("targetUserId") targetUserId:Int, @Query("fromDate") fromDate:String, @Query("requestorUserId") requestorUserId:Int?, @Query("duration") duration:Int?): Call<com.teltetia.data.model.schedule.Schedule>

    /**
     * The type argument picks the sub-route under slot-request. The body is a caller-built
     * JsonElement, so its shape is not checked before sending.
     */
    @POST("/api/apizz/v2/slot-request/{type}")
    fun requestSlot(@Path("type") type: String, @Body jsonElement: JsonElement): Call<com.teltetia.data.model.schedule.Reservation>

    /**
     * This uses the same PUT route as updateFamilyRequest. Only the body the caller builds and the
     * type the response is parsed into differ.
     */
    @PUT("/api/apizz/v2/slot-request/{id}")
    fun cancelRequest(@Path("id") id: Int, @Body jsonObject: JsonElement): Call<JsonObject>

    /**
     * This is the read half of the settings route; editSchoolSchedules writes to the same path and
     * gets the updated settings back.
     */
    @GET("/api/apizz/v2/slot-calendar/settings/{schoolId}")
    fun getSchoolSettings(@Path("schoolId") schoolId: Int): Call<com.teltetia.ui.activity.familyrequests.model.SchoolSettings>

    /**
     * Each inner list of strings is one entry of the returned JSON array of arrays. fromDate and
     * toDate are sent exactly as the caller formats them.
     */
    @GET("api/apizz/school/{schoolId}/opening/range")
    fun getSchoolOpeningDate(@Path("schoolId") schoolId: Int, @Query("fromDate") fromDate: String, @Query("toDate") toDate: String): Call<ArrayList<List<String>>>

    @PUT("/api/apizz/v2/slot-calendar/settings/{schoolId}")
    fun editSchoolSchedules(@Path("schoolId") schoolId: Int, @Body json: JsonObject): Call<com.teltetia.ui.activity.familyrequests.model.SchoolSettings>

    /**
     * This narrows the settings route to one feature and returns only that feature's ActivityType,
     * not the whole SchoolSettings.
     */
    @PUT("/api/apizz/v2/slot-calendar/settings/{schoolId}/types/{featureUid}")
    fun editSchoolFeatureSettings(@Path("schoolId") schoolId: Int, @Path("featureUid") featureUid: String, @Body json: JsonObject): Call<com.teltetia.ui.activity.familyrequests.model.ActivityType>

    @PUT("/api/apizz/v2/slot-request/{requestId}")
    fun updateFamilyRequest(@Path("requestId") requestId: Int, @Body json: JsonObject): Call<FamilyRequestResponse>

    /**
     * statuses[] is a single Int here, so exactly one statuses[] value is sent per call.
     */
    @GET("/api/apizz/v2/slot-requests")
    fun getFamilyRequests(@Query("structureId") schoolId: Int, @Query("statuses[]") statuses: Int, @Query("page") page: Int): Call<List<FamilyRequest>>

    /**
     * The register routes take the whole Authorization header value from the caller on every call.
     * The value passed is used exactly as given.
     */
    @POST("api/register/create-account")
    fun createGuardianFromCode(@Body jsonElement: JsonElement, @Header("Authorization") basic: String): Call<JsonObject>

    @POST("api/register/email-exists")
    fun emailExist(@Body jsonElement: JsonElement, @Header("Authorization") basic: String): Call<EmailExistsResponse>

    @POST("api/register/code-exists")
    fun checkCodeAndCaptchaExistRegister(@Body jsonElement: JsonElement, @Header("Authorization") basic: String): Call<CodeExistsResponse>

    @POST("api/register/validate-email")
    fun validateEmail(@Body jsonElement: JsonElement, @Header("Authorization") basic: String): Call<JsonObject>

    /**
     * app and platform are plain strings sent as-is. The reply is parsed into AppUpdate.
     */
    @GET("/api/apizz/mobile-device/version")
    fun appUpdate(@Query("app") app: String, @Query("platform") platform: String): Call<com.teltetia.data.model.AppUpdate>

    /**
     * Both ids go into path segments. The link comes back as a raw JsonObject that the caller
     * reads by field name.
     */
    @GET("api/apizz/media-attachment/user-profile-picture-link/{avatarId}/{userId}")
    fun getAvatar(@Path("avatarId") avatarid: Int, @Path("userId") userId: Int): Call<JsonObject>

    @POST("api/register/similar-children")
    fun checkForExistingChild(@Body jsonElement: JsonElement, @Header("Authorization") basic: String): Call<JsonObject>

    /**
     * This sends the same token and type pair as isEmailValidated but to a different route. Only
     * the route separates the two checks.
     */
    @GET("api/apizz/token/temporary/is-validated")
    fun isTemporaryTokenValidated(@Query("token")token:String, @Query("type")type:String): Call<JsonObject>

    @GET("api/apizz/token/temporary/unlogged/is-validated")
    fun isEmailValidated(@Query("token")token:String, @Query("type")type:String): Call<JsonObject>

    @PUT("api/apizz/management/account/validate-email")
    fun askEmailValidation(): Call<JsonObject>

    /**
     * Call<Void> discards any response body, so the caller can only judge the outcome by the HTTP
     * status.
     */
    @PUT("api/apizz/token/temporary/qr-code/validate")
    fun validateSmartTvToken(@Body jsonElement: JsonElement): Call<Void>

    @GET("api/apizz/admin/user/child")
    fun myChild(@Query("userId") userId:Int): Call<Child>

    @GET("api/apizz/admin/user/children")
    fun myChildren(): Call<ChildrenResponse>

    /**
     * The day string fills the date query and scope fills schoolId. Formatting the date is left to
     * the caller.
     */
    @GET("api/apizz/daily/check-in/child/{childId}")
    fun getCheckIn(@Path("childId") childId: Int, @Query("date") day: String, @Query("schoolId") scope: Int): Call<DailyCheckInHolder>

    /**
     * The caller sets Content-Type on each call for the String body. updateAlert follows the same
     * pattern.
     */
    @PUT("api/apizz/daily/check-in/{childId}")
    fun makeCheckIn(@Path("childId") childId: Int, @Header("Content-Type") string: String, @Body check: String): Call<DailyCheckIn>

    @GET("api/apizz/daily/transmission/child-availabilities/{childId}")
    fun getTransmsissionsAvailables(@Path("childId") childid: Int, @Query("schoolId") schoolId: Int): Call<List<String>>

    /**
     * The schoolid argument is sent under the scope[userIds] key. childId and date narrow the
     * daily-transmission feed.
     */
    @GET("/api/apizz/v2/news/feed/daily-transmission")
    fun getTransmissionParent(@Query("scope[userIds]") schoolid: Int, @Query("date") endate: String, @Query("childId") childId:Int): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * Retrofit rejects a null path value when it builds the request. childId, month and year must
     * therefore be non-null at call time, despite their nullable types.
     */
    @GET("/api/apizz/request-parent/slots/by/{childId}/{month}/{year}")
    fun getAllAbsenceByChildId(@Path("childId") childId : Int?, @Path("month") month : Int?, @Path("year") year : Int?, @Query("sectionId") sectionId : Int): Call<ArrayList<AskSlot>>

    /**
     * This is a read done by POST: the JSON body carries the filter, and the reply is a list of
     * ContractResponse.
     */
    @POST("/api/apizz/request-parent/contractual-attendance-days")
    fun getContractualAttendanceDays(@Body body: JsonElement): Call<ArrayList<ContractResponse>>

    @POST("/api/apizz/request-parent/slot")
    fun createAbsence(@Body body: JsonElement): Call<JsonObject>

    /**
     * Because id fills a path segment, it must be non-null when called.
     */
    @DELETE("/api/apizz/request-parent/slot/{id}")
    fun deleteAbsence(@Path("id") id : Int?): Call<JsonObject>

    @GET("/api/apizz/request-parent/school/closing-days")
    fun getClosingDays(@Query("childId") child: Int, @Query("sectionId") sectionId : Int): Call<ClosingDaysResponse>

    /**
     * child, month and year are omitted from the query when null, while sectionId is always sent.
     */
    @GET("api/apizz/request-parent/possible-extra-days")
    fun getPossibleExtraDays(@Query("childId") child: Int?, @Query("month") month : Int?, @Query("year") year: Int?, @Query("sectionId") sectionId : Int): Call<ArrayList<PossibleExtraDays>>

    /**
     * child is a path value and must be non-null. month and year are dropped from the query when
     * null.
     */
    @GET("/api/apizz/request-parent/extra-days/{childId}")
    fun getAllExtraDays(@Path("childId") child: Int?, @Query("month") month: Int?, @Query("year") year: Int?, @Query("sectionId") sectionId : Int): Call<ArrayList<AskSlot>>

    /**
     * This and numberDaysFromK1 post a caller-built body to a days-impacted route and return the
     * server's reply as a raw JsonObject, without creating anything.
     */
    @POST("/api/apizz/request-parent/slots/extra-days/days-impacted")
    fun numberDaysExtraDaysValidate(@Body body: JsonElement): Call<JsonObject>

    @POST("/api/apizz/request-parent/slots/care/days-impacted")
    fun numberDaysFromK1(@Body body: JsonElement): Call<JsonObject>

    @POST("/api/apizz/request-parent/extra-days")
    fun createExtraDays(@Body body: JsonElement): Call<JsonObject>

    /**
     * Cancelling an extra day uses POST with a body rather than DELETE. Call<Void> leaves only the
     * status code to check.
     */
    @POST("/api/apizz/request-parent/extra-days/cancel/{id}")
    fun deleteExtraDay(@Path("id") id : Int?, @Body body: JsonElement): Call<Void>

    @POST("api/apizz/meal")
    fun makeMealReservation(@Body body: JsonElement): Call<Void>

    @POST("api/apizz/prestation-welfare")
    fun makePrestationReservation(@Body body: JsonElement): Call<Void>

    /**
     * Both lists repeat their keys once per element. An empty list sends nothing for that key,
     * while pageSize and page are always sent.
     */
    @GET("/api/apizz/v2/news/feed/polls")
    fun getAllSondage(@Query("scope[userIds]") usersIds: List<Int>, @Query("scope[sectionIds]") sectionIds: List<Int>, @Query("pageSize") pagesize: Int, @Query("page") page: Int): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * This and vote post to the same answer route. This one takes an Int id and a JsonElement,
     * while vote takes a String id and a JsonObject.
     */
    @POST("api/apizz/v2/poll/{id}/answer")
    fun sondageParentVote(@Path("id") poolid: Int, @Body params: JsonElement): Call<JsonElement>

    /**
     * deletePollV2 targets the same route through an absolute path and takes a nullable id, which
     * must still be non-null at call time.
     */
    @DELETE("api/apizz/v2/poll/{id}")
    fun deleteSondage(@Path("id") id: Int): Call<JsonElement>

    @PUT("/api/apizz/v2/poll/{id}")
    fun updatePollV2(@Path("id") postId: Int, @Body body: com.teltetia.data.model.SondageDto): Call<JsonObject>

    @DELETE("/api/apizz/v2/poll/{id}")
    fun deletePollV2(@Path("id") pollId: Int?): Call<JsonObject>

    /**
     * The id is a String path value, and the new visibility state travels in the JSON body.
     */
    @PUT("/api/apizz/v2/poll/{id}/visibility")
    fun changeSondageState(@Path("id") id: String, @Body jsonElement: JsonElement): Call<Void>

    @POST("/api/apizz/v2/poll/{sondageid}/answer")
    fun vote(@Path("sondageid") sondageid: String, @Body jsonObject: JsonObject): Call<JsonElement>

    @GET("api/apizz/management/account/me")
    fun profileSettings(): Call<com.teltetia.ui.activity.settings.model.ProfileSettings>

    /**
     * This overloads changeProfileSettings(AccountDto) on the same PUT route. Kotlin picks the
     * overload by argument type: here the raw JSON is sent as built, while there the converter
     * serializes the DTO.
     */
    @PUT("api/apizz/management/account")
    fun changeProfileSettings(@Body jsonElement: JsonElement): Call<com.teltetia.ui.activity.settings.model.ProfileSettings>

    @PUT("api/apizz/management/account/password")
    fun changePassword(@Body jsonElement: JsonElement): Call<Void>

    /**
     * The token goes in the query, so the settings returned are those tied to that token value.
     */
    @GET("api/apizz/management/account/mobile-notification-settings")
    fun getMobileNotificationsSettings(@Query("token")token: String): Call<com.teltetia.ui.activity.settings.model.MobileNotificationSetting>

    @PUT("api/apizz/management/account/mobile-notification-settings")
    fun changeNotificationsSettings(@Body jsonElement: JsonElement): Call<com.teltetia.ui.activity.settings.model.MobileNotificationSetting>

    @PUT("api/apizz/user/language")
    fun changeLanguageSettings(@Body jsonElement: JsonElement): Call<Void>

    /**
     * The child id is a String path value, unlike the Int child ids used elsewhere.
     */
    @GET("api/apizz/user/cgu/child/{childid}")
    fun getCGUForChild(@Path("childid") childid: String): Call<com.teltetia.ui.activity.cgu.CguDtoResponse>

    @GET("api/apizz/user/cgu")
    fun getCguForPro(): Call<com.teltetia.ui.activity.cgu.CguDtoResponse>

    /**
     * The acceptance reply is parsed as a String, and no request body is sent.
     */
    @PUT("api/apizz/user/cgu/accept/child/{childid}")
    fun approveCGUForChild(@Path("childid") childid: String): Call<String>

    @PUT("api/apizz/user/cgu/accept")
    fun approveCGUForPro(): Call<String>

    /**
     * A reaction is added by PUT with a JSON body and removed by DELETE with its id in the path.
     */
    @DELETE("api/apizz/v2/news/reactions/{id}")
    fun removeLikev2(@Path("id") id: Int): Call<JsonElement>

    @PUT("/api/apizz/v2/news/reactions")
    fun addLikeV2(@Body params: JsonObject): Call<JsonElement>

    @PUT("api/apizz/mobile-device")
    fun uploadRegistrationID(@Body jsonObject: JsonObject): Call<Void>

    @DELETE("api/apizz/mobile-device")
    fun deleteRegistrationID(
        @Query("token") token: String,
        @Query("token_type") tokenType: String,
        @Query("app_id") appId: String,
        @Query("identification") identification: String
    ): Call<Void>

    /**
     * getEvent takes an Int id, while deleteEvent takes a String. deleteEvent returns a raw OkHttp
     * ResponseBody, which the caller must close.
     */
    @GET("api/apizz/events/{id}")
    fun getEvent(@Path("id")id:Int): Call<EventObject>

    @DELETE("api/apizz/events/{id}")
    fun deleteEvent(@Path("id")id:String): Call<ResponseBody>

    @GET("/api/apizz/chat/channel")
    fun getChannels(): Call<List<Channel>>

    @GET("/api/apizz/chat/channel/{id}")
    fun getSingleChannel(@Path("id")channelId: Int): Call<Channel>

    @POST("/api/apizz/chat/channel")
    fun createChannel(@Body json:JsonObject): Call<Channel>

    /**
     * getMessages, getNewMessages and getMessagesPagination share one route and differ only in the
     * cursor query they add. For example, getNewMessages(7, 120) requests
     * /api/apizz/chat/messages/7?sinceMessageId=120.
     */
    @GET("/api/apizz/chat/messages/{id}")
    fun getMessages(@Path("id") channelId: Int): Call<List<ChatMessage>>

    @GET("/api/apizz/chat/messages/{id}")
    fun getNewMessages(@Path("id") channelId: Int, @Query("sinceMessageId") lastmessageId: Int): Call<List<ChatMessage>>

    @GET("/api/apizz/chat/messages/{id}")
    fun getMessagesPagination(@Path("id") channelId: Int, @Query("untilMessageId") lastmessageId: Int): Call<List<ChatMessage>>

    /**
     * Single-message routes take the id as a String, while the reaction routes below take an Int.
     */
    @GET("/api/apizz/chat/message/{id}")
    fun getAmessage(@Path("id") chatId: String): Call<ChatMessage>

    @DELETE("/api/apizz/chat/message/{id}")
    fun removeMessage(@Path("id") chatId: String): Call<Void>

    @PUT("/api/apizz/chat/message/{id}")
    fun editMessage(@Path("id") chatIdn: String, @Body json:JsonObject): Call<JsonObject>

    @PUT("/api/apizz/chat/message/reaction/{id}")
    fun addReaction(@Path("id") chatId: Int, @Body json: JsonObject): Call<JsonObject>

    @DELETE("/api/apizz/chat/message/reaction/{id}")
    fun deleteReaction(@Path("id") chatId: Int): Call<JsonObject>

    @POST("/api/apizz/chat/message")
    fun addMessage(@Body json: JsonObject): Call<ChatMessage>

    /**
     * Blocking and unblocking both return a List<Int> parsed from the response.
     */
    @POST("/api/apizz/chat/add-blocked-user")
    fun blockUser(@Body json: JsonObject): Call<List<Int>>

    @POST("/api/apizz/chat/remove-blocked-user")
    fun removeBlockUser(@Body json: JsonObject): Call<List<Int>>

    @GET("/api/apizz/chat/user-scope")
    fun getUserScope(): Call<TopicsScope>

    @GET("/api/apizz/scope/user/news/classic")
    fun getNewsPublishWholeScope(): Call<NewsPublishWholeScope>

    /**
     * This and getShareListForTeachers hit the same route. The first repeats schoolIds[] and the
     * second sectionIds[], once per string in the list.
     */
    @GET("/api/apizz/scope/user/sections-with-children")
    fun getShareListForDirection(@Query("schoolIds[]") schoolid: List<String>): Call<List<SectionSharings>>

    @GET("/api/apizz/scope/user/sections-with-children")
    fun getShareListForTeachers(@Query("sectionIds[]") schoolid: List<String>): Call<List<SectionSharings>>

    @DELETE("/api/apizz/chat/channel/{id}")
    fun deleteChannel(@Path("id") channelId: Int): Call<Void>

    @PUT("/api/apizz/chat/channel/{id}")
    fun updateChannel(@Path("id") channelid: Int, @Body json: JsonObject): Call<Void>

    /**
     * Limits are fetched without arguments, so the server decides from the request's own
     * credentials.
     */
    @GET("/api/apizz/settings/limits")
    fun getLimits(): Call<com.teltetia.data.model.Limits>

    /**
     * This route sits outside the apizz prefix used by almost every other method here.
     */
    @GET("/api/brand")
    fun getBrand(@Query("schoolId") schoolId: Int): Call<Brand>

    @GET("/api/apizz/user/activated-features")
    fun getModules(@Query("schoolId") schoolId: Int): Call<ModulesAndFeatures>

    /**
     * search is non-null and always sent, along with page, so every call carries both parameters.
     */
    @GET("/api/apizz/management/contacts/{schoolId}")
    fun getV2Contacts(@Path("schoolId") schoolid: Int, @Query("page") page: Int, @Query("search") search: String): Call<ArrayList<ContactModel>>

    /**
     * The three feed methods share one route and differ in their scope key. newsTypes[] repeats
     * per element, and null startDate or endDate drops that bound. Only the school and section
     * variants send publishedStatus.
     */
    @GET("/api/apizz/v2/news/feed/feed")
    fun getNewsFeedParent(@Query("scope[userIds]") userIds: List<Int>, @Query("page") currentPage: Int, @Query("sponsorOnly") sponsorOnly: Boolean, @Query("newsTypes[]") newsTypes: ArrayList<String>, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("/api/apizz/v2/news/feed/feed")
    fun getNewsFeedSchool(@Query("scope[schoolIds]") schoolIds: List<Int>, @Query("page") currentPage: Int, @Query("sponsorOnly") sponsorOnly: Boolean, @Query("publishedStatus") publishedStatus: String, @Query("newsTypes[]") newsTypes: ArrayList<String>, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("/api/apizz/v2/news/feed/feed")
    fun getNewsFeedSection(@Query("scope[sectionIds]") sectionIds: List<Int>, @Query("page") currentPage: Int, @Query("sponsorOnly") sponsorOnly: Boolean, @Query("publishedStatus") publishedStatus: String, @Query("newsTypes[]") newsTypes: ArrayList<String>, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * The section variant repeats a list of string ids, while the school and relative variants
     * send a single Int under their scope key.
     */
    @GET("/api/apizz/v2/news/feed/postal-cards")
    fun getPostalCardsSection(@Query("scope[sectionIds]") schoolid: MutableList<String>, @Query("page") currentPage: Int): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("/api/apizz/v2/news/feed/postal-cards")
    fun getPostalCardsSchool(@Query("scope[schoolIds]") schoolid: Int, @Query("page") currentPage: Int): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("/api/apizz/v2/news/feed/postal-cards")
    fun getPostalCardsRelative(@Query("scope[userIds]") schoolid: Int, @Query("page") currentPage: Int): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * The album methods reuse the feed route, with a single String under newsTypes[], so each call
     * sends exactly one type.
     */
    @GET("/api/apizz/v2/news/feed/feed")
    fun getAlbumsParent(@Query("scope[userIds]") userId: Int, @Query("page") currentPage: Int, @Query("sponsorOnly") sponsorOnly: Boolean, @Query("newsTypes[]") type: String): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("/api/apizz/v2/news/feed/feed")
    fun getAlbumsSection(@Query("scope[sectionIds]") sectionIds: MutableList<Int>, @Query("page") currentPage: Int, @Query("sponsorOnly") sponsorOnly: Boolean, @Query("newsTypes[]") type: String): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("/api/apizz/v2/news/feed/feed")
    fun getAlbumsSchool(@Query("scope[schoolIds]") userId: Int, @Query("page") currentPage: Int, @Query("sponsorOnly") sponsorOnly: Boolean, @Query("newsTypes[]") type: String): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * A single postal card is parsed into the same NewsFeed type as the feed lists.
     */
    @GET("/api/apizz/postal-cards/{cardId}")
    fun getAPostalCard(@Path("cardId") cardId: String): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @PATCH("api/apizz/postal-cards/mark-seen")
    fun markPostalCardAsRead(@Body seenPostalCardDto: com.teltetia.ui.activity.postalcard.dto.MarkAsSeenPostalCardDto): Call<Void>

    /**
     * Returns an unparsed ResponseBody that the caller must close once read.
     */
    @DELETE("api/apizz/postal-cards/{cardId}")
    fun deletePostalCard(@Path("cardId") postalCardid: String): Call<ResponseBody>

    @POST("api/apizz/postal-cards/new")
    fun createPostalCard(@Body postalCard: CreatePostalCardDto): Call<ResponseBody>

    /**
     * directoryId is nullable here and omitted when null, whereas getfolders and getFoldersSection
     * always send it.
     */
    @GET("api/apizz/v2/news/feed/folders")
    fun getFoldersParent(
        @Query("scope[userIds]") schoolid: Int,
        @Query("page") currentPage: Int,
        @Query("directoryId") directoryId: Int?
    ): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("api/apizz/v2/news/feed/folders")
    fun getfolders(
        @Query("scope[schoolIds]") schoolid: Int,
        @Query("page") currentPage: Int,
        @Query("directoryId") directoryId: Int
    ): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("api/apizz/v2/news/feed/folders")
    fun getFoldersSection(
        @Query("scope[sectionIds]") sectionsids: List<String>,
        @Query("page") currentPage: Int,
        @Query("directoryId") directoryId: Int
    ): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * The search variants add folderTitleSearch, which is dropped from the query when null.
     */
    @GET("api/apizz/v2/news/feed/folders")
    fun getfoldersSearch(
        @Query("scope[schoolIds]") schoolid: Int,
        @Query("page") currentPage: Int,
        @Query("directoryId") directoryId: Int,
        @Query("folderTitleSearch") search: String?
    ): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>


    @GET("api/apizz/v2/news/feed/folders")
    fun getFoldersParentSearch(
        @Query("scope[userIds]") schoolid: Int,
        @Query("page") currentPage: Int,
        @Query("directoryId") directoryId: Int?,
        @Query("folderTitleSearch") search: String?
    ): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @GET("api/apizz/v2/news/feed/folders")
    fun getFoldersSectionSearch(
        @Query("scope[sectionIds]") sectionsids: List<String>,
        @Query("page") currentPage: Int,
        @Query("directoryId") directoryId: Int,
        @Query("folderTitleSearch") search: String?
    ): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * The three directory methods share one route and differ only in their scope key. A section
     * list repeats its key per element.
     */
    @GET("api/apizz/folders/directories/list")
    fun getDirectories(@Query("scope[schoolIds]") schoolid: Int): Call<List<Directory>>

    @GET("api/apizz/folders/directories/list")
    fun getDirectoriesParent(@Query("scope[userIds]") schoolid: Int): Call<List<Directory>>

    @GET("api/apizz/folders/directories/list")
    fun getDirectoriesSections(@Query("scope[sectionIds]") sectionsids: List<String>): Call<List<Directory>>

    /**
     * Create and update send the whole DTO as the body, and each reply is parsed as a String.
     */
    @POST("/api/apizz/galleries/new")
    fun createGallery(@Body dto: GalleryDto): Call<String>

    @POST("/api/apizz/folders/new")
    fun createFolder(@Body dto: FolderDto): Call<String>

    /**
     * Gallery and folder deletions take a nullable id that fills a path segment, so the caller
     * must pass non-null.
     */
    @DELETE("/api/apizz/galleries/{id}")
    fun deleteGallery(@Path("id") id: Int?): Call<String>

    @DELETE("/api/apizz/folders/{id}")
    fun deleteFolder(@Path("id") id: Int?): Call<String>

    @PUT("/api/apizz/galleries/update")
    fun updateGallery(@Body dto: GalleryDto): Call<String>

    @PUT("/api/apizz/folders/update")
    fun updateFolder(@Body dto: FolderDto): Call<String>

    @GET("/api/apizz/v2/news/notifications/messages/count")
    fun getMessagesUnreadNotificationsCount(): Call<JsonObject>

    /**
     * A null list omits sectionIds entirely, and a list repeats the key without brackets, unlike
     * the bracketed scope keys.
     */
    @GET("/api/apizz/v2/news/notifications/waiting-moderation")
    fun getWaitingModeration(@Query("sectionIds") sectionsIds: List<Int>?): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    /**
     * schoolIds also repeats once per element without brackets.
     */
    @GET("/api/apizz/v2/news/notifications/to-moderate")
    fun getPendingNewsV2(@Query("schoolIds") schoolid: List<Int>): Call<com.teltetia.ui.activity.newsfeed.model.NewsFeed>

    @POST("/api/apizz/events")
    fun createEvent(@Body eventDto: com.teltetia.ui.activity.events.model.CreateEventDto): Call<String>

    /**
     * The month-with-meta route comes in school, parent and section forms. Only the section form
     * takes a list, repeated per element.
     */
    @GET("api/apizz/events/month-with-meta")
    fun getEventsWithMeta(@Query("scope[schoolIds]") schoolid: Int, @Query("month") month: Int, @Query("year") year: Int): Call<com.teltetia.ui.activity.events.model.EventsWithMeta>

    @GET("api/apizz/events/month-with-meta")
    fun getEventsWithMetaParent(@Query("scope[userIds]") userIds: Int, @Query("month") month: Int, @Query("year") year: Int): Call<com.teltetia.ui.activity.events.model.EventsWithMeta>

    @GET("api/apizz/events/month-with-meta")
    fun getEventsWithMetaSection(@Query("scope[sectionIds]") sectionids: MutableList<String>, @Query("month") month: Int, @Query("year") year: Int): Call<com.teltetia.ui.activity.events.model.EventsWithMeta>

    /**
     * A single occurrence is removed by PUT with a JSON body, while deleteEvent removes the whole
     * event by id.
     */
    @PUT("/api/apizz/events/{eventId}/remove-occurence")
    fun deleteOccurance(@Path("eventId") id: String, @Body body: JsonObject): Call<String>

    /**
     * An update reuses CreateEventDto, sending the full event rather than a partial patch.
     */
    @PUT("/api/apizz/events/{eventId}")
    fun updateEvent(@Path("eventId") id: String, @Body eventDto: com.teltetia.ui.activity.events.model.CreateEventDto): Call<String>

    @DELETE("/api/apizz/posts/{id}")
    fun deletePost(@Path("id") id: Int?): Call<String>

    @POST("/api/apizz/posts/new")
    fun createPost(@Body dto: com.teltetia.data.model.PostDto): Call<String>
    @PUT("/api/apizz/posts/update")
    fun updatePost(@Body dto: PostDto): Call<String>

    /**
     * createPollV2 posts a SondageDto, and updatePollV2 sends the same DTO type to the poll's id
     * route.
     */
    @POST("/api/apizz/v2/poll")
    fun createPollV2(@Body body : com.teltetia.data.model.SondageDto):Call<JsonObject>

    /**
     * The scope comes back as three levels of string-keyed maps, and the innermost values may be
     * null CompleteScope entries.
     */
    @GET("api/apizz/v2/poll/answer/scope")
    fun getPollScope(): Call<MutableMap<String,MutableMap<String, MutableMap<String,com.teltetia.data.model.news.CompleteScope?>>>>

    @PUT("api/apizz/admin/user/child")
    fun editChild(@Body params: JsonObject): Call<Child>

    @GET("api/apizz/stores/{florajet_name}/products")
    fun getProducts(@Path("florajet_name") florajet_name: String, @QueryMap map: MutableMap<String, Int>): Call<ArrayList<CatalogItem>>

    @GET("/api/apizz/stores/{florajet_name}/categories")
    fun getCategories(@Path("florajet_name") florajet_name: String, @QueryMap map: MutableMap<String, Int>): Call<ArrayList<Category>>

    /**
     * This combines a path value, a query map and a JSON body, and returns PaymentInformation
     * parsed from the reply.
     */
    @POST("api/apizz/stores/{florajet_name}/order/prepare")
    fun createOrder(@Path("florajet_name") florajet_name: String, @QueryMap map: MutableMap<String, Int>, @Body body: JsonObject): Call<PaymentInformation>

    @GET("api/apizz/stores/{florajet_name}/product/{product_id}")
    fun getSingleProduct(@Path("florajet_name") florajet_name: String, @Path("product_id") product_id: String, @QueryMap map: MutableMap<String, Int>): Call<CatalogItem>

    /**
     * Question lists are fetched per role, through the pro, child and guardian routes, each with
     * its own id parameters.
     */
    @GET("/api/apizz/nua/answer/pro")
    fun nuaGetAvailableProQuestions(@Query("schoolId") id: Int): Call<ArrayList<NuaAnswerQuestion>>

    @GET("/api/apizz/nua/answer/child")
    fun nuaGetAvailableChildQuestions(@Query("childId") id: Int, @Query("schoolId") schoolId: Int): Call<ArrayList<NuaAnswerQuestion>>

    @GET("/api/apizz/nua/answer/guardian")
    fun nuaGetAvailableGuardianQuestions(@Query("childId") childId: Int, @Query("schoolId") schoolId: Int): Call<ArrayList<NuaAnswerQuestion>>

    /**
     * Ratings are posted as caller-built JSON. Call<Void> leaves only the status code to confirm
     * them.
     */
    @POST("/api/apizz/nua/answer/guardian")
    fun nuaRateForGuardian(@Body guardianRatings: JsonElement): Call<Void>

    @POST("/api/apizz/nua/answer/child")
    fun nuaRateForLoggedChild(@Body childRatings: JsonElement): Call<Void>

    @POST("/api/apizz/nua/answer/pro")
    fun nuaRateForPro(@Body proRatings: JsonElement): Call<Void>

    @POST("/api/apizz/nua/eboost/validate/{schoolId}")
    fun nuaValidateEboost(@Path("schoolId") childId: Int): Call<Void>

    @GET("/api/apizz/manager/scope")
    fun getManagerScope(): Call<ManagerScope>

    /**
     * The childId argument is sent as inscriptionId, alongside caller-formatted date and mode
     * strings.
     */
    @GET("/api/apizz/manager/rythm/child")
    fun getContractualInfosForChild(@Query("date") date: String, @Query("mode") mode: String, @Query("inscriptionId") childId: Int, @Query("schoolId") schoolId: Int): Call<SendableSingleRythmResult>

    @GET("/api/apizz/manager/suggested-slots/alert/{inscriptionId}/{schoolId}")
    fun getAlert(@Path("inscriptionId") inscriptionId: Int, @Path("schoolId") schoolId: Int): Call<ManagerAlertResponse>

    @GET("/api/apizz/manager/suggested-slots/child/{inscriptionId}")
    fun getSuggestedExtraDays(@Path("inscriptionId") inscriptionId: Int, @Query("month") month: Int, @Query("year") year: Int, @Query("schoolId") schoolId: Int): Call<ArrayList<SuggestedExtraDay>>

    /**
     * The alert update sends a String body with a per-call Content-Type, in the same way as
     * makeCheckIn.
     */
    @PUT("/api/apizz/manager/suggested-slots/alert/{inscriptionId}/{schoolId}")
    fun updateAlert(@Path("inscriptionId") inscriptionId: Int, @Path("schoolId") schoolId: Int, @Body params: String, @Header("Content-Type") string: String): Call<ManagerPutAlertDto>

    /**
     * statuses repeats without brackets, so [1,2] sends statuses=1&statuses=2. An empty list sends
     * no status filter.
     */
    @GET("/api/apizz/manager/absences/month/{inscriptionId}/{schoolId}")
    fun getAbsenceListByChildIdByMonth(@Path("inscriptionId") inscriptionId: Int, @Path("schoolId") schoolId: Int, @Query("month") month: Int, @Query("year") year: Int, @Query("statuses") statuses: ArrayList<Int>): Call<ArrayList<Absence>>

    @GET("/api/apizz/manager/extra-days/month/{inscriptionId}/{schoolId}")
    fun getExtraDayListByChildIdByMonth(@Path("inscriptionId") inscriptionId: Int, @Path("schoolId") schoolId: Int, @Query("month") month: Int, @Query("year") year: Int, @Query("statuses") statuses: ArrayList<Int>): Call<ArrayList<ExtraDay>>

    @GET("/api/apizz/manager/absences/single/{absenceId}")
    fun getManagerAbsence(@Path("absenceId") absenceId: Int): Call<Absence>

    /**
     * Manager absences and extra days are created by POST and changed by PUT on their id, both
     * with raw JsonObject bodies.
     */
    @POST("/api/apizz/manager/absences")
    fun createManagerAbsence(@Body params: JsonObject): Call<JsonObject>

    @PUT("/api/apizz/manager/absences/{absenceId}")
    fun updateManagerAbsence(@Path("absenceId") absenceId: Int, @Body params: JsonObject): Call<JsonObject>

    @GET("/api/apizz/manager/extra-days/single/{extraDayId}")
    fun getManagerExtraDay(@Path("extraDayId") extraDayId: Int): Call<ExtraDay>

    @POST("/api/apizz/manager/extra-days")
    fun createManagerExtraDay(@Body params: JsonObject): Call<JsonObject>

    @PUT("/api/apizz/manager/extra-days/{extraDayId}")
    fun updateManagerExtraDay(@Path("extraDayId") extraDayId: Int, @Body params: JsonObject): Call<JsonObject>

    @DELETE("/api/apizz/manager/absences/{absenceId}")
    fun cancelAbsence(@Path("absenceId") absenceId: Int): Call<Void>

    /**
     * When withInvoice is omitted, Kotlin supplies false, so withInvoice=false is still sent in
     * the query.
     */
    @DELETE("/api/apizz/manager/extra-days/{extraDayId}")
    fun cancelExtraDay(@Path("extraDayId") extraDayId: Int, @Query("withInvoice") withInvoice: Boolean = false): Call<Void>

    /**
     * This overloads getMediaAttachment(Int). The String form sends the key as a query, while the
     * Int form puts the id in the path.
     */
    @GET("api/apizz/media-attachment")
    fun getMediaAttachment(@Query("key") filename: String): Call<JsonObject>

    /**
     * filename and contentType are sent as queries, and the reply is parsed into AwsRole.
     */
    @GET("api/apizz/media-attachment/new/assume-role")
    fun getAwsConfiguration(@Query("filename") filename: String, @Query("contentType") contentType: String): Call<AwsRole>

    @GET("api/apizz/media-attachment/{id}")
    fun getMediaAttachment(@Path("id") id: Int): Call<JsonObject>

    @PUT("/api/apizz/management/account")
    fun changeProfileSettings(@Body params: AccountDto): Call<ProfileSettings>

    @GET("api/apizz/user/me-with-meta")
    fun meWithMeta(): Call<UserData>

    /**
     * Meta is read by POST, with the requested scope carried in the DTO body.
     */
    @POST("/api/apizz/scope/user/meta")
    fun getMeta(@Body metaScopeDTO: MetaScopeDTO): Call<Meta>

    @PUT("/api/apizz/chat/user-options")
    fun updateUserOptions(@Body json: JsonObject): Call<ChatUserOptions>

    /**
     * The token for the web-socket channel comes back as a raw JsonObject for the caller to
     * unpack.
     */
    @GET("/api/apizz/broadcast/auth")
    fun getWebSocketAuthToken(): Call<JsonObject>

    /**
     * POST with no body sends an empty request, and the reply is parsed as a String.
     */
    @POST("/api/apizz/management/account/ask-delete")
    fun deleteAccount(): Call<String>

    /**
     * The child is posted as caller-built JSON, and the reply is returned as a raw JsonObject.
     */
    @POST("api/apizz/user/register/add-child")
    fun addChildToLogUser(@Body child: JsonElement): Call<JsonObject>

}
