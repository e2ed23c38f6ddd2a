/*
 * Lets a screen post event actions through a delegate. Impl turns each call into an EventAction
 * and hands it to a callback that the owning view model sets. setPostAction must be called before
 * any action method, because postAction has no value until then. The snackbar text for saved
 * reminders is built here, but showing it is left to the caller.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.usecase.StringProvider
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * The event actions a screen offers on an event it shows; each is posted as an [EventAction] through the
 * view model that delegates to this.
 */
interface EventActionsViewModelDelegate {
    fun changeEventStatus(eventEid: String, status: HasEventModel.EventResponse)
    fun cancelEvent(eventEid: String)
    fun reinstateEvent(eventEid: String)
    fun eventRemindersSaved()
    fun getSnackbarDataForRemindersSaved(): SnackbarData

    class Impl @Inject constructor(private val stringProvider: StringProvider) : EventActionsViewModelDelegate {
        /**
         * Calling any action method before setPostAction throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var postAction: (EventAction) -> Unit

        /**
         * A later call replaces the callback, so only the last one set receives actions.
         */
        fun setPostAction(postAction: (EventAction) -> Unit) {
            this.postAction = postAction
        }

        override fun changeEventStatus(eventEid: String, status: HasEventModel.EventResponse) =
            postAction(EventAction.ChangeEventStatus(eventEid, status))

        override fun cancelEvent(eventEid: String) = postAction(EventAction.CancelEvent(eventEid))

        override fun reinstateEvent(eventEid: String) = postAction(EventAction.ReinstateEvent(eventEid))

        override fun eventRemindersSaved() = postAction(EventAction.EventRemindersSaved)

        /**
         * Only the message is built; showing it is up to the caller.
         */
        override fun getSnackbarDataForRemindersSaved() =
            SnackbarData(message = stringProvider.getStringById(R.string.EVENT_REMINDERS_SAVED))
    }
}
