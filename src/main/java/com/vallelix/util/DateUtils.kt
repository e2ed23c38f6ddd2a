package com.vallelix.util

import java.time.MonthDay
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
