/*
 * Keeps the update detail screen's state by folding each Result into an immutable UpdateState
 * through stateReducer. Loading starts when loadUpdate or translate posts UpdateAction.LoadData.
 * The message-action and attachment delegates post their own actions through the same postAction,
 * which is wired in init. The reducer turns one-time events such as errors, navigation and
 * snackbars into OneShot fields.
 */
package com.vallelix.viewmodel.update

import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.attachments.AttachmentsResult
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UpdateDetailViewModel @Inject constructor(
    interactor: UpdateInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl,
) : CoViewModel<Action, Result, UpdateState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate {

    /**
     * Both delegates get this view model's postAction, so the actions they raise enter the same
     * pipeline as LoadData.
     */
    init {
        messageActionsViewModelDelegate.postAction = ::postAction
        attachmentsViewModelDelegate.postAction = ::postAction
    }

    /**
     * The screen starts loading with no content, and every OneShot starts empty, so no error,
     * navigation or snackbar fires before a result arrives.
     */
    override fun getDefaultState(): UpdateState = UpdateState(
        isLoading = true,
        isError = false,
        isRefreshing = false,
        update = null,
        appUpdate = null,
        error = OneShot.empty(),
        navigateTo = OneShot.empty(),
        showSnackbar = OneShot.empty()
    )

        /**
         * LoadingSucceed sets only a tile field and never touches the loading flags. Those flags
         * are cleared only by LoadingFinished, LoadingFailed or MessageDetailResult.Error. For
         * example, LoadingStarted(isRefreshing = true) gives isLoading true and isRefreshing true;
         * a later LoadingFinished resets both but keeps isError.
         */
        override fun stateReducer(): (UpdateState, Result) -> UpdateState =
            { state, action ->
                when (action) {
                    is UpdateResult.LoadingFailed -> state.copy(isLoading = false, isError = true, isRefreshing = false)
                    is MessageDetailResult.Error -> state.copy(isLoading = false, error = OneShot(action.error), isRefreshing = false)
                    is UpdateResult.LoadingStarted -> state.copy(isLoading = true, isError = false, isRefreshing = action.isRefreshing)
                    UpdateResult.LoadingFinished -> state.copy(isLoading = false, isRefreshing = false)
                    is UpdateResult.LoadingSucceed ->
                        if (action.update != null) {
                            // Only the regular update tile is set here; appUpdate keeps
                            // whatever value it already had.
                            state.copy(
                                update = uiMessageMapper.mapToUpdateTileUiModel(
                                    update = action.update,
                                    translation = action.translation,
                                    userEid = action.activeUserEid,
                                    showTimelineButtons = false,
                                    featureToggleModel = action.featureToggleModel,
                                    networkResponse = action.networkResponse,
                                    pronouns = action.pronounsList
                                )
                            )
                        } else if (action.appUpdate != null) {
                            // This branch runs only when update is null, so update keeps its
                            // previous value; no feature toggle or network response is passed
                            // here.
                            state.copy(
                                appUpdate = uiMessageMapper.mapToAppUpdateTileUiModel(
                                    update = action.appUpdate,
                                    translation = action.translation,
                                    userEid = action.activeUserEid,
                                    showTimelineButtons = false,
                                    pronouns = action.pronounsList
                                )
                            )
                        } else {
                            // A success result that carries neither update nor appUpdate throws
                            // instead of producing a state.
                            throw RuntimeException("Unexpected UpdateResult")
                        }
                    is MessageDetailResult.Navigation -> state.copy(
                        navigateTo = OneShot(action.navigateTo)
                    )
                    is MessageDetailResult.ShowSnackbar ->
                        getSnackbarDataForOptionType(action.optionType, action.pinResult)
                            ?.let {
                                // If no snackbar data exists for this option type and pin result,
                                // the elvis returns the state unchanged.
                                state.copy(
                                    showSnackbar = OneShot(it)
                                )
                            }
                            ?: state
                    // DownloadStarted always queues a snackbar whose message is
                    // downloadStartedText.
                    AttachmentsResult.DownloadStarted ->
                        state.copy(
                            showSnackbar = OneShot(
                                SnackbarData(
                                    message = downloadStartedText
                                )
                            )
                        )
                    is AttachmentsResult.Error -> state.copy(
                        error = OneShot(action.throwable)
                    )
                    else -> {
                        // A result not matched above is logged by class name, so a new result type
                        // shows up in the logs instead of being ignored without trace.
                        logger.report("Unhandled result: ${action::class.java.simpleName}")
                        // A copy with no arguments equals the current state, so nothing on screen
                        // changes.
                        state.copy()
                    }
                }
            }

    /**
     * This overrides the delegated translate. The delegate's translate runs first, then the same
     * message is posted for reload with withTranslation true.
     */
    override fun translate(messageEid: String) {
        messageActionsViewModelDelegate.translate(messageEid)
        loadUpdate(messageEid, withTranslation = true)
    }

    /**
     * This only posts a LoadData action. Both flags default to false, so a plain call is a normal
     * load with no translation.
     */
    fun loadUpdate(
        updateEid: String,
        withTranslation: Boolean = false,
        isRefreshing: Boolean = false
    ) {
        postAction(
            UpdateAction.LoadData(
                updateEid,
                withTranslation,
                isRefreshing = isRefreshing
            )
        )
    }
}
