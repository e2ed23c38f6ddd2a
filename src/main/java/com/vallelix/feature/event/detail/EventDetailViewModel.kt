/*
 * Drives the event detail screen. UI calls and delegate callbacks become actions posted to
 * CoViewModel, and stateReducer folds the Result values they yield into an immutable EventState.
 * Four delegates supply message, HTML body, attachment and event actions through interface
 * delegation. They share this view model's postAction, which init wires up. One-time effects such
 * as errors, snackbars, navigation and permission requests are wrapped in OneShot so each is
 * consumed once. Cancel and reinstate options are caught in applyMessageAction before the generic
 * message handler sees them.
 */
package com.vallelix.feature.event.detail

import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate
import com.vallelix.viewmodel.delegates.event.CancelEventFailure
import com.vallelix.viewmodel.delegates.event.ChangeEventStatusFailure
import com.vallelix.viewmodel.delegates.event.EventActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.event.EventResult
import com.vallelix.viewmodel.delegates.event.ReinstateEventFailure
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyResult
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZonedDateTime
import javax.inject.Inject

@HiltViewModel
class EventDetailViewModel @Inject constructor(
    interactor: EventInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,

    // delegates:
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val htmlBodyViewModelDelegate: HtmlBodyViewModelDelegate.Impl,
    private val attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl,
    private val eventActionsViewModelDelegate: EventActionsViewModelDelegate.Impl
) : CoViewModel<Action, Result, EventState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    HtmlBodyViewModelDelegate by htmlBodyViewModelDelegate,
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate,
    EventActionsViewModelDelegate by eventActionsViewModelDelegate {

    /**
     * Delegates post their actions through this view model's pipeline, so their Results reach
     * stateReducer here; a delegate left without this callback would have no route for its
     * actions. The event delegate takes the callback through a setter rather than a property.
     */
    init {
        messageActionsViewModelDelegate.postAction = { postAction(it) }
        htmlBodyViewModelDelegate.postAction = { postAction(it) }
        attachmentsViewModelDelegate.postAction = { postAction(it) }
        eventActionsViewModelDelegate.setPostAction(this::postAction)
    }

    /**
     * Starts as loading and refreshing with no event, so the screen shows progress until the first
     * LoadData result arrives; the Details tab is selected by default.
     */
    override fun getDefaultState() =
        EventState(
            isLoading = true,
            isRefreshing = true,
            isError = false,
            event = null,
            attachmentNameToMimeTypeMap = emptyMap(),
            error = OneShot.empty(),
            toast = OneShot.empty(),
            showSnackbar = OneShot.empty(),
            askForStoragePermission = OneShot.empty(),
            navigateTo = OneShot.empty(),
            selectedTab = EventDetailsTab.DETAILS
        )

    /**
     * Each Result yields a new state via copy, and fields not named keep their previous values, so
     * an event shown earlier stays in place after a failed refresh.
     */
    override fun stateReducer(): (EventState, Result) -> EventState = stateReducer@{ prevState, result ->
        when (result) {
            is EventItemResult.LoadingFailed -> prevState.copy(isLoading = false, isError = true, isRefreshing = false)
            is MessageDetailResult.Error -> prevState.copy(
                error = OneShot(result.error)
            )
            is CancelEventFailure -> prevState.copy(error = OneShot(result.error))
            is ReinstateEventFailure -> prevState.copy(error = OneShot(result.error))
            is ChangeEventStatusFailure -> prevState.copy(error = OneShot(result.error))
            is EventItemResult.LoadingStarted -> prevState.copy(
                isLoading = true,
                isRefreshing = result.isRefreshing,
                isError = false
            )
            // Clears both loading flags without touching the event. LoadingSucceed below only sets
            // the event and the attachment map. That map keeps just FileAttachmentModel entries
            // keyed by name, and toMap keeps the last mime type when two files share a name, e.g.
            // two entries named a.pdf.
            EventItemResult.LoadingFinished -> prevState.copy(isLoading = false, isRefreshing = false)

            is EventItemResult.LoadingSucceed -> prevState.copy(
                event = uiMessageMapper.mapToEventTileUiModel(
                    result.event,
                    now = ZonedDateTime.now(),
                    showTimelineButtons = false,
                    translation = result.translation,
                    featureToggleModel = result.featureToggle,
                    networkResponse = result.networkResponse,
                    pronouns = result.pronounsList
                ),
                attachmentNameToMimeTypeMap = result.event.attachments.filterIsInstance<FileAttachmentModel>()
                    .map { it.name to it.mimeType }.toMap()
            )

            is EventItemResult.TabSelected -> prevState.copy(selectedTab = result.tab)

            is EventResult.EventRemindersSaved ->
                prevState.copy(showSnackbar = OneShot(getSnackbarDataForRemindersSaved()))

            is MessageDetailResult.Navigation -> prevState.copy(navigateTo = OneShot(result.navigateTo))

            is HtmlBodyResult.RequestStoragePermission -> prevState.copy(askForStoragePermission = OneShot(Unit))

            is MessageDetailResult.ShowSnackbar -> {
                // A null snackbar for this option type and pin result leaves the state unchanged,
                // so nothing is shown.
                getSnackbarDataForOptionType(result.optionType, result.pinResult)?.let {
                    prevState.copy(showSnackbar = OneShot(it))
                } ?: prevState
            }

            else -> {
                // Unknown results are reported and an equal copy of the state is returned, so the
                // screen keeps its current content.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                prevState.copy()
            }
        }
    }

    /**
     * The event is loaded without translation; isRefreshing is passed unchanged in the LoadData
     * action, isSilent is not used.
     */
    fun loadEvent(
        eventEid: String,
        position: Int,
        isRefreshing: Boolean = false,
        isSilent: Boolean = false
    ) {
        postAction(EventItemAction.LoadData(eventEid, position, withTranslation = false, isRefreshing = isRefreshing))
    }

    fun selectTab(tab: EventDetailsTab) {
        postAction(EventItemAction.SelectTab(tab))
    }

    fun onAddToCalendarClick(eventEid: String, isAdded: Boolean) {
        postAction(EventItemAction.OnAddToCalendar(eventEid, isAdded))
    }

    override fun applyMessageAction(
        analytics: AnalyticsWrapper,
        actionData: MessageOptionsFragment.ActionsListener.ActionData
    ) {
        // This override replaces the delegated applyMessageAction, so options other than cancel
        // and reinstate must be forwarded explicitly to the message actions delegate or they would
        // be dropped.
        when (actionData.optionType) {
            OptionType.CANCEL_EVENT -> cancelEvent(actionData.messageEid)

            OptionType.REINSTATE_EVENT -> reinstateEvent(actionData.messageEid)

            else -> messageActionsViewModelDelegate.applyMessageAction(analytics, actionData)
        }
    }
}
