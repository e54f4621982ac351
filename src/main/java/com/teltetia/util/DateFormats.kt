/*
 * Holds shared date formatters and helpers that turn timestamps into relative or display strings
 * and parse several server timestamp shapes. The SimpleDateFormat fields take the app's locale
 * once, when the object is first used, and are shared by every caller. The parsing helpers handle
 * failure differently. parseGmtShort returns null. parseNewsFeedDate and parseISO8601 fall back to
 * the current time for null input, and some of their parse errors propagate to the caller.
 */
package com.teltetia.util

import android.os.Build
import android.text.format.DateUtils

import com.teltetia.R
import com.teltetia.global.TeltetiaApplication
import com.teltetia.util.localehelper.getCurrentLocale

import java.time.format.DateTimeFormatter

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

object DateFormats {
    val WEEK_DATE: DateFormat = SimpleDateFormat("EEE dd MMMM yyyy", getCurrentLocale(TeltetiaApplication.instance))
    val TIME_ONLY: DateFormat = SimpleDateFormat("HH:mm",getCurrentLocale(TeltetiaApplication.instance))
    val SHORT: DateFormat = SimpleDateFormat("yyyy-MM-dd",getCurrentLocale(TeltetiaApplication.instance))
    val BIRTHDAY: DateFormat = SimpleDateFormat("dd MMMM yyyy",getCurrentLocale(TeltetiaApplication.instance))

    /**
     * No time zone is set, so parseGmtShort reads strings in the device's default zone.
     */
    private val GMTSHORT: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",getCurrentLocale(TeltetiaApplication.instance))


    private const val SECOND_MILLIS = 1000
    private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
    private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
    private const val DAY_MILLIS = 24 * HOUR_MILLIS

    val apiDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    fun getTimeAgo(time: Long): String? {
        var time = time
        var now = Date().time
        // Values below 10^12 are taken as seconds and scaled to milliseconds, so 1700000000
        // becomes 1700000000000.
        if (time < 1000000000000L) {
            time *= 1000L
        }
        // A future or non-positive time gives null.
        if (time<=now && time >0L ) {
            val diff: Long = now - time

            return when {
                // Buckets are tested in order: under 1 minute, under 2, under 50 (whole minutes),
                // under 90 (one hour), under 24 hours (whole hours, so 100 minutes reads 1), and
                // under 48 hours (yesterday). Anything older shows whole days, so 50 hours reads
                // 2.
                diff<MINUTE_MILLIS.toLong() -> {
                    TeltetiaApplication.instance.getString(R.string.justnow)
                }
                diff< (MINUTE_MILLIS * 2).toLong() -> {
                    TeltetiaApplication.instance.getString(R.string.aminuteago)
                }
                diff< (MINUTE_MILLIS * 50).toLong() -> {
                    ((diff)/MINUTE_MILLIS).toString() +" " + TeltetiaApplication.instance.getString(R.string.minutesago)
                }
                diff< (MINUTE_MILLIS * 90).toLong() -> {
                    TeltetiaApplication.instance.getString(R.string.ahourago)
                }
                diff<24*HOUR_MILLIS-> {
                    ((diff)/HOUR_MILLIS).toString()+ " " + TeltetiaApplication.instance.getString(R.string.hoursago)
                }
                diff < (HOUR_MILLIS * 48).toLong() -> {
                    TeltetiaApplication.instance.getString(R.string.yesterday)
                }
                else -> {
                    ((diff)/DAY_MILLIS).toString()+ " " + TeltetiaApplication.instance.getString(R.string.daysago)
                }
            }
        }
        return null
    }

    fun parseGmtShort(date: String): Date? {
        return try {
            GMTSHORT.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }




    fun parseNewsFeedDate(sDate1: String?): Date {

        var date : Date? = null

        sDate1?.let {
            try {
                // The XXX offset pattern is only tried from API 24. A failure there is logged, and
                // parsing falls through to the literal-Z pattern read as UTC.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val formatter1 = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                        getCurrentLocale(TeltetiaApplication.instance)
                    )
                    formatter1.timeZone =  TimeZone.getTimeZone("UTC")
                    date = formatter1.parse(sDate1)
                }
            } catch (e: Throwable) {
                Timber.tag("parseNewsFeedDate").e(e,"parsing date error %s", sDate1)
            }

            if(date == null) {
                val formatter2 = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",getCurrentLocale(TeltetiaApplication.instance))
                formatter2.timeZone =  TimeZone.getTimeZone("UTC")
                // A ParseException from this fallback is not caught and reaches the caller.
                date = formatter2.parse(sDate1)
            }
        }

        // Null input returns the current time.
        if (date==null) {
            return Date()
        }
        return date
    }


    @Throws(ParseException::class)
    fun parseISO8601(input: String?): Date? {
        var input = input
        // Convert Z to +0000
        if (input?.endsWith("Z") == true) {
            // The Z pattern letter expects a numeric offset such as +0000, so a trailing Z is
            // rewritten before parsing.
            input = input.substring(0, input.length - 1) + "+0000"
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        // The result starts as the current time and is overwritten only by a successful parse, so
        // null input returns now. A ParseException propagates, while a NumberFormatException is
        // logged and also returns now.
        val returnDate = Date()
        try {
            if (input != null) {
                returnDate.time = dateFormat.parse(input!!)!!.time
            }
        } catch (e: NumberFormatException) {
            Timber.tag("DATE PARSING ERROR").e(e,"Error on : %s" ,input)
        }
        return returnDate
    }



    fun format24H(actionDate: Date, forceDisplayDate : Boolean, locale:Locale?): String {
        val cal: Calendar = Calendar.getInstance()
        // The current year is read before cal is moved to actionDate, for the same-year test
        // below.
        val currentYear = cal.get(Calendar.YEAR)

        cal.time = actionDate
        var timeAgo = ""
        // A date that is today in the device's time zone shows only HH:mm, unless forceDisplayDate
        // adds the day and month. Other dates this year show day, month and time, and dates in
        // other years add the year.
        if ( DateUtils.isToday(actionDate.time)) {
            val dateFormat : java.text.SimpleDateFormat = if (forceDisplayDate) java.text.SimpleDateFormat("dd MMMM HH:mm",locale) else java.text.SimpleDateFormat("HH:mm",locale)
            timeAgo = dateFormat.format(cal.time)
        } else if ( cal.get(Calendar.YEAR) == currentYear) {
            timeAgo = java.text.SimpleDateFormat("dd MMMM HH:mm",locale).format(cal.time)
        } else {
            timeAgo = java.text.SimpleDateFormat("dd MMMM yyyy HH:mm",locale).format(cal.time)
        }
        return timeAgo
    }

}
