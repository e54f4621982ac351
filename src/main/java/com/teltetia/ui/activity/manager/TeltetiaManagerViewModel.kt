/*
 * Runs each manager request on an IO coroutine and publishes the outcome into the MutableLiveData
 * fields that the screens observe. The requests cover absences, extra days, alerts, contract
 * hours, opening dates, media attachment URLs and modules. Every public method launches in
 * viewModelScope and calls the repository. It uses postValue because results arrive off the main
 * thread, and most methods catch and log any Throwable before posting a failure value. Create and
 * update calls share one result field per kind, and server error codes are read from the errorCode
 * member of the JSON error body. handleMediaAttachments starts uploads and wires in the listener
 * from createTransferListener, which counts completed transfers before posting
 * absenceFilesUploaded.
 */
package com.teltetia.ui.activity.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.main.UserRepository
import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.AlertItem
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.ManagerPutAlertDto
import com.teltetia.ui.activity.manager.model.SendableSingleRythmResult
import com.teltetia.ui.activity.manager.model.SuggestedExtraDay
import com.teltetia.ui.activity.manager.model.UploadItem
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.util.JsonBuilder
import com.teltetia.util.UploadHelper
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each method posts into the LiveData instances created here and never replaces them, so an
 * observer attached once keeps receiving every later result.
 */
class TeltetiaManagerViewModel(private val repository: TeltetiaManagerRepository) : ViewModel() {
    /**
     * The two month lists receive null after a failed request, while suggestedExtraDays is only
     * ever posted a successful, sorted body.
     */
    var absenceList:       MutableLiveData<ArrayList<Absence>?>                         = MutableLiveData()
    var extraDayList:      MutableLiveData<ArrayList<ExtraDay>?>                        = MutableLiveData()
    var suggestedExtraDays: MutableLiveData<ArrayList<SuggestedExtraDay>?>              = MutableLiveData()

    var absenceResult:               MutableLiveData<Absence?>                          = MutableLiveData()
    var extraDayResult:              MutableLiveData<ExtraDay?>                         = MutableLiveData()
    /**
     * Each of these pairs holds a success flag and the server errorCode. The code is null on
     * success and also when an exception was caught. createAbsenceResult also receives
     * updateAbsence results, and createExtraDayResult receives updateExtraDay results.
     */
    var createExtraDayResult:        MutableLiveData<Pair<Boolean,String?>>             = MutableLiveData()
    var createAbsenceResult:         MutableLiveData<Pair<Boolean,String?>>             = MutableLiveData()
    var updateAlertResult:           MutableLiveData<Pair<Boolean,String?>>             = MutableLiveData()
    /**
     * The second element is the alert taken from the response body, so a successful call with no
     * body or no alert posts (true, null).
     */
    var alertResult:                 MutableLiveData<Pair<Boolean,ManagerPutAlertDto?>> = MutableLiveData()

    /**
     * The id of the absence or extra day is posted with the flag, so an observer can tell which
     * item the cancel result belongs to.
     */
    var cancelExtraDayResult:        MutableLiveData<Pair<Boolean,Int>>                 = MutableLiveData()
    var cancelAbsenceResult:         MutableLiveData<Pair<Boolean,Int>>                 = MutableLiveData()

    var contractualInfos:            MutableLiveData<SendableSingleRythmResult?>        = MutableLiveData()
    var modules:                     MutableLiveData<ModulesAndFeatures>                = MutableLiveData()

    /**
     * Holds the resolved media URL paired with the filename it was requested for, or null when no
     * URL could be obtained.
     */
    var mediaAttachment:           MutableLiveData<Pair<String, String>?>               = MutableLiveData()
    var schoolOpeningDatesResult:  MutableLiveData<ArrayList<List<String>>?>             = MutableLiveData()
    /**
     * getChildContractHours fills one of these two fields, chosen by its isStartDate flag.
     */
    var startDateHoursResult:      MutableLiveData<SendableSingleRythmResult?>           = MutableLiveData()
    var endDateHoursResult:        MutableLiveData<SendableSingleRythmResult?>           = MutableLiveData()
    /**
     * True once every needed upload has finished, false as soon as starting or any transfer fails.
     */
    var absenceFilesUploaded:      MutableLiveData<Boolean>                               = MutableLiveData()


    fun getContractualInfosForChild(date : String, mode : String,
                                    inscriptionId: Int, schoolId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository
                    .getContractualInfosForChild(date, mode, inscriptionId, schoolId)
                // A failed or thrown request posts null, so observers do not keep the previous
                // value.
                contractualInfos.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e: Throwable) {
                Timber
                    .tag("getContractualInfosForChild()")
                    .i(e, "childId : $inscriptionId schoolId : $schoolId")
                contractualInfos.postValue(null)
            }
        }
    }


    /**
     * Posts response.body() without checking isSuccessful, and posts null when the call throws.
     */
    fun getAbsence(absenceId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.getAbsence(absenceId)
                absenceResult.postValue(response.body())
            } catch (e: Throwable) {
                Timber.tag("getAbsence()").i(e, "absenceId : $absenceId ")
                absenceResult.postValue(null)
            }
        }
    }

    fun createAbsence(guardianId: Int, inscriptionId : Int, schoolId : Int,
                      startsAt: String, endsAt: String, comment : String?,
                      reasonPosition : Int, documentsList : ArrayList<UploadItem>?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Collects the attachment id of every document. A null documentsList gives an
                // empty array, and a null id is added as JSON null by Gson.
                val idList = JsonArray()
                documentsList?.forEach { data ->
                    idList.add(data.mediaAttachmentId)
                }

                // Maps the selector position to the reason code sent to the API. Position 0 sends
                // 2 and position 1 sends 1. Any other position, including a negative one, sends 0;
                // for example, position 4 sends 0.
                val reasonData =
                    when (reasonPosition) {
                        0 -> 2
                        1 -> 1
                        else -> 0
                    }
                val postBody = JsonBuilder()
                    .put("startsAt"          , startsAt       )
                    .put("endsAt"            , endsAt         )
                    .put("inscriptionId"     , inscriptionId  )
                    .put("schoolId"          , schoolId       )
                    .put("requestorHolderId" , guardianId     )
                    .put("reason"            , reasonData     )
                    .put("mediaAttachments"  , idList         )
                    .put("comment"           , comment        )
                    .toJson()

                val response = repository.createAbsence(postBody)

                if (response.isSuccessful) {
                    createAbsenceResult.postValue(Pair(true, null))
                } else {
                    // An error status posts the server errorCode. If the error body is absent, is
                    // not a JSON object or lacks errorCode, this parsing throws and the catch
                    // block posts (false, null) instead.
                    createAbsenceResult.postValue(
                        Pair(
                            false,
                            JsonParser.parseString(response.errorBody()?.string())
                                .asJsonObject.get("errorCode").asString
                        )
                    )
                }
            } catch (e: Throwable) {
                Timber
                    .tag("createAbsence()")
                    .i(e, "childId : $inscriptionId schoolId : $schoolId")
                createAbsenceResult.postValue(Pair(false, null))
            }
        }
    }

    /**
     * Sends only the comment, the attachments and the reason for the absence identified by
     * absence.id, and reports through createAbsenceResult.
     */
    fun updateAbsence(absence: Absence, comment : String?, reasonPosition : Int, documentsList : ArrayList<UploadItem>?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val arr = JsonArray()
                documentsList?.forEach {
                    arr.add(it.mediaAttachmentId)
                }

                val reasonData =
                    when (reasonPosition) {
                        // Uses the same position-to-code mapping as createAbsence, so a change to
                        // one mapping must be made in both.
                        0 -> 2
                        1 -> 1
                        else -> 0
                    }
                val postBody = JsonBuilder()
                    .put("comment"          , comment )
                    .put("mediaAttachments" , arr     )
                    .put("reason"           , reasonData    )
                    .toJson()

                val response = repository.updateAbsence(absence.id, postBody)

                if (response.isSuccessful) {
                    createAbsenceResult.postValue(Pair(true, null))
                } else {
                    createAbsenceResult.postValue(
                        Pair(
                            false,
                            JsonParser.parseString(response.errorBody()?.string())
                                .asJsonObject.get("errorCode").asString
                        )
                    )
                }
            } catch (e: Throwable) {
                Timber.tag("updateAbsence()").i(e, "absenceId : ${absence.id}")
                createAbsenceResult.postValue(Pair(false, null))
            }
        }
    }

    fun cancelAbsence(absenceId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.cancelAbsence(absenceId)

                // Only the status matters here; the error body of a failed cancel is not read.
                cancelAbsenceResult.postValue(Pair(response.isSuccessful, absenceId))

            } catch (e: Throwable) {
                Timber.tag("cancelAbsence()").i(e, "absenceId : $absenceId ")
                cancelAbsenceResult.postValue(Pair(false, absenceId))
            }
        }
    }



    /**
     * Like getAbsence, this posts the body without checking the status and posts null on an
     * exception.
     */
    fun getExtraDay(extraDayId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.getExtraDay(extraDayId)
                extraDayResult.postValue(response.body())
            } catch (e: Throwable) {
                Timber.tag("getExtraDay()").i(e, "extraDayId : $extraDayId ")
                extraDayResult.postValue(null)
            }
        }
    }

    fun createExtraDay(guardianId: Int, inscriptionId : Int, schoolId : Int,
                      startsAt: String, endsAt: String, comment : String?, fromSuggestionId: Int?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // fromSuggestionId is passed through as given, null included, alongside the same
                // identifying fields that createAbsence sends.
                val postBody =
                    JsonBuilder()
                        .put("startsAt"          , startsAt       )
                        .put("endsAt"            , endsAt         )
                        .put("inscriptionId"     , inscriptionId  )
                        .put("schoolId"          , schoolId       )
                        .put("requestorHolderId" , guardianId     )
                        .put("comment"           , comment        )
                        .put("fromSuggestionId"  , fromSuggestionId
                        )
                        .toJson()

                val response = repository.createExtraDay(postBody)

                if (response.isSuccessful) {
                    createExtraDayResult.postValue(Pair(true, null))
                } else {
                    createExtraDayResult.postValue(
                        Pair(
                            false,
                            JsonParser.parseString(response.errorBody()?.string())
                                .asJsonObject.get("errorCode").asString
                        )
                    )
                }
            } catch (e: Throwable) {
                Timber
                    .tag("createExtraDay()")
                    .i(e, "childId : $inscriptionId schoolId : $schoolId")
                createExtraDayResult.postValue(Pair(false, null))
            }
        }
    }

    fun updateExtraDay(extraDayId: Int, comment : String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The update body carries nothing but the comment.
                val postBody = JsonBuilder().put("comment", comment).toJson()
                val response = repository.updateExtraDay(extraDayId, postBody)

                if (response.isSuccessful) {
                    // The update outcome goes to createExtraDayResult, the same field that
                    // createExtraDay posts to.
                    createExtraDayResult.postValue(Pair(true, null))
                } else {
                    createExtraDayResult.postValue(
                        Pair(
                            false,
                            JsonParser.parseString(response.errorBody()?.string())
                                .asJsonObject.get("errorCode").asString
                        )
                    )
                }
            } catch (e: Throwable) {
                Timber.tag("updateExtraDay()").i(e, "extraDayId : $extraDayId")
                createExtraDayResult.postValue(Pair(false, null))
            }
        }
    }

    fun cancelExtraDay(extraDayId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.cancelExtraDay(extraDayId)

                // Only the response status is posted; the error body is ignored.
                cancelExtraDayResult.postValue(Pair(response.isSuccessful, extraDayId))

            } catch (e: Throwable) {
                Timber.tag("cancelExtraDay()").i(e, "extraDayId : $extraDayId ")
                cancelExtraDayResult.postValue(Pair(false, extraDayId))
            }
        }
    }


    fun getAlert(inscriptionId: Int, schoolId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    repository.getAlert(inscriptionId, schoolId)

                // The success flag and the alert are taken independently, so a failed status still
                // posts whatever alert body() returns, normally null.
                alertResult.postValue(
                    Pair(response.isSuccessful, response.body()?.alert))
            } catch (e: Throwable) {
                Timber
                    .tag("getAlert()")
                    .i(e, "childId : $inscriptionId schoolId : $schoolId")
                alertResult.postValue(Pair(false, null))
            }
        }
    }

    fun updateAlert(inscriptionId: Int, schoolId: Int,
                    from: String, to: String, alertItems : List<AlertItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {

                // Only items with both a start and an end time set a day, as a two-element list.
                // If two items share a day, the later one wins. For example, MONDAY 08:00–12:00
                // followed by MONDAY 13:00–17:00 leaves monday as [13:00, 17:00].
                val postBody = ManagerPutAlertDto(from, to)
                alertItems.forEach {
                    if (it.startTime != null && it.endTime != null) {
                        when (it.dayOfWeek) {
                            DayOfWeek.MONDAY -> {
                                // The !! operators follow the null check on both times just above.
                                postBody.monday = listOf(it.startTime!!, it.endTime!!)
                            }
                            DayOfWeek.TUESDAY -> {
                                postBody.tuesday =  listOf(it.startTime!!, it.endTime!!)
                            }
                            DayOfWeek.WEDNESDAY -> {
                                postBody.wednesday = listOf(it.startTime!!, it.endTime!!)
                            }
                            DayOfWeek.THURSDAY -> {
                                postBody.thursday = listOf(it.startTime!!, it.endTime!!)
                            }
                            DayOfWeek.FRIDAY -> {
                                postBody.friday = listOf(it.startTime!!, it.endTime!!)
                            }
                            DayOfWeek.SATURDAY -> {
                                postBody.saturday = listOf(it.startTime!!, it.endTime!!)
                            }
                            DayOfWeek.SUNDAY -> {
                                postBody.sunday = listOf(it.startTime!!, it.endTime!!)
                            }
                            else -> {}
                        }
                    }
                }

                // serializeNulls makes every null DTO field, such as a day that no item set,
                // appear as an explicit JSON null instead of being left out of the body.
                val gson = GsonBuilder().serializeNulls().create()
                val postEntry = gson.toJson(postBody)

                val response =
                     repository.updateAlert(inscriptionId, schoolId, postEntry)
                if (response.isSuccessful) {
                    updateAlertResult.postValue(Pair(true, null))
                } else {
                    // Error handling matches createAbsence: a server errorCode on an error status,
                    // and (false, null) if the error body cannot be parsed.
                    updateAlertResult.postValue(
                        Pair(
                            false,
                            JsonParser.parseString(response.errorBody()?.string())
                                .asJsonObject.get("errorCode").asString
                        )
                    )
                }
            } catch (e: Throwable) {
                Timber
                    .tag("updateAlert()")
                    .i(e, "childId : $inscriptionId schoolId : $schoolId")
                updateAlertResult.postValue(Pair(false, null))
            }
        }
    }


    /**
     * The month and year are passed to the repository unchanged, and no range check is done here.
     */
    fun getAbsenceListByChildIdByMonth(inscriptionId: Int, schoolId: Int,
                                       currentMonth: Int, year: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository
                    .getAbsenceListByChildIdByMonth(inscriptionId, schoolId, currentMonth, year)
                // A failed request posts null to absenceList, and so does an exception.
                absenceList.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e: Throwable) {
                Timber.tag("getAbsenceListByChildIdByMonth()")
                    .i(e, "childId : $inscriptionId sectionId : $schoolId")
                absenceList.postValue(null)
            }
        }
    }

    /**
     * Works like the absence list request, with the same null-on-failure behaviour.
     */
    fun getExtraDayListByChildIdByMonth(inscriptionId: Int, schoolId: Int,
                                        currentMonth: Int, year: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository
                    .getExtraDayListByChildIdByMonth(inscriptionId, schoolId, currentMonth, year)
                // A failed request posts null to extraDayList, and so does an exception.
                extraDayList.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e: Throwable) {
                Timber.tag("getExtraDayListByChildIdByMonth()")
                    .i(e, "childId : $inscriptionId sectionId : $schoolId")
                extraDayList.postValue(null)
            }
        }
    }

    fun getSuggestedExtraDays(inscriptionId: Int, schoolId: Int,
                                        currentMonth: Int, year: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository
                    .getSuggestedExtraDays(inscriptionId, schoolId, currentMonth, year)
                // A failed status or an exception posts nothing, so observers keep whatever list
                // they had before.
                if (response.isSuccessful) {
                    // The list is sorted in place by the natural ordering of startsAt. The second
                    // body() call posts that same sorted list.
                    response.body()?.sortBy { it.startsAt }
                    suggestedExtraDays.postValue(response.body())
                }
            } catch (e: Throwable) {
                Timber.tag("getSuggestedExtraDays()")
                    .i(e, "childId : $inscriptionId sectionId : $schoolId")
            }
        }
    }

    fun getModules(structureId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Calls UserRepository directly rather than the injected repository. A null result
                // posts nothing and leaves the account's modules unchanged.
                UserRepository.getModules(structureId)?.let {
                    // The modules are stored on the current account before they are posted, so
                    // code reading the account sees the same value as observers.
                    TeltetiaApplication.globalInstance.userManager.currentAccount.modules = it
                    modules.postValue(it)
                }
            } catch (e: Throwable) {
                Timber.tag("getModules()").i(e)
            }
        }
    }

    fun getSchoolOpeningDate(schoolId: Int, fromDate : String, toDate : String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.getSchoolOpeningDates(schoolId, fromDate, toDate)

                // An error status posts null, but an exception is only logged and posts nothing.
                if (response.isSuccessful) {
                    schoolOpeningDatesResult.postValue(response.body())
                } else {
                    schoolOpeningDatesResult.postValue(null)
                }
            } catch (e: Throwable) {
                Timber.tag("getSchoolOpeningDate()").e(e)

            }
        }
    }

    /**
     * Uses the same endpoint as getContractualInfosForChild in "day" mode. Routing by isStartDate
     * lets the start-date and end-date lookups run at the same time without overwriting each
     * other.
     */
    fun getChildContractHours(isStartDate : Boolean, inscriptionId: Int, schoolId: Int, fromDate : String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository
                    .getContractualInfosForChild(
                        fromDate,
                        "day",
                        inscriptionId,
                        schoolId)
                // A failed status posts null to the chosen field, while an exception posts nothing
                // to either field.
                if (result.isSuccessful) {
                    if (isStartDate)
                        startDateHoursResult.postValue(result.body())
                    else
                        endDateHoursResult.postValue(result.body())
                } else {
                    if (isStartDate)
                        startDateHoursResult.postValue(null)
                    else
                        endDateHoursResult.postValue(null)
                }

            } catch (e: Throwable) {
                Timber.tag("getSchoolOpeningDate()").e(e)
            }
        }
    }

    /**
     * absenceFilesUploaded is posted true either right away, when no upload is started, or later
     * from the transfer listener. It is posted false when an upload could not start or failed.
     */
    fun handleMediaAttachments(items: ArrayList<UploadItem>) {
        // Unlike the other methods, this one catches Exception rather than Throwable.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val uploadHelper =  UploadHelper()
                // Nothing was started, so report the upload as done right away, unless an item
                // was left without its media attachment id (the upload helper failed)
                if (!uploadHelper.uploadAbsenceFiles(
                    items,
                    createTransferListener(items)))
                    absenceFilesUploaded.postValue(items.none { it.mediaAttachmentId == null })
            } catch (e: Exception) {
                // Any exception while starting the uploads reports failure to observers.
                Timber.tag("getSchoolOpeningDate()").e(e)
                absenceFilesUploaded.postValue(false)
            }
        }
    }

    /**
     * Returns a listener that counts COMPLETED states and posts true when the count reaches
     * uploadTarget. For example, three items of which one already has an id give a target of 2, so
     * true is posted on the second completion. A FAILED state or onError posts false, and later
     * completions still count.
     */
    private fun createTransferListener(items: ArrayList<UploadItem>) : TransferListener {
        return object : TransferListener {
            /**
             * Each returned listener has its own counters, so one listener serves one batch of
             * items.
             */
            var uploadSucceed = 0
            // Only items without a media attachment id are actually uploaded
            var uploadTarget = items.count { x -> x.mediaAttachmentId == null }
            override fun onStateChanged(id: Int, state: TransferState) {
                if (state == TransferState.COMPLETED) {
                    uploadSucceed++
                    if (uploadSucceed == uploadTarget)
                        absenceFilesUploaded.postValue(true)
                } else if (state == TransferState.FAILED) {
                    absenceFilesUploaded.postValue(false)
                }
            }

            /**
             * Progress updates are ignored; only completion and failure are reported.
             */
            override fun onProgressChanged(
                id: Int,
                bytesCurrent: Long,
                bytesTotal: Long
            ) {

            }

            /**
             * A failed transfer is logged and reported; it does not add to uploadSucceed.
             */
            override fun onError(id: Int, exception: Exception) {
                // The log tag is fixed; the transfer id is not logged.
                Timber.tag("TeltetiaManagerVM - ERROR LOADING IMAGE").e(exception)
                absenceFilesUploaded.postValue(false)
            }

        }
    }

    /**
     * Reads the "mediaUrl" member of the JSON body. It posts that URL with the filename, or null
     * on an error status or a missing member. A JSON null member makes asString throw, which the
     * catch also turns into null.
     */
    fun getMediaAttachmentUrl(mediaAttachmentId: Int, filename: String)  {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.getMediaAttachmentUrl(mediaAttachmentId)
                if (response.isSuccessful) {
                    val url = response.body()?.get("mediaUrl")
                    if (url != null)
                        mediaAttachment.postValue(Pair(url.asString, filename))
                    else
                        mediaAttachment.postValue(null)
                } else
                    mediaAttachment.postValue(null)
            } catch (e: Throwable) {
                Timber.tag("getMediaAttachmentUrl()").e(e)
                mediaAttachment.postValue(null)
            }
        }
    }
}
