package com.vallelix.util

import java.time.ZoneId

/**
 * The device's clock settings, as the API is told them.
 */
class DateTimeProvider @javax.inject.Inject constructor() {
    /**
     * The device's time zone id, such as "Europe/Amsterdam".
     */
    val timeZoneId: String
        get() = ZoneId.systemDefault().id
}
