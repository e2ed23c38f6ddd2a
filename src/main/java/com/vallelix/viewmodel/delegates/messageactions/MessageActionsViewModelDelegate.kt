/*
 * Impl keeps no state but postAction, so the screen's view model must assign it before any method
 * runs; reading the unset lateinit throws UninitializedPropertyAccessException. applyMessageAction
 * routes an options-sheet choice to the matching method, dropping some choices.
 * getSnackbarDataForOptionType picks the confirmation text and prefers a pin outcome over the
 * option type. The methods only post actions; every server call, database write and error happens
 * later, in the interactor.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import java.time.LocalDateTime
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * What a message's screen can do to it (react, the options sheet's actions, links): each call posts a
 * [MessageDetailAction] through the screen's view model, which [MessageActionsInteractorDelegate] carries out.
 */
interface MessageActionsViewModelDelegate {
    /**
     * When isReact is false, the user's reaction is removed; reactionType is still carried along,
     * but the interactor does not send it.
     */
    fun changeReaction(messageEid: String, isReact: Boolean, reactionType: ReactableModel.ReactionType)
    fun changeReactable(messageEid: String, isReactable: Boolean)
    fun changeCommentable(messageEid: String, isCommentable: Boolean)
    fun changeSubscribed(messageEid: String, isSubscribed: Boolean)
    /**
     * messageType decides whether the interactor locks through the poll use case (POLL) or through
     * the generic service call.
     */
    fun changeLocked(messageEid: String, messageType: MessageModel.Type, shouldLock: Boolean)
    fun delete(messageEid: String, messageType: MessageModel.Type)
    fun duplicate(messageEid: String, messageType: MessageModel.Type)
    /**
     * chosenDate may be null; PIN and CONFIGURE_PIN in applyMessageAction both come here with the
     * sheet's date.
     */
    fun pin(messageEid: String, chosenDate: LocalDateTime?, messageType: MessageModel.Type)
    fun unpin(messageEid: String)
    fun reportMessage(messageEid: String)
    /**
     * Takes the author's eid, not the message's.
     */
    fun reportUser(userEid: String)
    fun blockMessage(messageEid: String)
    fun blockUser(userEid: String)
    fun openRecipients(messageEid: String)
    fun openEditMessage(messageEid: String, messageType: MessageModel.Type)
    fun openEditHistory(messageEid: String)
    /**
     * The interactor emits no Result for a translation; only a failure comes back, as an error.
     */
    fun translate(messageEid: String)
    fun removeTranslation(messageEid: String)
    fun handleUrlClick(url: String)

    /** Carries out the option picked in the options sheet. */
    fun applyMessageAction(analytics: AnalyticsWrapper, actionData: MessageOptionsFragment.ActionsListener.ActionData)

    /** The confirmation shown once an option was applied; null when the option has none. */
    fun getSnackbarDataForOptionType(optionType: OptionType, pinResult: PinResult?): SnackbarData?

    class Impl @Inject constructor(private val stringProvider: StringProvider) : MessageActionsViewModelDelegate {

        /** Must be set (to the view model's postAction) before any call. */
        lateinit var postAction: (MessageDetailAction) -> Unit

        // Each override builds the action from its arguments and posts it at once; nothing is
        // checked or deduplicated here, so two taps post two actions.
        override fun changeReaction(messageEid: String, isReact: Boolean, reactionType: ReactableModel.ReactionType) =
            postAction(MessageDetailAction.ChangeReaction(messageEid, isReact, reactionType))

        override fun changeReactable(messageEid: String, isReactable: Boolean) =
            postAction(MessageDetailAction.ChangeReactable(messageEid, isReactable))

        override fun changeCommentable(messageEid: String, isCommentable: Boolean) =
            postAction(MessageDetailAction.ChangeCommentable(messageEid, isCommentable))

        override fun changeSubscribed(messageEid: String, isSubscribed: Boolean) =
            postAction(MessageDetailAction.ChangeSubscribe(messageEid, isSubscribed))

        // Note the argument order: Lock takes shouldLock before messageType, unlike this method.
        override fun changeLocked(messageEid: String, messageType: MessageModel.Type, shouldLock: Boolean) =
            postAction(MessageDetailAction.Lock(messageEid, shouldLock, messageType))

        // Delete carries messageType, but the interactor deletes through the same endpoint for
        // every type.
        override fun delete(messageEid: String, messageType: MessageModel.Type) =
            postAction(MessageDetailAction.Delete(messageEid, messageType))

        override fun duplicate(messageEid: String, messageType: MessageModel.Type) =
            postAction(MessageDetailAction.DuplicateMessage(messageEid, messageType))

        override fun pin(messageEid: String, chosenDate: LocalDateTime?, messageType: MessageModel.Type) =
            postAction(MessageDetailAction.PinMessage(messageEid, chosenDate, messageType))

        // Unpin carries no date or type; only the eid identifies the pin.
        override fun unpin(messageEid: String) = postAction(MessageDetailAction.UnpinMessage(messageEid))

        override fun reportMessage(messageEid: String) = postAction(MessageDetailAction.ReportMessage(messageEid))

        override fun reportUser(userEid: String) = postAction(MessageDetailAction.ReportUser(userEid))

        override fun blockMessage(messageEid: String) = postAction(MessageDetailAction.BlockMessage(messageEid))

        override fun blockUser(userEid: String) = postAction(MessageDetailAction.BlockUser(userEid))

        override fun openRecipients(messageEid: String) = postAction(MessageDetailAction.OpenRecipients(messageEid))

        // OpenEditComposeMessage takes the type first, the reverse of this method's parameters.
        override fun openEditMessage(messageEid: String, messageType: MessageModel.Type) =
            postAction(MessageDetailAction.OpenEditComposeMessage(messageType, messageEid))

        override fun openEditHistory(messageEid: String) = postAction(MessageDetailAction.OpenEditHistory(messageEid))

        override fun translate(messageEid: String) = postAction(MessageDetailAction.TranslateMessage(messageEid))

        override fun removeTranslation(messageEid: String) = postAction(MessageDetailAction.RemoveTranslation(messageEid))

        override fun handleUrlClick(url: String) = postAction(MessageDetailAction.HandleUrlClick(url))

        override fun applyMessageAction(
            analytics: AnalyticsWrapper,
            actionData: MessageOptionsFragment.ActionsListener.ActionData
        ) {
            val eid = actionData.messageEid
            // The sheet hands over a legacy message type; it is converted once here so that every
            // branch gets the same MessageModel.Type.
            val type = MessageModel.Type.fromLegacy(actionData.messageType)
            when (actionData.optionType) {
                OptionType.EDIT -> openEditMessage(eid, type)
                OptionType.EDIT_HISTORY -> openEditHistory(eid)
                OptionType.DELETE -> delete(eid, type)
                OptionType.DUPLICATE -> duplicate(eid, type)
                // Configuring an existing pin posts the same PinMessage as pinning does, with
                // whatever chosenDate the sheet set.
                OptionType.PIN, OptionType.CONFIGURE_PIN -> pin(eid, actionData.chosenDate, type)
                OptionType.UNPIN -> unpin(eid)
                OptionType.LOCK -> changeLocked(eid, type, true)
                OptionType.UNLOCK -> changeLocked(eid, type, false)
                // The combined options switch only commenting; reactions are left as they are.
                OptionType.COMMENTABLE, OptionType.COMMENTABLE_REACTABLE -> changeCommentable(eid, true)
                OptionType.NOT_COMMENTABLE, OptionType.NOT_COMMENTABLE_REACTABLE -> changeCommentable(eid, false)
                OptionType.REACTABLE -> changeReactable(eid, true)
                OptionType.NOT_REACTABLE -> changeReactable(eid, false)
                OptionType.NOTIFICATIONS_ON -> changeSubscribed(eid, true)
                OptionType.NOTIFICATIONS_OFF -> changeSubscribed(eid, false)
                OptionType.TRANSLATE -> translate(eid)
                OptionType.REMOVE_TRANSLATION -> removeTranslation(eid)
                OptionType.REPORT_MESSAGE -> reportMessage(eid)
                OptionType.BLOCK_MESSAGE -> blockMessage(eid)
                // Report and block user need an author; without one the action is dropped.
                OptionType.REPORT_USER -> actionData.authorEid?.let(::reportUser)
                OptionType.BLOCK_USER -> actionData.authorEid?.let(::blockUser)
                // Events and polls handle their own options in their view models.
                OptionType.CANCEL_EVENT, OptionType.REINSTATE_EVENT, OptionType.END_POLL,
                OptionType.REACTIVATE_POLL, OptionType.UN_VOTE -> Unit
            }
        }

        // When a pin outcome is given, it decides the text and optionType is ignored; only a null
        // pinResult falls back to the option's text.
        override fun getSnackbarDataForOptionType(optionType: OptionType, pinResult: PinResult?): SnackbarData? {
            // Example: PinOptimisticSuccess for a NEWS message reads NEWS_PIN_PINNED; for any
            // other type it reads MESSAGE_PIN_PINNED.
            val text = when (pinResult) {
                is PinResult.PinOptimisticSuccess -> stringProvider.getStringById(
                    if (pinResult.messageType == MessageModel.Type.NEWS) R.string.NEWS_PIN_PINNED else R.string.MESSAGE_PIN_PINNED
                )
                PinResult.PinFail -> stringProvider.getStringById(R.string.MESSAGE_PIN_FAIL)
                // Unpin outcomes carry no message type, so each has a single text.
                PinResult.UnpinOptimisticSuccess -> stringProvider.getStringById(R.string.MESSAGE_PIN_UNPINNED)
                PinResult.UnpinFail -> stringProvider.getStringById(R.string.MESSAGE_UNPIN_FAIL)
                // The string provider picks the text for each option type.
                null -> stringProvider.getSnackbarStringForOptionType(optionType)
            }
            // An empty text yields null rather than an empty snackbar, so a source with nothing to
            // say shows no snackbar.
            return text.takeIf { it.isNotEmpty() }?.let { SnackbarData(message = it) }
        }
    }
}
