/*
 * Holds a child's contract intervals and exceptional closing intervals as ISO date-time strings,
 * turns them into lists of dates, and carries them across Android parcels. Closing intervals are
 * expanded to every calendar day they touch, and an end at midnight counts as the day before.
 * writeToParcel and createFromParcel must keep the same field order: first the child, then the
 * counted contract results, then the counted string lists.
 */
package com.teltetia.ui.activity.manager.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.teltetia.data.model.Child
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.stream.Collectors
import java.util.stream.IntStream

data class SendableSingleRythmResult(
    var child: Child?,
    var contractual: ArrayList<ContractResult> = arrayListOf(),
    var exceptionalClosings: ArrayList<ArrayList<String>> = arrayListOf()
) : Parcelable {

    /**
     * Uses only the first string of each contract interval, parsed as an ISO date-time and cut
     * down to its date, so contracts with an empty interval give no date.
     */
    fun getContractualDates(): List<LocalDate> {
        return contractual.mapNotNull { it.interval.firstOrNull() }
            .mapNotNull { LocalDate.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
    }

    /**
     * Unlike the date-only variant, this parses every string of every interval and keeps the time,
     * in contract order.
     */
    fun getContractualDatesWithHours(): List<LocalDateTime> {
        return contractual.flatMap { result ->
            result.interval.mapNotNull { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
        }
    }

    fun getExceptionalClosingsDates(): List<LocalDate> {
        val exceptionalClosingsDatesResult = mutableListOf<LocalDate>()
        // Each closing is read as a pair, with index 0 as the start and index 1 as the end, so a
        // list shorter than two throws.
        exceptionalClosings.forEach { interval ->
            val startDate = LocalDate.parse(interval[0], DateTimeFormatter.ISO_DATE_TIME)

            // An end at midnight belongs to the previous day
            var endDateInclusive = LocalDateTime.parse(interval[1], DateTimeFormatter.ISO_DATE_TIME)
            if (endDateInclusive.hour == 0 && endDateInclusive.minute == 0) {
                endDateInclusive = endDateInclusive.minusMinutes(1)
            }

            exceptionalClosingsDatesResult.add(startDate)

            // For example, a start on day D and an end at midnight opening day D+3 becomes D+2
            // 23:59, so D is added above, D+1 comes from the range, and D+2 is added below; a
            // same-day closing adds only its start.
            if (startDate.dayOfYear != endDateInclusive.dayOfYear) {
                exceptionalClosingsDatesResult.addAll(
                    getDaysBetween(
                        startDate.plusDays(1),
                        endDateInclusive.toLocalDate()
                    )
                )
                exceptionalClosingsDatesResult.add(endDateInclusive.toLocalDate())
            }
        }
        return exceptionalClosingsDatesResult
    }

    /**
     * Returns the days from startDate up to but not including endDate, so D+1 to D+2 gives just
     * D+1, and equal dates give an empty set.
     */
    private fun getDaysBetween(startDate: LocalDate, endDate: LocalDate): MutableSet<LocalDate> {
        val diffInDays = ChronoUnit.DAYS.between(startDate, endDate)

        return IntStream.iterate(0) { it + 1 }
            .limit(diffInDays)
            .mapToObj { startDate.plusDays(it.toLong()) }
            .collect(Collectors.toList()).toMutableSet()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(child, flags)

        // Each list is written after its size, so the reader knows how many entries follow.
        parcel.writeInt(contractual.size)
        contractual.forEach {
            // Each ContractResult writes itself inline, and createFromParcel reads it back with
            // the generated creator.
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(exceptionalClosings.size)
        exceptionalClosings.forEach {
            parcel.writeStringList(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendableSingleRythmResult> {
        override fun createFromParcel(parcel: Parcel): SendableSingleRythmResult {
            // Reads happen in the same order as writeToParcel writes, so changing one side alone
            // misaligns every later field.
            val child: Child? = parcel.readParcelable(SendableSingleRythmResult::class.java.classLoader)

            val contractualSize = parcel.readInt()
            val contractual = ArrayList<ContractResult>(contractualSize)
            for (i in 0 until contractualSize) {
                contractual.add(parcelableCreator<ContractResult>().createFromParcel(parcel))
            }

            val exceptionalClosingsSize = parcel.readInt()
            val exceptionalClosings = ArrayList<ArrayList<String>>(exceptionalClosingsSize)
            for (i in 0 until exceptionalClosingsSize) {
                // A list that reads back as null is dropped, not added.
                parcel.createStringArrayList()?.let { exceptionalClosings.add(it) }
            }

            return SendableSingleRythmResult(child, contractual, exceptionalClosings)
        }

        override fun newArray(size: Int): Array<SendableSingleRythmResult?> {
            return arrayOfNulls(size)
        }
    }
}
