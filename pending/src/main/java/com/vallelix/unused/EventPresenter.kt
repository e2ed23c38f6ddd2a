/*
 * Drives an event view from a MessageResponse. Subclasses call handleMessage, which stores the
 * message and pushes title, header, date, time, location, recipients, counters, like state, RSVP
 * state and menu visibility to the bound view. The view is held only between bind and unbind;
 * every view call goes through ?., so once unbound those calls are skipped. The user actions rely
 * on message having been set by handleMessage first. Like and delete requests pass networkEid and
 * eventEid to the use cases, and their failures go to handleError.
 */
package com.vallelix.unused

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.usecase.DeleteMessageUseCase
import com.vallelix.usecase.LikeMessageUseCase
import com.vallelix.usecase.StringProvider
import com.vallelix.util.PermissionUtil
import com.vallelix.util.isSingleDay
import java.time.Clock
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Presenter logic for [EventView] implementations.
 */
abstract class EventPresenter(
    private val likeMessageUseCase: LikeMessageUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    protected var stringProvider: StringProvider,
    protected var clock: Clock,
    private val permissionUtil: PermissionUtil
) {

    /**
     * Set only by handleMessage; any click handler that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var message: MessageResponse

    var networkEid: String? = null
    var eventEid: String? = null
    private var view: EventView? = null

    fun bind(view: EventView) {
        this.view = view
    }

    open fun unbind() {
        this.view = null
    }

    protected fun handleMessage(message: MessageResponse) {
        this.message = message
        view?.updateTitle(message.title)
        view?.updateHeaderImage(message.headerBackgroundUrl)

        // The let lambda is inline, so the return below exits handleMessage itself and skips every
        // later update.
        message.event.let { event ->
            // messages without event data only get title and header
            if (event == null) return

            updateDateAndTime(event)
            updateLocation(message)
            updateRecipientLabel(message)
            handleCounters(message)
            handleLikeStatus(message.endUserMetadata.hasReacted)

            // cancelled or past events don't show the RSVP status
            if (handleCancelledStatus(event) || handlePastEvent(event)) {
                // do nothing here
            } else {
                updateRsvpStatus(message.endUserMetadata.rsvp!!)
            }
            handleStateDisabled(message)
            handlePermissions(message)
        }
    }

    /**
     * Both access-lost and not-found errors also remove the event from the view through
     * showDeleted. Any other ApiError code or non-API throwable only shows a generic error.
     */
    protected fun handleError(t: Throwable) {
        if (t is ApiError) {
            when (t.code) {
                ApiError.Code.INSUFFICIENT_SCOPE -> {
                    view?.showLostAccessToEventError()
                    view?.showDeleted(eventEid)
                }
                ApiError.Code.NOT_FOUND -> {
                    view?.showEventNotFoundError()
                    view?.showDeleted(eventEid)
                }
                else -> view?.showError(t)
            }
        } else {
            view?.showError(t)
        }
    }

    private fun handleStateDisabled(message: MessageResponse) {
        if (!message.isCommentable) {
            view?.hideLikeAndCommentButton()
            view?.hideCounters()
        } else {
            view?.showLikeAndCommentButton()
        }
    }

    protected abstract fun updateLocation(message: MessageResponse)

    protected abstract fun handleCounters(message: MessageResponse)

    /**
     * Each month name is short and in the default locale. A single-day event shows one date;
     * otherwise a range from start to the last day is shown.
     */
    private fun updateDateAndTime(event: MessageResponse.Event) {
        val start = event.start.dateTime
        val end = event.end.dateTime

        val month = start.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        val day = start.dayOfMonth.toString()
        val isAllDay = event.isAllDay

        if (isSingleDay(start, end, isAllDay)) {
            view?.showDate(month, day)
        } else {
            val endDate: ZonedDateTime
            // For example, an all-day event from the 3rd at midnight to the 5th at midnight shows
            // the range as ending on the 4th.
            if (isAllDay) {
                // All-day events end at midnight, so the last day is the one before the end date.
                endDate = end.minusDays(1)
            } else {
                endDate = end
            }

            val endDateMonth = endDate.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            val endDateDay = endDate.dayOfMonth.toString()

            view?.showDateRange(month, day, endDateMonth, endDateDay)
        }

        view?.setTime(generateTimeString(start, end, isAllDay))
    }

    private fun generateTimeString(start: ZonedDateTime, end: ZonedDateTime, isAllDay: Boolean): String {
        return if (isAllDay) {
            stringProvider.getEventAllDayString()
        } else {
            // Pattern letters give a 12-hour clock, so 14:05 formats as 2:05 PM in an English
            // locale. The formatter uses the default locale and each time's own zone.
            val format = "h:mm a"
            val formatter = DateTimeFormatter.ofPattern(format)

            val startTimeString = start.format(formatter)
            val endTimeString = end.format(formatter)

            stringProvider.getTimeRangeString(startTimeString, endTimeString)
        }
    }

    private fun handlePermissions(message: MessageResponse) {
        // The menu is shown when any one of the three permissions is present.
        if (permissionUtil.hasAnyPermission(message, "cancel", "delete", "reinstate")) {
            view?.showOptionsMenu()
        } else {
            view?.hideOptionsMenu()
        }
    }

    private fun updateRsvpStatus(rsvpStatus: MessageResponse.RsvpStatus) {
        when (rsvpStatus) {
            MessageResponse.RsvpStatus.YES -> view?.showAttendingButton()
            MessageResponse.RsvpStatus.MAYBE -> view?.showMaybeButton()
            MessageResponse.RsvpStatus.NO -> view?.showDeclinedButton()
            MessageResponse.RsvpStatus.UNSPECIFIED -> view?.showNotRespondedButton()
        }
    }

    /**
     * The indicator and count flip before the request, so the UI reacts at once. When the server
     * reports the old state (serverLiked == liked), the flip is undone. For example, liked=false
     * goes to true and the count gains one; a server reply of false sets it back and subtracts
     * one.
     */
    fun onLikeClicked(liked: Boolean) {
        updateLikeIndicator(!liked, message)
        likeMessageUseCase.likeMessage(networkEid, eventEid, !liked) { t, serverLiked ->
            handleError(t)
            // revert changes on error and after sync with server
            if (serverLiked == liked) updateLikeIndicator(serverLiked, message)
        }
    }

    private fun updateLikeIndicator(liked: Boolean, message: MessageResponse) {
        // The count is adjusted locally so the counters update at once; liking adds one, unliking
        // removes one, and the callback adjusts again only when the server reports the other state.
        if (liked) message.numReactions += 1 else message.numReactions -= 1
        handleLikeStatus(liked)
        handleCounters(message)
    }

    /**
     * Private or network-wide events show no label. Otherwise the label is built from the first
     * recipient, and it is hidden when the recipient list is missing or empty.
     */
    private fun updateRecipientLabel(message: MessageResponse) {
        if (message.isPrivateEvent || message.isNetworkAddressed) { // no recipient / addressed to everyone
            // hide the recipients
            view?.hideRecipientLabel()
            return
        }

        message.embedded?.recipients?.let { recipients ->
            if (recipients.isNotEmpty()) {
                // show the first recipient
                var first = recipients[0].safeName ?: ""
                // Names over 20 characters are cut to 20 before the ellipsis is added; the
                // reported length is that of the possibly shortened name.
                if (first.length > 20) {
                    first = stringProvider.getEllipsis(first.substring(0, 20))
                }

                val numRecipients = message.numRecipients

                val recipientsLabel = StringBuilder(first)
                // For example, with numRecipients 3 and first "Team", the label is "Team + 2".
                if (numRecipients > 1) {
                    recipientsLabel.append(" + ").append(numRecipients - 1)
                }

                view?.showRecipientLabel(recipientsLabel.toString(), first.length)
                return
            }
        }

        view?.hideRecipientLabel()
    }

    private fun handleLikeStatus(liked: Boolean) {
        if (liked) {
            view?.showMessageLiked()
        } else {
            view?.showMessageNotLiked()
        }
    }

    private fun handleCancelledStatus(event: MessageResponse.Event): Boolean {
        if (event.isCanceled) {
            view?.showCancelledMessage()
            view?.hideRsvpStatus()
            view?.hideAttendingCount()
        } else {
            view?.hideCancelledMessage()
        }
        return event.isCanceled
    }

    /**
     * The current time comes from the injected clock. An event that has ended hides only the RSVP
     * status and leaves the other views unchanged.
     */
    private fun handlePastEvent(event: MessageResponse.Event): Boolean {
        val end = event.end.dateTime
        val past = end.isBefore(ZonedDateTime.now(clock))
        if (past) {
            view?.hideRsvpStatus()
        }
        return past
    }

    fun onOptionsClicked() {
        view?.openEventOptions(message.endUserMetadata.permissions)
    }

    fun onDeleteClicked() {
        view?.displayDeletionConfirmation()
    }

    fun onCancelClicked() {
        view?.displayCancellingConfirmation()
    }

    fun onLikesCounterClicked() {
        view?.navigateToLikersScreen(networkEid, message.eid)
    }

    /**
     * With more than one recipient, this opens the full recipients list. Otherwise it opens the
     * first recipient's group, and does nothing when there is none.
     */
    fun onRecipientsClicked() {

        if (message.numRecipients > 1) {
            view?.navigateToRecipientsScreen(networkEid, message.eid)
        } else {
            message.embedded?.recipients?.getOrNull(0)?.let {
                view?.navigateToGroupScreen(networkEid, it.eid)
            }
        }
    }

    /**
     * On success the event is removed from the view. On failure, handleError may also remove it
     * for not-found or access-lost codes.
     */
    fun onDeleteConfirmed() {
        deleteMessageUseCase.deleteMessage(
            networkEid,
            eventEid,
            object : DeleteMessageUseCase.Listener {

                override fun onSuccess() {
                    view?.showDeleted(eventEid)
                }

                override fun onFailure(t: Throwable) {
                    handleError(t)
                }
            })
    }
}
