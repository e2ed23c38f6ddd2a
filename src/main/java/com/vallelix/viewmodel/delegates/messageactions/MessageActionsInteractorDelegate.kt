package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse.ReactionType.Companion.fromDomain
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.navigation.NavigateToBrowser
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToEditHistory
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.usecase.AllowCommentsForMessageUseCase
import com.vallelix.usecase.AllowReactionsForMessageUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LockPollUseCaseRx
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Carries out the [MessageDetailAction]s at the server and in the local database: each done action reports what
 * was done ([MessageDetailResult.ShowSnackbar]) or where to go next, a refused or failed one its error.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MessageActionsInteractorDelegate @Inject constructor(
    private val vallelixService: VallelixService,
    private val messageService: MessageService,
    private val allowCommentsForMessageUseCase: AllowCommentsForMessageUseCase,
    private val allowReactionsForMessageUseCase: AllowReactionsForMessageUseCase,
    private val vallelixServiceCo: VallelixServiceCo,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val lockPollUseCase: LockPollUseCaseRx,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {

    fun actionProcessor(action: Flow<MessageDetailAction>): Flow<Result> = action.flatMapMerge { a ->
        flow { perform(a)?.let { emit(it) } }
            .catch { emit(MessageDetailResult.Error(it)) }
            .flowOn(dispatcher)
    }

    /** Null for actions that have nothing to report. */
    private suspend fun perform(action: MessageDetailAction): Result? {
        val networkEid = requireNotNull(sharedStorageUtils.networkEid) { "no network" }
        return when (action) {
            is MessageDetailAction.ChangeReaction -> {
                // The message is loaded again, so that its screens show the reactions as the server counts them.
                if (action.isReact) {
                    vallelixServiceCo.reactToMessage(networkEid, action.messageEid, action.reactionType.fromDomain().value)
                } else {
                    vallelixServiceCo.removeReaction(networkEid, action.messageEid)
                }
                val type = dbHandler.getMessage(action.messageEid)?.messageType
                loadMessageUseCase.executeCo(networkEid, action.messageEid, MessageModel.Type.fromLegacy(type))
                null
            }
            is MessageDetailAction.ChangeCommentable -> {
                allowCommentsForMessageUseCase.execute(networkEid, action.messageEid, action.isCommentable)
                snackbar(if (action.isCommentable) OptionType.COMMENTABLE else OptionType.NOT_COMMENTABLE)
            }
            is MessageDetailAction.ChangeReactable -> {
                allowReactionsForMessageUseCase.execute(networkEid, action.messageEid, action.isReactable)
                snackbar(if (action.isReactable) OptionType.REACTABLE else OptionType.NOT_REACTABLE)
            }
            is MessageDetailAction.Lock -> {
                if (action.messageType == MessageModel.Type.POLL) {
                    lockPollUseCase.executeCo(networkEid, action.messageEid, action.shouldLock)
                } else {
                    vallelixService.lockMessage(networkEid, action.messageEid, action.shouldLock).require()
                    updateStored(action.messageEid) { isLocked = action.shouldLock }
                }
                snackbar(if (action.shouldLock) OptionType.LOCK else OptionType.UNLOCK)
            }
            is MessageDetailAction.ChangeSubscribe -> {
                val call = if (action.isSubscribe) vallelixService::subscribeToMessage else vallelixService::unsubscribeFromMessage
                call(networkEid, action.messageEid).require()
                updateStored(action.messageEid) { endUserMetadata.isSubscribed = action.isSubscribe }
                snackbar(if (action.isSubscribe) OptionType.NOTIFICATIONS_ON else OptionType.NOTIFICATIONS_OFF)
            }
            is MessageDetailAction.Delete -> {
                messageService.deleteMessageCo(networkEid, action.messageEid).require()
                dbHandler.removeMessage(action.messageEid)
                snackbar(OptionType.DELETE)
            }
            is MessageDetailAction.ReportMessage -> {
                messageService.reportMessageCo(networkEid, action.messageEid).require()
                snackbar(OptionType.REPORT_MESSAGE)
            }
            is MessageDetailAction.ReportUser -> {
                messageService.reportUserCo(networkEid, action.userEid).require()
                snackbar(OptionType.REPORT_USER)
            }
            is MessageDetailAction.OpenRecipients -> navigation(NavigateToRecipients(action.messageEid))
            is MessageDetailAction.OpenEditHistory -> navigation(NavigateToEditHistory(action.messageEid))
            is MessageDetailAction.OpenEditComposeMessage -> navigation(NavigateToEdit(action.messageType, action.messageEid))
            is MessageDetailAction.HandleUrlClick -> navigation(NavigateToBrowser(action.url))
            is MessageDetailAction.PreviewFile ->
                navigation(NavigateToFilePreview(action.fileUrl.orEmpty(), action.fileName, action.mimeType, networkEid))
            // Pins, translations, blocking and duplicating have no endpoint in the app's services yet.
            else -> throw UnsupportedOperationException("${action::class.java.simpleName} is not supported")
        }
    }

    private fun updateStored(messageEid: String, change: com.vallelix.module.data.model.api.response.MessageResponse.() -> Unit) {
        dbHandler.getMessage(messageEid)?.apply(change)?.let { dbHandler.addMessage(it) }
    }

    private fun snackbar(optionType: OptionType) = MessageDetailResult.ShowSnackbar(optionType)

    private fun navigation(navigateTo: com.vallelix.ui.navigation.NavigateTo) = MessageDetailResult.Navigation(navigateTo)

    private fun <T> Call<T>.require() = execute().require()

    private fun <T> Response<T>.require() {
        if (!isSuccessful) throw HttpException(this)
    }
}
