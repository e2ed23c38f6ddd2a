package com.vallelix.feature.compose.poll

/**
 * Every action except the three data objects carries a pollEid, so a handler can find the poll it
 * changes without keeping a current-poll reference of its own.
 */
internal sealed class ComposeAction {

    internal data object LoadUserProfile : ComposeAction()

    internal data class LoadPoll(val pollEid: String, val isEditingPoll: Boolean) : ComposeAction()

    internal data class InitPollAnswers(val pollEid: String) : ComposeAction()

    internal data class LoadDefaultRecipient(val pollEid: String) : ComposeAction()

    internal data class LoadRecipient(val pollEid: String, val recipientEid: String) : ComposeAction()

    internal data class RemoveRecipient(val pollEid: String) : ComposeAction()

    internal data class SavePollChanges(
        val pollEid: String,
        val question: String?,
        val description: String?
    ) : ComposeAction()

    internal data class AddAnswer(val pollEid: String) : ComposeAction()

    /**
     * position indexes the poll's answer list. text is nullable, so a null edit can be passed
     * through without being turned into an empty string.
     */
    internal data class SaveAnswerChanges(
        val pollEid: String,
        val position: Int,
        val text: String?
    ) : ComposeAction()

    internal data class RemoveAnswer(val pollEid: String, val position: Int) : ComposeAction()

    internal data object CancelUnsavedChangesDialog : ComposeAction()

    internal data object DiscardChanges : ComposeAction()

    internal data class ToggleReactable(val pollEid: String, val isReactable: Boolean) : ComposeAction()

    internal data class ToggleCommentable(val pollEid: String, val isCommentable: Boolean) : ComposeAction()

    internal data class CloseComposer(val pollEid: String) : ComposeAction()

    /**
     * isEditingPoll lets one action cover both a new post and an edit of an existing poll.
     */
    internal data class PostPoll(val pollEid: String, val isEditingPoll: Boolean) : ComposeAction()

}
