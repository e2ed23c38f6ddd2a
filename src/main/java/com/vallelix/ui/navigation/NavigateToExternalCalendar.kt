/*
 * Implements NavigateTo and carries a zoned start and end, a title, a description and an all-day
 * flag.
 */
package com.vallelix.ui.navigation

import java.time.ZonedDateTime

data class NavigateToExternalCalendar(
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val title: String,
    val description: String,
    val isAllDay: Boolean
) : NavigateTo
