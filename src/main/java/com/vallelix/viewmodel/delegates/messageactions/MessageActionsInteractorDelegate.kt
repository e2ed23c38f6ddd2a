package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.executeOrThrow
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

/**
 * Applies the [MessageDetailAction]s a screen posts to the server; the message is then loaded again, so every list
 * showing it follows, and the option applied is confirmed ([MessageDetailResult.ShowSnackbar]). A refused or failed
 * request gives [MessageDetailResult.Error].
 */
class MessageActionsInteractorDelegate @Inject constructor(
    private val service: VallelixService,
    private val serviceCo: VallelixServiceCo,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
) : CoInteractor<MessageDetailAction, Result> {

    override fun actionProcessor(action: Flow<MessageDetailAction>): Flow<Result> = merge(
        action.filterIsInstance<MessageDetailAction.ChangeSubscribe>().flatMapMerge {
            apply(it.messageEid, if (it.isSubscribe) OptionType.NOTIFICATIONS_ON else OptionType.NOTIFICATIONS_OFF) { networkEid ->
                val call = if (it.isSubscribe) service.subscribeToMessage(networkEid, it.messageEid) else service.unsubscribeFromMessage(networkEid, it.messageEid)
                call.executeOrThrow()
            }
        },
        action.filterIsInstance<MessageDetailAction.ChangeCommentable>().flatMapMerge {
            apply(it.messageEid, if (it.isCommentable) OptionType.COMMENTABLE else OptionType.NOT_COMMENTABLE) { networkEid ->
                serviceCo.setMessageCommentable(networkEid, it.messageEid, it.isCommentable)
            }
        },
        action.filterIsInstance<MessageDetailAction.ChangeReactable>().flatMapMerge {
            apply(it.messageEid, if (it.isReactable) OptionType.REACTABLE else OptionType.NOT_REACTABLE) { networkEid ->
                serviceCo.setMessageReactable(networkEid, it.messageEid, it.isReactable)
            }
        },
    )

    private fun apply(messageEid: String, option: OptionType, request: suspend (networkEid: String) -> Unit): Flow<Result> =
        flow<Result> {
            val networkEid = checkNotNull(sharedStorageUtils.networkEid) { "No network chosen" }
            request(networkEid)
            loadMessageUseCase.executeCo(networkEid, messageEid, MessageModel.Type.UNKNOWN)
            emit(MessageDetailResult.ShowSnackbar(option))
        }.catch { emit(MessageDetailResult.Error(it)) }
}
