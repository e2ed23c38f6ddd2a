/*
 * Drives the screen for composing a new event or editing an existing one. Each public method posts
 * an action tagged with eventEid, and stateReducer folds each result into an immutable
 * ComposeEventState. Header image work is handed to the injected delegate, which posts through
 * this ViewModel's postAction, so its results arrive in the same reducer. The screen must call
 * init before the other methods so the event is subscribed to and initialized. onCleared then
 * releases the interactor's stored composer state for the same eid.
 */
package com.vallelix.feature.compose.event

import androidx.lifecycle.viewModelScope
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.HeaderImageResults
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.composer.ComposeHeaderImageViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.time.LocalDateTime
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Header image methods come from the delegate by Kotlin interface delegation, while event fields,
 * recipients and sending are driven here.
 */
@HiltViewModel
class ComposeEventViewModel @Inject constructor(
    private val interactor: ComposeEventInteractor,
    private val logger: Logger,
    private val composerHeaderViewModelDelegate: ComposeHeaderImageViewModelDelegate.Imp,
    private val commonMappers: CommonMappers
) : CoViewModel<Action, Result, ComposeEventState>(interactor), ComposeHeaderImageViewModelDelegate by composerHeaderViewModelDelegate {

    private val randomNumber = UUID.randomUUID().toString()
    /**
     * A fresh screen gets the fixed prefix plus a random UUID, for example "COMPOSING_EVENT_EID"
     * followed by 36 UUID characters. isComposingNewEvent tests only that prefix.
     */
    var eventEid: String = "COMPOSING_EVENT_EID$randomNumber"

    init {
        // Routes the delegate's actions into this ViewModel's pipeline. This must run before any
        // delegate method posts, or its header image actions would not reach the interactor.
        composerHeaderViewModelDelegate.postAction = this::postAction
    }

    /**
     * One-shots start empty and optional data starts null, so nothing fires on the first render.
     */
    override fun getDefaultState(): ComposeEventState = ComposeEventState(
        showCoverImageMenu = OneShot.empty(),
        events = OneShot.empty(),
        dateTimePickerIntent = OneShot.empty(),
        lastCapturedCoverImageEmptyFile = null,
        lastCapturedCoverImageFile = null,
        lastCroppedCoverImageFile = null,
        cropImage = OneShot.empty(),
        coverImage = null,
        eventModel = null,
        status = null,
        error = OneShot.empty(),
        headerBackgroundEid = OneShot.empty(),
        selectRecipient = OneShot.empty(),
        profileAvatarUrl = null,
        recipients = emptyList(),
        defaultCoverImageUrl = null,
        sendingSucceed = OneShot.empty(),
        showUnsavedChangesDialog = false,
        navigateTo = OneShot.empty(),
        showImageResizeConfirmation = OneShot.empty(),
        imageResizeConfirmation = null,
        checkImageResolution = OneShot.empty()
    )

    /**
     * A null eid keeps the generated composing id. The subscription is posted before InitEvent.
     * The flag is true only for a real eid, which marks the event as being edited.
     */
    fun init(eid: String?) {
        this.eventEid = eid ?: this.eventEid

        postAction(ComposeEventActions.SubscribeToEvent(eventEid))
        postAction(ComposeEventActions.InitEvent(eventEid, !isComposingNewEvent()))
    }

    /**
     * Every branch returns a copy, so the previous state is never mutated. One-shot fields deliver
     * a single event to the view.
     */
    override fun stateReducer(): (ComposeEventState, Result) -> ComposeEventState = { state, result ->
        when (result) {
            is HeaderImageResults.ShowHeaderImageMenu -> state.copy(
                showCoverImageMenu = OneShot(ShowCoverImageMenu(state.coverImage != null))
            )
            HeaderImageResults.OpenCaptureImageAttachment -> state.copy(
                events = OneShot(Events.CAPTURE_HEADER_IMAGE)
            )
            HeaderImageResults.OpenSelectImageAttachment -> state.copy(
                events = OneShot(Events.SELECT_HEADER_IMAGE)
            )
            is HeaderImageResults.HeaderImageCaptureStarted -> state.copy(
                lastCapturedCoverImageEmptyFile = result.file
            )
            // Deletes the previously kept capture, then promotes the file created at capture start
            // and asks the view to check its resolution. The pending slot is cleared so the next
            // capture starts fresh.
            HeaderImageResults.ImageCaptureDone -> {
                deleteFile(state.lastCapturedCoverImageFile)
                state.copy(
                    lastCapturedCoverImageFile = state.lastCapturedCoverImageEmptyFile,
                    checkImageResolution = OneShot(state.lastCapturedCoverImageEmptyFile?.toURI().toString()),
                    lastCapturedCoverImageEmptyFile = null
                )
            }
            is HeaderImageResults.OpenImageCropper -> state.copy(
                cropImage = OneShot(CoverImage(result.uri)),
                imageResizeConfirmation = null
            )
            is HeaderImageResults.OnImageCropDone -> {
                // Both the raw capture and any older crop are deleted. Only the newest cropped
                // file is kept and shown as the cover.
                deleteFile(state.lastCapturedCoverImageFile)
                deleteFile(state.lastCroppedCoverImageFile)
                state.copy(
                    lastCroppedCoverImageFile = File(result.uri),
                    coverImage = CoverImage(result.uri)
                )
            }
            // While an upload runs, status falls to CAN_NOT_CREATE unless it is SENDING. Without a
            // loaded model, the status is left as it is.
            HeaderImageResults.UploadHeaderImageInProgress -> state.copy(
                status = state.eventModel?.let { status(it, state.status, true) } ?: state.status,
                isUploadHeaderImageInProgress = true
            )
            is HeaderImageResults.UploadHeaderImageDone -> state.copy(
                headerBackgroundEid = OneShot(result.eid),
                status = state.eventModel?.let { status(it, state.status, false) } ?: state.status,
                isUploadHeaderImageInProgress = false
            )
            is HeaderImageResults.UploadHeaderImageError -> state.copy(
                error = OneShot(result.error),
                status = state.eventModel?.let { status(it, state.status, false) } ?: state.status,
                isUploadHeaderImageInProgress = false,
                imageResizeConfirmation = null
            )
            is HeaderImageResults.ImageResizeRequired -> {
                // A single captured image is wrapped as a one-element list with a count of 1.
                val uris = listOf(result.uri)
                val showResizeImageConfirmation =
                    ShowResizeImageConfirmation(uris, uris.size, true)

                // imageResizeConfirmation keeps the pending request after the one-shot is consumed. It is
                // cleared when the cropper opens, a resize starts, or an upload fails.
                state.copy(
                    showImageResizeConfirmation = OneShot(showResizeImageConfirmation),
                    imageResizeConfirmation = showResizeImageConfirmation
                )
            }
            is HeaderImageResults.ImageResizeError -> state.copy(
                error = OneShot(result.error)
            )

            is ComposeEventResult.LoadEventSucceed -> {
                // Status is recomputed with the current upload flag, so a model that loads
                // mid-upload still cannot be sent. Recipients are mapped to UI models here.
                state.copy(
                    eventModel = result.composeEvent,
                    status = status(result.composeEvent, state.status, state.isUploadHeaderImageInProgress),
                    profileAvatarUrl = result.profileAvatarUrl,
                    recipients = result.composeEvent.recipients.map { commonMappers.mapToRecipientUiModel(it) },
                    defaultCoverImageUrl = result.defaultCoverImageUrl
                )
            }
            is ComposeEventResult.OpenDateTimePicker -> state.copy(
                dateTimePickerIntent = OneShot(result.eventDateTimeType)
            )
            is HeaderImageResults.DeleteHeaderImage -> state.copy(
                lastCapturedCoverImageEmptyFile = null,
                lastCapturedCoverImageFile = null,
                lastCroppedCoverImageFile = null,
                cropImage = OneShot.empty(),
                coverImage = null
            )
            is HeaderImageResults.ImageResizeStarted -> state.copy(
                imageResizeConfirmation = null
            )

            is ComposeEventResult.OnUpdateStatus -> state.copy(
                status = result.status
            )

            is ComposeEventResult.CreatingEvent -> state.copy(
                status = ComposeEventState.Status.SENDING
            )
            is ComposeEventResult.CreateEventError -> state.copy(
                status = ComposeEventState.Status.CAN_CREATE,
                error = OneShot(result.error)
            )
            is ComposeEventResult.Error -> state.copy(
                error = OneShot(result.error)
            )
            is ComposeEventResult.InitEventDone -> state.copy(
                isEditing = result.isEditingEvent
            )

            is ComposeEventResult.EventCreated, is ComposeEventResult.EventEdited -> state.copy(
                status = ComposeEventState.Status.SENDING_SUCCEED,
                sendingSucceed = OneShot(Unit)
            )

            // The dialog flag is a plain boolean rather than a one-shot, so it survives re-renders
            // until hidden or the screen closes.
            ComposeEventResult.ShowUnsavedChangesDialog -> state.copy(showUnsavedChangesDialog = true)
            ComposeEventResult.HideUnsavedChangesDialog -> state.copy(showUnsavedChangesDialog = false)
            // Closing also hides the dialog, so it is not shown again on the way out.
            ComposeEventResult.CloseScreen -> state.copy(
                showUnsavedChangesDialog = false,
                navigateTo = OneShot(CloseScreen)
            )

            else -> {
                // Unexpected results are reported and the state stays the same.
                logger.report("Unhandled result: ${result::class.java.simpleName}")

                state.copy()
            }
        }
    }

    /**
     * True for the generated default id and for any passed eid that happens to start with the same
     * prefix.
     */
    fun isComposingNewEvent() = eventEid.startsWith("COMPOSING_EVENT_EID")

    /**
     * File deletion runs on the IO dispatcher in viewModelScope without being awaited, so the
     * reducer returns at once. A null file does nothing.
     */
    private fun deleteFile(file: File?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                file?.delete()
            }
        }
    }

    /**
     * The recipient actions below all carry eventEid so the interactor edits this event's draft.
     */
    fun loadDefaultRecipient() {
        postAction(ComposeEventActions.LoadDefaultRecipient(eventEid))
    }

    fun removeRecipient() {
        postAction(ComposeEventActions.RemoveRecipient(eventEid))
    }

    fun selectRecipient(recipientEid: String) {
        postAction(ComposeEventActions.LoadRecipient(eventEid, recipientEid))
    }

    /**
     * excludedRecipients is passed through unchanged and defaults to null.
     */
    fun getUserRecipient(excludedRecipients: List<String>? = null) {
        postAction(ComposeEventActions.LoadUser(eventEid, excludedRecipients))
    }

    private fun createEvent() {
        postAction(ComposeEventActions.CreateEvent(eventEid))
    }

    private fun editEvent() {
        postAction(ComposeEventActions.EditEvent(eventEid))
    }

    /**
     * The same prefix test as isComposingNewEvent picks between creating and editing.
     */
    fun onSendClicked() {
        if (isComposingNewEvent()) createEvent()
        else editEvent()
    }

    fun openDatePicker(eventDateTimeType: EventDateTimeRenderer.EventDateTimeType) {
        postAction(ComposeEventActions.OpenDateTimePicker(eventDateTimeType))
    }

    /**
     * Passes the chosen date together with which date-time field it belongs to.
     */
    fun onDateTimeSelected(date: LocalDateTime, eventDateTimeType: EventDateTimeRenderer.EventDateTimeType) {
        postAction(ComposeEventActions.DateTimeSelected(eventEid, date, eventDateTimeType))
    }

    fun setAllDay(allDay: Boolean) {
        postAction(ComposeEventActions.AllDayChanged(eventEid, allDay))
    }

    fun saveEventTitle(title: String) {
        postAction(ComposeEventActions.SaveTitle(eventEid, title))
    }

    fun saveEventLocation(location: String?) {
        postAction(ComposeEventActions.SaveLocation(eventEid, location))
    }

    fun saveEventBody(body: String?) {
        postAction(ComposeEventActions.SaveBody(eventEid, body))
    }

    /**
     * This is the only field action without an eid; its result replaces the status directly via
     * OnUpdateStatus.
     */
    fun updateCanCreateEventStatus(status: ComposeEventState.Status) {
        postAction(ComposeEventActions.UpdateStatus(status))
    }

    fun saveHeaderBackgroundEid(eid: String?) {
        postAction(ComposeEventActions.SaveHeaderBackground(eventEid, eid))
    }

    fun toggleCommentable(commentable: Boolean) {
        postAction(ComposeEventActions.ToggleCommentable(eventEid, commentable))
    }

    fun toggleReactable(reactable: Boolean) {
        postAction(ComposeEventActions.ToggleReactable(eventEid, reactable))
    }

    /**
     * Passes the status the view currently holds along with the eid. The reducer handles
     * ShowUnsavedChangesDialog and CloseScreen results.
     */
    fun backClick(status: ComposeEventState.Status?) {
        postAction(ComposeEventActions.OnBackClick(eventEid, status))
    }

    /**
     * Confirming the dialog posts DiscardChanges for this eid, while cancelling posts a bare
     * action.
     */
    fun confirmUnsavedChangesDialog() {
        postAction(ComposeEventActions.DiscardChanges(eventEid))
    }

    fun cancelUnsavedChangesDialog() {
        postAction(ComposeEventActions.CancelUnsavedChangesDialog)
    }

    /**
     * Computes whether the event can be sent. For example, title "Party", one recipient and no
     * upload gives CAN_CREATE. The same values with a blank title, no recipients, or an upload in
     * progress give CAN_NOT_CREATE. A current SENDING status is returned unchanged.
     */
    private fun status(model: ComposeEventModel, currentStatus: ComposeEventState.Status?, uploadInProgress: Boolean): ComposeEventState.Status {
        // we don't want to override sending status
        var newStatus = ComposeEventState.Status.SENDING

        if (currentStatus != newStatus) {
            newStatus = if (model.recipients.isEmpty()) {
                ComposeEventState.Status.CAN_NOT_CREATE
            } else if (model.title.isNotBlank() && model.recipients.isNotEmpty() && !uploadInProgress) {
                ComposeEventState.Status.CAN_CREATE
            } else {
                ComposeEventState.Status.CAN_NOT_CREATE
            }
        }

        return newStatus
    }

    override fun onCleared() {
        // Clears the interactor's draft state for this eid before the scope is cancelled by
        // super.onCleared.
        interactor.clearComposerState(eventEid)
        super.onCleared()
    }
}
