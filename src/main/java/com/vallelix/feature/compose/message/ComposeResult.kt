/*
 * Defines the closed set of outcomes the compose-message screen can emit as a Result. Variants
 * with payloads are data classes, and payload-free signals are data objects, so a `when` over
 * ComposeResult can be exhaustive without an else branch.
 */
package com.vallelix.feature.compose.message

import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result

sealed class ComposeResult : Result {
    data class SuggestionsLoaded(val users: List<UserModel>, val start: Int, val end: Int) : ComposeResult()

    data object ClearSuggestions : ComposeResult()
    data object CloseScreen : ComposeResult()

    data object ShowUnsavedChangesDialog : ComposeResult()
    data object HideUnsavedChangesDialog : ComposeResult()

    /**
     * Only the failure variant carries the Throwable. Start and finish are bare signals.
     */
    data class SendFailed(val error: Throwable) : ComposeResult()
    data object SendFinished : ComposeResult()
    data object SendStarted : ComposeResult()

    data class ShowUIChanged(val isShow: Boolean) : ComposeResult()
    data class ReceivedRealConversationEid(val realConversationEid: String) : ComposeResult()

    data class MessageLoaded(
        val message: ComposeMessageModel,
        val networkEid: String,
        val isMarkdown: Boolean
    ) : ComposeResult()
    data object EditCommentCancelled : ComposeResult()

    /**
     * This has the same fields as MessageLoaded. The separate type alone lets a consumer tell a
     * comment edit apart from a message load.
     */
    data class EditCommentLoaded(
        val message: ComposeMessageModel,
        val networkEid: String,
        val isMarkdown: Boolean
    ) : ComposeResult()

    /**
     * The Boolean is decided when loading starts, so a consumer can choose whether to show a
     * placeholder before any metadata arrives.
     */
    data class UrlMetaLoadingStarted(val showEmbedPlaceholder: Boolean) : ComposeResult()
    data object UrlMetaFinished : ComposeResult()
    data class UrlMetaFailed(val error: Throwable) : ComposeResult()
    data class UserProfileLoaded(val userModel: UserModel) : ComposeResult()
}
