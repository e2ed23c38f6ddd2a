/*
 * Defines the closed set of results the news composer emits as its Result type. Data classes carry
 * a payload, such as the loaded news, a flag, attachment options or an error, while data objects
 * are bare signals whose equality and toString come from the data modifier.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.options.AttachmentOption
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.viewmodel.rx.Result

sealed class ComposeNewsResult : Result {
    /**
     * Both URLs are nullable, so a load can finish with no default cover image or no profile
     * avatar.
     */
    data class LoadNewsDone(
        val news: ComposeNewsModel,
        val duplicateNewsEnabled: Boolean,
        val defaultCoverImageUrl: String?,
        val profileAvatarUrl: String?,
    ) : ComposeNewsResult()

    data object ShowUnsavedChangesDialog : ComposeNewsResult()
    data object HideUnsavedChangesDialog : ComposeNewsResult()

    data object CloseScreen : ComposeNewsResult()

    data class DefaultRecipientLoaded(val isSingleRecipient: Boolean) : ComposeNewsResult()

    data object OpenRecipientList : ComposeNewsResult()

    data class ShowDiscardMessageDialog(val show: Boolean) : ComposeNewsResult()

    data class ToggleScheduledPublication(val isScheduled: Boolean) : ComposeNewsResult()

    data class ShowAttachmentOptions(val options: Set<AttachmentOption>) : ComposeNewsResult()
    data class ToggleAttachMenuVisibility(val visible: Boolean) : ComposeNewsResult()

    data class Error(val error: Throwable) : ComposeNewsResult()

    data object RecipientRemoved : ComposeNewsResult()

    data object RecipientLoadedByEid : ComposeNewsResult()

    data object OpenDateTimePicker : ComposeNewsResult()

    data object HideKeyboard : ComposeNewsResult()

    data class SendFailed(val error: Throwable) : ComposeNewsResult()
    /**
     * ComposeNewsState.sendingSucceed holds this exact type in a OneShot, so the hasVideo flag
     * travels with the success signal.
     */
    data class SendFinished(val hasVideo: Boolean) : ComposeNewsResult()

    data object SendStarted : ComposeNewsResult()
}
