/*
 * Holds the immutable screen state of a poll composer. Plain fields describe what to render, while
 * OneShot-wrapped fields carry event payloads such as answers to set, a validation failure motive
 * or a post result. Identity comes from UiStateWithIdDelegate through Kotlin class delegation.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.feature.compose.message.RecipientUiModel
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Only pollEid, recipientName, question and description have defaults, so every construction must
 * supply all other fields.
 */
data class ComposePollState(
    val isLoading: Boolean,
    val pollEid: String? = null,
    val recipientName: String? = null,
    val selectRecipient: OneShot<String>,
    val question: String? = null,
    val description: String? = null,
    val setAnswers: OneShot<List<InputAnswerUiModel>>,
    val addAnswer: OneShot<InputAnswerUiModel>,
    val validationFailed: OneShot<ValidationFailMotive>,
    val postPollSucceed: OneShot<String>,
    val postPollFailed: OneShot<Throwable>,
    val confirmDiscardChanges: OneShot<Unit>,
    val closeComposer: OneShot<Unit>,
    val profileAvatarUrl: String?,
    val recipient: RecipientUiModel?,
    val answers: List<InputAnswerUiModel>,
    val showUnsavedChangesDialog: Boolean,
    val isCommentable: Boolean,
    val isReactable: Boolean,
    val status: Status
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Status is tracked apart from isLoading, so a post in progress shows as SENDING and not as
     * loading.
     */
    enum class Status {
        CAN_SEND, CAN_NOT_SEND, SENDING
    }
}
