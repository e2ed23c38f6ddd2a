/*
 * Defines the closed set of actions a poll composer can receive; each names one operation and,
 * except for three objects, carries the eid of the poll it targets.
 */
package com.vallelix.feature.compose.poll

/**
 * Sealed, so a when over ComposeAction can be exhaustive without an else branch, and adding a
 * subclass breaks such exhaustive when expressions until it is handled.
 */
sealed class ComposeAction {

    data object LoadUserProfile : ComposeAction()

    data class LoadPoll(val pollEid: String, val isEditingPoll: Boolean) : ComposeAction()

    data class InitPollAnswers(val pollEid: String) : ComposeAction()

    data class LoadDefaultRecipient(val pollEid: String) : ComposeAction()

    data class LoadRecipient(val pollEid: String, val recipientEid: String) : ComposeAction()

    data class RemoveRecipient(val pollEid: String) : ComposeAction()

    data class SavePollChanges(
        val pollEid: String,
        val question: String?,
        val description: String?
    ) : ComposeAction()

    data class AddAnswer(val pollEid: String) : ComposeAction()

    /**
     * No range check is made here, so any Int, including negatives, can arrive as position.
     */
    data class SaveAnswerChanges(
        val pollEid: String,
        val position: Int,
        val text: String?
    ) : ComposeAction()

    /**
     * Same unchecked position as in SaveAnswerChanges.
     */
    data class RemoveAnswer(val pollEid: String, val position: Int) : ComposeAction()

    data object CancelUnsavedChangesDialog : ComposeAction()

    data object DiscardChanges : ComposeAction()

    data class ToggleReactable(val pollEid: String, val isReactable: Boolean) : ComposeAction()

    data class ToggleCommentable(val pollEid: String, val isCommentable: Boolean) : ComposeAction()

    data class CloseComposer(val pollEid: String) : ComposeAction()

    data class PostPoll(val pollEid: String, val isEditingPoll: Boolean) : ComposeAction()

}
