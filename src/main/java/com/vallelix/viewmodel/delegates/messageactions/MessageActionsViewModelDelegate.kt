package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.usecase.StringProvider
import javax.inject.Inject

/**
 * The actions a screen offers on a message it shows (its options, reactions, translation ...); each is posted as a
 * [MessageDetailAction] through the view model that delegates to this, so its result comes back through that view
 * model's reducer.
 */
interface MessageActionsViewModelDelegate {
    fun changeSubscribe(messageEid: String, isSubscribe: Boolean)
    fun changeCommentable(messageEid: String, isCommentable: Boolean)
    fun changeReactable(messageEid: String, isReactable: Boolean)

    /** The confirmation to show for an option that was applied; null for an option that shows none. */
    fun getSnackbarDataForOptionType(optionType: OptionType, pinResult: PinResult?): SnackbarData?

    class Impl @Inject constructor(private val stringProvider: StringProvider) : MessageActionsViewModelDelegate {
        private lateinit var action: (MessageDetailAction) -> Unit

        /** Posts an action through the view model that delegates to this. */
        val postAction: (MessageDetailAction) -> Unit
            get() = action

        fun setPostAction(postAction: (MessageDetailAction) -> Unit) {
            action = postAction
        }

        override fun changeSubscribe(messageEid: String, isSubscribe: Boolean) =
            postAction(MessageDetailAction.ChangeSubscribe(messageEid, isSubscribe))

        override fun changeCommentable(messageEid: String, isCommentable: Boolean) =
            postAction(MessageDetailAction.ChangeCommentable(messageEid, isCommentable))

        override fun changeReactable(messageEid: String, isReactable: Boolean) =
            postAction(MessageDetailAction.ChangeReactable(messageEid, isReactable))

        override fun getSnackbarDataForOptionType(optionType: OptionType, pinResult: PinResult?): SnackbarData? =
            when (pinResult) {
                is PinResult.PinOptimisticSuccess ->
                    SnackbarData(message = stringProvider.getPinSuccess(pinResult.chosenDate, pinResult.messageType))
                PinResult.PinFail -> SnackbarData(message = stringProvider.getPinFail())
                PinResult.UnpinOptimisticSuccess -> SnackbarData(message = stringProvider.getUnpinSuccess())
                PinResult.UnpinFail -> SnackbarData(message = stringProvider.getUnpinFail())
                null -> stringProvider.getSnackbarStringForOptionType(optionType).takeIf { it.isNotEmpty() }
                    ?.let { SnackbarData(message = it) }
            }
    }
}
