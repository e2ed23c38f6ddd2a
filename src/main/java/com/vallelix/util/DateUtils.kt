package com.vallelix.util

import java.time.LocalTime
import java.time.MonthDay
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.format.DateTimeFormatter

/**
 * The month and day of a birthday (yyyy-MM-dd, or --MM-dd without the year), e.g. "May 17", in
 * the device's language.
 */
fun getNextBirthdayForDisplay(dayOfBirth: String): String {
    val monthDay = MonthDay.parse("--" + dayOfBirth.takeLast(MONTH_DAY_LENGTH))
    return monthDay.format(DateTimeFormatter.ofPattern("MMMM d"))
}

private const val MONTH_DAY_LENGTH = 5

fun isSingleDay(
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    isAllDay: Boolean,
): Boolean {
    val numberOfDays = startTime.until(endTime, ChronoUnit.DAYS)
    // All-day events that end at the next midnight span exactly 1 day but fall on different dates,
    // so they still count as single-day.
    return (isAllDay && numberOfDays == 1L) || startTime.toLocalDate() == endTime.toLocalDate()
}

/** The next half or full hour from now, e.g. 10:30 at 10:15 and 11:00 at 10:45 (a new due time's default). */
fun nearestHalfHour(): LocalTime {
    val now = LocalTime.now(ZoneId.systemDefault())
    return if (now.minute < 30) now.withMinute(30) else now.plusHours(1).withMinute(0)
}
