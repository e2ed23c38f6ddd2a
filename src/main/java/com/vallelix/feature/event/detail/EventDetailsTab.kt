/*
 * The two tabs of the event detail screen, chosen through selectTab.
 */
package com.vallelix.feature.event.detail

enum class EventDetailsTab {
    DETAILS, COMMENTS
}
