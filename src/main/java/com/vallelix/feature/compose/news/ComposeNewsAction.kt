/*
 * Defines the closed set of actions the news compose screen can emit. Each one implements the rx
 * view model's Action type, so a when over ComposeNewsAction can be checked for exhaustiveness.
 * Most actions carry the newsEid of the draft they change, while OnBackClick and DiscardChanges
 * key on a messageEid instead.
 */
package com.vallelix.feature.compose.news

import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

sealed class ComposeNewsAction : Action {

    /**
     * isEditing separates loading an existing item for editing from loading one without that flag.
     */
    data class LoadNews(
        val newsEid: String,
        val isEditing: Boolean
    ) : ComposeNewsAction()

    data class LoadDefaultRecipient(
        val newsEid: String
    ) : ComposeNewsAction()
    data object OpenRecipientList : ComposeNewsAction()
    /**
     * isFirstLoad tells the initial recipient load apart from later loads for the same newsEid.
     */
    data class LoadRecipient(val newsEid: String, val recipientEid: String, val isFirstLoad: Boolean) : ComposeNewsAction()
    data class SetLoseFormattingAcknowledged(val newsEid: String, val acknowledged: Boolean) : ComposeNewsAction()
    /**
     * Carries the current ComposeNewsState.Status so handling of the back click can depend on it.
     */
    data class OnBackClick(val messageEid: String, val status: ComposeNewsState.Status) : ComposeNewsAction()
    data class RemoveRecipient(val newsEid: String) : ComposeNewsAction()
    data class BodyTextChanged(val newsEid: String, val body: String): ComposeNewsAction()
    data class TitleTextChanged(val newsEid: String, val title: String): ComposeNewsAction()

    data class BackPressed(val newsEid: String) : ComposeNewsAction()
    data class ToggleScheduledPublication(val newsEid: String, val isScheduled: Boolean) : ComposeNewsAction()
    data class PublishDateSelected(val newsEid: String, val selectedDate: LocalDateTime) : ComposeNewsAction()
    /**
     * Parameterless actions are data objects, so every dispatch is the same singleton that
     * compares equal and prints by name.
     */
    data object OpenDateTimePicker : ComposeNewsAction()

    data class ToggleCommentable(val newsEid: String, val isCommentable: Boolean) : ComposeNewsAction()
    data class ToggleReactable(val newsEid: String, val isReactable: Boolean) : ComposeNewsAction()
    data class IsAcknowledgeableChanged(val newsEid: String, val checked: Boolean) : ComposeNewsAction()
    data class AllowCommentAndReactionChanged(val newsEid: String, val checked: Boolean) : ComposeNewsAction()
    data class AttachMediaClicked(val newsEid: String) : ComposeNewsAction()
    data class DeleteAttachment(val newsEid: String, val attachmentEid: String) : ComposeNewsAction()
    data class SendClicked(val newsEid: String, val editing: Boolean) : ComposeNewsAction()
    data class DiscardChanges(val messageEid: String) : ComposeNewsAction()
    data class ToggleAttachMenuVisibility(val visible: Boolean) : ComposeNewsAction()
    /**
     * headerBackgroundEid is nullable, so null is an accepted value for this action.
     */
    data class SaveHeaderBackground(val newsEid: String, val headerBackgroundEid: String?) : ComposeNewsAction()
    data object CancelUnsavedChangesDialog : ComposeNewsAction()
}
