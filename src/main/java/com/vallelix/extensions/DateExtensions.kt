/*
 * Holds the shared date and time formatters and the conversions between java.time types, Date and
 * display strings. The constant formatters built with ofPattern take the default locale once, when
 * they are created. The ZonedDateTime helpers read Locale.getDefault() on every call, so only the
 * helpers follow a language change made while the app runs. The conversion to Date and the
 * DateUtils formatting use the device's time zone.
 */
package com.vallelix.extensions

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** Date as the API exchanges it, e.g. "2024-03-10". */
val DATE_FORMATTER_YEAR_MONTH_DAY: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

/** Time of day as the API exchanges it, 24-hour clock, e.g. "09:05". */
val TIME_FORMATTER_24: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/** Day and month for display in the device language, e.g. "March 10". */
val DATE_FORMATTER_MONTH_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d")

/** Weekday, day and month for display in the device language, e.g. "Sunday, March 10". */
val DATE_FORMATTER_WEEKDAY_MONTH_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")

/** True when this moment lies before now. */
fun Date.isPast(): Boolean = before(Date())

/** True when this moment lies after now. */
fun Date.isFuture(): Boolean = after(Date())

/** This local date and time in the device's time zone, as a Date. */
fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

/** True when this date is the day before [other]. */
fun LocalDate.isYesterdayOf(other: LocalDate): Boolean = plusDays(1) == other

/**
 * The moment as a short, localised date for display, e.g. "Dec 14" (the year only when it is not
 * the current one), with the time of day when [showTime].
 */
@JvmOverloads
fun Instant.beautify(context: Context, showTime: Boolean = false): String {
    // FORMAT_ABBREV_MONTH shortens the month name, giving e.g. "Dec 14" rather than "December 14".
    var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
    // FORMAT_SHOW_TIME appends the time of day, which DateUtils writes on the 12- or 24-hour clock
    // the device is set to.
    if (showTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
    // The instant is passed as epoch milliseconds, and DateUtils renders it in the device's time
    // zone and locale.
    return DateUtils.formatDateTime(context, toEpochMilli(), flags)
}

/** The weekday in the device language, e.g. "Sunday". */
fun ZonedDateTime.formatWeekDay(): String =
    format(DateTimeFormatter.ofPattern("EEEE", Locale.getDefault()))

/** Day and month in the device language and its order, e.g. "March 10" or "10 March". */
fun ZonedDateTime.formatDayAndMonth(): String =
    format(DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dMMMM"), Locale.getDefault()))

/** The time of day on a 24-hour clock ("22:05") or a 12-hour one ("10:05 PM"). */
fun ZonedDateTime.formatHourMinute(is24HourFormat: Boolean): String =
    format(DateTimeFormatter.ofPattern(if (is24HourFormat) "HH:mm" else "h:mm a", Locale.getDefault()))
