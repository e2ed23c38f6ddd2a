/*
 * Runs a comment-thread detail screen: its public methods post actions to the CoViewModel base,
 * and stateReducer folds each returned Result into a new immutable CommentThreadState.
 * Message-action and attachment behaviour comes from two delegates. The class exposes them through
 * interface delegation and, in init, points their postAction at its own, so their actions flow
 * through the same pipeline. One-time events such as navigation, errors, snackbars and permission
 * requests are stored as OneShot values. Loading results switch the loading, refreshing and error
 * flags, and a successful load maps the domain comment to a UI model.
 */
package com.vallelix.feature.threads

import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.mappers.CommentUiMappers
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
class ThreadDetailViewModel @Inject constructor(
    interactor: ThreadInteractor,
    private val commentUiMapper: CommentUiMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl
) : CoViewModel<Action, Result, CommentThreadState>(interactor), MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate {

    init {
        // Both delegates send their actions through this view model's postAction, so their
        // MessageDetailResult and AttachmentsResult values reach this reducer.
        messageActionsViewModelDelegate.postAction = ::postAction
        attachmentsViewModelDelegate.postAction = ::postAction
    }

    /**
     * Arguments are positional: one true flag, two false flags, two nulls and five empty OneShot
     * slots. Their order must match the CommentThreadState constructor.
     */
    override fun getDefaultState() = CommentThreadState(
            true,
            false,
            false,
            null,
            null,
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty()
        )

    /**
     * Each branch returns a copy of the previous state. ShowSnackbar returns the previous instance
     * unchanged when getSnackbarDataForOptionType yields null.
     */
    override fun stateReducer(): (CommentThreadState, Result) -> CommentThreadState = { previousState, result ->
        when (result) {
            is CommentThreadResult.LoadingStarted -> previousState.copy(
                isLoading = true,
                isRefreshing = result.isRefreshing,
                isError = false
            )
            // Unlike LoadingStarted, this branch leaves isError untouched, so an earlier failure
            // flag stays set.
            CommentThreadResult.LoadingFinished -> previousState.copy(
                isLoading = false,
                isRefreshing = false
            )
            is CommentThreadResult.LoadingFailed -> previousState.copy(
                isLoading = false,
                isRefreshing = false,
                isError = true
            )
            is CommentThreadResult.LoadingSucceed -> previousState.copy(
                comment = result.comment?.let {
                    // Nulls and true are passed at fixed positions. A null comment is not skipped:
                    // the elvis branch throws a RuntimeException from inside the reducer.
                    commentUiMapper.mapToUiModel(
                        it,
                        null,
                        result.networkResponse,
                        true,
                        result.translation,
                        null,
                        result.featureToggleModel,
                        result.pronounsList,
                        result.isRedesign
                    )
                } ?: throw RuntimeException("Unexpected ThreadResult")
            )
            is CommentThreadResult.ParentLoaded -> previousState.copy(
                parent = result.parent
            )
            is CommentThreadResult.EditComment -> previousState.copy(
                navigateToEditCommentScreen = OneShot(
                    CommentThreadState.NavigateToEditCommentScreen(
                        result.commentEid,
                        result.composeTitle,
                        result.isMentioningEnabled
                    )
                )
            )
            is MessageDetailResult.Error -> previousState.copy(
                error = OneShot(result.error)
            )
            is MessageDetailResult.Navigation -> previousState.copy(
                navigateTo = OneShot(result.navigateTo)
            )
            is MessageDetailResult.ShowSnackbar -> getSnackbarDataForOptionType(result.optionType, result.pinResult)
                ?.let { OneShot(it) }
                ?.let { snackbarEvent ->
                    previousState.copy(
                        showSnackbar = snackbarEvent
                    )
                }
                ?: previousState
            is MessageDetailResult.RequestStoragePermission -> previousState.copy(
                askForStoragePermission = OneShot(Unit)
            )
            // DownloadStarted is matched by equality as an object, not by type, and it reuses the
            // same showSnackbar slot as ShowSnackbar.
            AttachmentsResult.DownloadStarted -> previousState.copy(
                showSnackbar = OneShot(SnackbarData(message = downloadStartedText))
            )
            is AttachmentsResult.Error -> previousState.copy(
                error = OneShot(result.throwable)
            )
            else -> {
                // Unknown results are reported and then ignored. copy() returns an equal state, so
                // no fields change.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                previousState.copy()
            }
        }
    }

    /**
     * Notifies the delegate first, then reloads the thread with translation on and no parent id.
     */
    fun translate(messageEid: String, showProgress: Boolean) {
        messageActionsViewModelDelegate.translate(messageEid)
        loadThread(messageEid, null, translate = true, showProgress = showProgress)
    }

    fun loadThread(
        commentEid: String,
        parentEid: String?,
        forceRefresh: Boolean = false,
        translate: Boolean = false,
        showProgress: Boolean
    ) {
        // isRefreshing is true if either flag is set; for example, forceRefresh=false and
        // showProgress=true gives true. isRedesign is always false from this method.
        postAction(
            CommentThreadAction.LoadData(
                messageEid = commentEid,
                parentEid = parentEid,
                withTranslation = translate,
                isRefreshing = forceRefresh || showProgress,
                isRedesign = false
            )
        )
    }

    /**
     * Argument order is parentEid, then commentEid. The matching EditComment result fills
     * navigateToEditCommentScreen.
     */
    fun editComment(parentEid: String, commentEid: String) {
        postAction(CommentThreadAction.EditComment(parentEid, commentEid))
    }
}
