/*
 * Date helpers for display: single-day detection, rounding to the next half hour, the next
 * birthday, and event date ranges. `generateEventDateText` relies on `isSingleDay` to add the
 * weekday. `getNextBirthdayForDisplay` picks a formatter based on the type that `getNextBirthday`
 * returns.
 */
package com.vallelix.util

import android.content.Context
import android.text.format.DateUtils
import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY
import com.vallelix.extensions.DATE_FORMATTER_WEEKDAY_MONTH_DAY
import com.vallelix.ui.models.EventTileUiModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.MonthDay
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAccessor
import nl.vallelix.vallelix.R

fun isSingleDay(
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    isAllDay: Boolean,
): Boolean {
    // This counts whole 24-hour periods. An all-day event from midnight to the next midnight gives
    // 1.
    val numberOfDays = startTime.until(endTime, ChronoUnit.DAYS)
    // Either an all-day span of exactly one day or the same calendar date counts. Midnight to
    // midnight ends on the next date, which is why the first test is needed.
    return (isAllDay && numberOfDays == 1L) || startTime.toLocalDate() == endTime.toLocalDate()
}

fun nearestHalfHour(): LocalTime {
    val now = LocalTime.now(ZoneId.systemDefault())
    // 10:12 becomes 10:30 and 10:45 becomes 11:00. At 23:45, adding an hour wraps to 00:00.
    return if (now.minute < 30) {
        now.withMinute(30)
    } else {
        now.plusHours(1).withMinute(0)
    }
}

fun getNextBirthdayForDisplay(userDayOfBirth: String): String {
    val now = LocalDate.now()
    val nextBirthday = getNextBirthday(userDayOfBirth, now)

    // A bare MonthDay has no year, so it is formatted without a weekday.
    return when(nextBirthday) {
        is MonthDay -> DATE_FORMATTER_MONTH_DAY.format(nextBirthday)
        else -> DATE_FORMATTER_WEEKDAY_MONTH_DAY.format(nextBirthday)
    }
}

// userDayOfBirth is in format "02-12" (MM-dd)
fun getNextBirthday(userDayOfBirth: String, now: LocalDate): TemporalAccessor {
    val todayMonthDay = MonthDay.of(now.month, now.dayOfMonth)
    // The input must be "MM-dd". A missing dash or non-digits throws, and an impossible date makes
    // `MonthDay.of` throw.
    val monthDay = MonthDay.of(
        userDayOfBirth.split("-")[0].toInt(),
        userDayOfBirth.split("-")[1].toInt()
    )
    // Today's date is not "before", so a birthday today stays in this year. With now 2024-05-10,
    // "02-12" gives 2025-02-12.
    val dateToReturn = if (monthDay.isBefore(todayMonthDay)) {
        now.year + 1
    } else {
        now.year
    }
    // Handle edge case for a special leap year 29th february birthday date
    return if (monthDay.isValidYear(dateToReturn)) {
        // For "02-29" with a target year of 2025, this branch is skipped and the MonthDay is
        // returned.
        LocalDate.of(dateToReturn, monthDay.month, monthDay.dayOfMonth)
    } else {
        monthDay
    }
}

fun generateEventDateText(
    context: Context,
    startDate: ZonedDateTime,
    endDate: ZonedDateTime,
    allDay: Boolean,
    status: EventTileUiModel.Status
): String {
    val isActive = status is EventTileUiModel.Status.Active

    // Active events and all-day events show the date only. Other events also show the time.
    val formatFlag = if (isActive || allDay)
        DateUtils.FORMAT_SHOW_DATE // show just date
    else
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME // show date and time

    val stringBuilder = StringBuilder()

    stringBuilder.append(
        DateUtils.formatDateRange(
            context,
            startDate.toInstant().toEpochMilli(),
            endDate.toInstant().toEpochMilli(),
            if (isSingleDay(startDate, endDate, allDay))
                formatFlag or DateUtils.FORMAT_SHOW_WEEKDAY
            else
                formatFlag
        )
    )

    // The all-day suffix is added only for events that are not active.
    if (!isActive && allDay) {
        stringBuilder.append(", ")
        stringBuilder.append(context.getString(R.string.EVENT_DATE_ALLDAY))
    }

    return stringBuilder.toString()
}
