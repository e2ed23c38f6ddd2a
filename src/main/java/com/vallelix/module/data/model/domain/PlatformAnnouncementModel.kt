/*
 * Holds one platform announcement: its kind, an optional maintenance time and link, and a
 * dismissed flag left null unless set.
 */
package com.vallelix.module.data.model.domain

import java.time.Instant

data class PlatformAnnouncementModel(
    val id: String,
    val type: Type,
    val maintenanceScheduledOn: Instant?,
    val linkUrl: String?,
    val isDismissed: Boolean? = null,
) {
    enum class Type(val type: String) {
        UNKNOWN("unknown"),
        MAINTENANCE("maintenance"),
        OUTAGE("outage"),
        MAINTENANCE_IN_PROGRESS("maintenance_in_progress"),
        ;

        companion object {

            /**
             * Exact, case-sensitive match; any other input, such as "Outage", yields UNKNOWN
             * rather than throwing.
             */
            fun fromString(type: String): Type {
                for (label in Type.values()) {
                    if (type == label.type) {
                        return label
                    }
                }
                return UNKNOWN
            }
        }
    }
}
