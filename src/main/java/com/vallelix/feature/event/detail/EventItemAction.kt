/*
 * Sealed set of actions for the event detail screen: calendar export, tab switching and data
 * loading.
 */
package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.rx.Action

/**
 * Being sealed lets a when over these actions be exhaustive.
 */
internal sealed class EventItemAction : Action {
    data class OnAddToCalendar(
        val eventEid: String,
        val shouldTranslate: Boolean
    ) : EventItemAction()

    data class SelectTab(val tab: EventDetailsTab) : EventItemAction()

    data class LoadData(
        val messageEid: String,
        val audienceSize: Int,
        val withTranslation: Boolean,
        val isRefreshing: Boolean
    ) : EventItemAction()
}
