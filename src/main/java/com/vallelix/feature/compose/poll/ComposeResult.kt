/*
 * Lists the outcomes a poll composer reports: loading and saving the draft and its answers,
 * loading the recipient, posting, and changing comment and reaction settings. Because the class is
 * sealed, a when over these outcomes can be exhaustive without an else branch.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.poll.ComposePollModel

sealed class ComposeResult {
    data class LoadPollSucceed(
        val title: String?,
        val body: String?,
        val recipientEid: String?,
        val recipient: RecipientModel?,
        val isCommentable: Boolean,
        val isReactable: Boolean,
    ) : ComposeResult()

    data class SavePollChangesSucceed(val poll: ComposePollModel) : ComposeResult()

    /**
     * Carries the saved answers together with allowAddNewLine, so one result holds both the list
     * and whether another answer line may be added.
     */
    data class SaveAnswerSucceed(val answers: List<AnswerModel>, val allowAddNewLine: Boolean) : ComposeResult()

    data class AddAnswerSucceed(val allowAddNewLine: Boolean) : ComposeResult()

    /**
     * Has no payload; being a data object, it has a single instance that compares equal to itself.
     */
    data object AddAnswerFailed : ComposeResult()

    data class RemoveAnswersSucceed(val answers: List<AnswerModel>) : ComposeResult()

    data object CloseComposer : ComposeResult()

    data class PollValidationFailed(val motive: ValidationFailMotive) : ComposeResult()

    data object PostPollStarted : ComposeResult()

    data class PostPollSucceed(val pollEid: String) : ComposeResult()

    /**
     * Keeps the Throwable itself rather than only its message.
     */
    data class PostPollFailed(val throwable: Throwable) : ComposeResult()

    data object ConfirmDiscardChanges : ComposeResult()

    data object HideUnsavedChangesDialog : ComposeResult()

    /**
     * allowAddNewLine defaults to true, so a caller that leaves it out reports that another answer
     * line may be added.
     */
    data class LoadAnswersSucceed(
        val answers: List<AnswerModel>,
        val allowAddNewLine: Boolean = true,
        val isCommentable: Boolean,
        val isReactable: Boolean,
    ) : ComposeResult()

    data object LoadingRecipient : ComposeResult()

    data object LoadRecipientFailed : ComposeResult()

    data class RecipientLoaded(val recipient: RecipientModel) : ComposeResult()

    data class UserProfileLoaded(val userModel: UserModel) : ComposeResult()

    data class AllowCommentChanged(val isAllowed: Boolean) : ComposeResult()

    data class AllowReactionChanged(val isAllowed: Boolean) : ComposeResult()
}
