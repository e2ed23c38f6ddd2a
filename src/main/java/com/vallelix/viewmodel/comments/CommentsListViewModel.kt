/*
 * Drives a comments list for one parent item. Public methods turn UI events into actions posted to
 * the CoViewModel pipeline, and stateReducer folds the results that come back into an immutable
 * CommentsListState. Attachment and message-option handling comes from two injected delegate
 * implementations, and their actions are routed into the same pipeline in init. Navigation,
 * snackbar and error events are wrapped in OneShot. Apart from the pipeline state, the class keeps
 * two pieces of mutable state: an init guard and the set of comment ids whose translation was
 * requested.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.mappers.CommentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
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
class CommentsListViewModel @Inject constructor(
    interactor: CommentsListInteractor,
    private val logger: Logger,
    private val commentUiMappers: CommentUiMappers,
    private val stringProvider: StringProvider,
    private val attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl
) :
    CoViewModel<Action, Result, CommentsListState>(interactor),
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate,
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    /**
     * Set on the first init call, so any later init call posts neither a second subscription nor a
     * second first-page load.
     */
    private var isInited = false

    /**
     * Ids are added in translate and removed in removeTranslation. The live set is passed to the
     * mapper on every CommentsLoaded reduction. Because it is a set, repeated translate calls for
     * the same id keep a single entry.
     */
    private val isTranslatingCommentSet = mutableSetOf<String>()

    init {
        // Actions produced by the delegates go through this view model's pipeline
        attachmentsViewModelDelegate.postAction = ::postAction
        messageActionsViewModelDelegate.postAction = ::postAction
    }

    /**
     * The list starts in a loading state with no comments. showComments stays false until a
     * CommentsLoaded result decides whether commenting is enabled.
     */
    override fun getDefaultState() =
        CommentsListState(
            showComments = false,
            isLoading = true,
            isError = false,
            error = OneShot.empty(),
            hasMore = false,
            comments = emptyList(),
            parentRestrictableState = null,
            navigateToAuthor = OneShot.empty(),
            blockNavigateToAnonymizedAuthor = OneShot.empty(),
            showSnackbar = OneShot.empty(),
            navigateTo = OneShot.empty(),
            askForStoragePermission = OneShot.empty(),
            navigateToEditComment = OneShot.empty()
        )

    /**
     * Builds the next state from the previous state plus one result. The reduce label lets the
     * snackbar branch return prevState unchanged when no snackbar data exists for the option type.
     */
    override fun stateReducer() = reduce@{ prevState: CommentsListState, result: Result ->
        when (result) {
            CommentsListResult.LoadingStarted -> {
                // Starting a load clears any earlier error flag, so a retry does not keep showing
                // the failure.
                prevState.copy(isLoading = true, isError = false)
            }
            is CommentsListResult.LoadingFinished -> {
                // Only isLoading and hasMore change here; isError is reset solely by
                // LoadingStarted.
                prevState.copy(isLoading = false, hasMore = result.hasMore)
            }
            CommentsListResult.LoadingFailed -> {
                // Sets only the persistent error flag. The one-shot error event comes from the
                // separate Error result.
                prevState.copy(isError = true)
            }
            is CommentsListResult.Error -> {
                prevState.copy(error = OneShot(result.error))
            }
            is CommentsListResult.CommentsLoaded -> {

                // The feature toggle picks which restriction flag gates commenting:
                // isCommentDisabled when comments and reactions are separate, otherwise the
                // combined flag. A null restrictionState makes either comparison false, because
                // null == false is false, so comments stay hidden until restrictions are known.
                val isCommentingEnabled = if (result.featureToggleModel.separateCommentsAndReaction) {
                    result.restrictionState?.isCommentDisabled == false
                } else {
                    result.restrictionState?.isCommentsAndReactionDisabled == false
                }

                // When commenting is disabled the list is emptied. A null result.comments also
                // becomes an empty list.
                val comments = (if (isCommentingEnabled) result.comments else null) ?: emptyList()

                val restrictionState = result.restrictionState

                prevState.copy(
                    comments = comments.map {
                        // Each comment is mapped with the whole result context plus the current
                        // contents of isTranslatingCommentSet.
                        commentUiMappers.mapToUiModel(
                            it,
                            result.parent,
                            result.network,
                            result.expandedComments,
                            result.translatedComments,
                            result.replies,
                            result.translatedReplies,
                            isTranslatingCommentSet,
                            result.restrictionState,
                            result.featureToggleModel,
                            result.pronounsList,
                            result.isRedesign
                        )
                    },
                    parentRestrictableState = restrictionState,
                    showComments = isCommentingEnabled
                )
            }
            is CommentsListResult.ComposeComment -> {
                // Edit navigation is emitted as one EditCommentData event holding the title, the
                // comment id and the mentioning flag.
                prevState.copy(
                    navigateToEditComment = OneShot(
                        EditCommentData(
                            composeTitle = result.composeTitle,
                            commentEid = result.commentEid,
                            isMentioningEnabled = result.isMentioningEnabled
                        )
                    )
                )
            }
            is CommentsListResult.NavigateToAuthor -> {
                prevState.copy(navigateToAuthor = OneShot(result.authorEid))
            }
            is CommentsListResult.BlockNavigateToAnonymizedAuthor -> {
                // Carries no payload; the event alone signals that navigation to an anonymized
                // author was blocked.
                prevState.copy(blockNavigateToAnonymizedAuthor = OneShot(Unit))
            }
            is MessageDetailResult.ShowSnackbar ->
                prevState.copy(
                    showSnackbar = OneShot(
                        getSnackbarDataForOptionType(result.optionType, result.pinResult) ?: return@reduce prevState
                    )
                )
            is MessageDetailResult.Error -> prevState.copy(error = OneShot(result.error))
            is MessageDetailResult.Navigation -> prevState.copy(navigateTo = OneShot(result.navigateTo))
            is CommentsListResult.Navigation -> prevState.copy(navigateTo = OneShot(result.navigateTo))
            is CommentsListResult.RequestStoragePermission -> prevState.copy(askForStoragePermission = OneShot(Unit))
            is CommentsListResult.FileDownloadStarted -> {
                // Its text comes from stringProvider, while AttachmentsResult.DownloadStarted
                // below uses downloadStartedText.
                prevState.copy(
                    showSnackbar = OneShot(
                        SnackbarData(message = stringProvider.fileDownloadStartedMessage)
                    )
                )
            }

            AttachmentsResult.DownloadStarted -> {
                prevState.copy(
                    showSnackbar = OneShot(
                        SnackbarData(message = downloadStartedText)
                    )
                )
            }
            is AttachmentsResult.Error -> prevState.copy(error = OneShot(result.throwable))
            else -> {
                // Results that no branch matches are reported through the logger by class simple
                // name, and the state is returned as an equal copy.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                prevState.copy()
            }
        }
    }

    /**
     * The data subscription is posted before the request for the first page, which uses offset 0.
     */
    fun init(parentEid: String, commentEid: String?, isRedesign: Boolean) {
        if (isInited) return
        isInited = true

        postAction(
            CommentsListAction.SubscribeForData(
                parentEid = parentEid,
                parentCommentEid = commentEid,
                isRedesign = isRedesign
            )
        )

        loadMore(parentEid, commentEid, offset = 0)
    }

    /**
     * The offset goes into LoadData unchanged.
     */
    fun loadMore(parentEid: String, commentEid: String?, offset: Int) {
        postAction(CommentsListAction.LoadData(parentEid, commentEid, offset))
    }

    fun expandComment(comment: Message) {
        // Only the comment's eid is sent in the action.
        postAction(CommentsListAction.ExpandComment(comment.eid))
    }

    fun onAuthorClicked(networkEid: String, authorEid: String) {
        postAction(CommentsListAction.NavigateToAuthor(networkEid, authorEid))
    }

    fun previewFile(model: AttachmentUiModel.File) {
        // Only the URL, file name and MIME type of the attachment are forwarded.
        postAction(CommentsListAction.PreviewFile(model.fileUrl, model.fileName, model.mimeType))
    }


    fun deleteComment(networkEid: String, commentEid: String) {
        postAction(CommentsListAction.DeleteComment(networkEid, commentEid))
    }

    fun onEditComment(parentEid: String, commentEid: String) {
        // Editing reuses OpenComposeComment with the existing comment's id.
        postAction(CommentsListAction.OpenComposeComment(parentEid, commentEid))
    }

    fun translate(parentEid: String, commentEid: String, targetLanguage: String?) {
        // The id is recorded before the translation action is posted.
        isTranslatingCommentSet += commentEid
        postAction(CommentsListAction.TranslateComment(parentEid, commentEid, targetLanguage))
    }

    fun removeTranslation(parentEid: String, commentEid: String) {
        // Removing an id that is not in the set leaves the set unchanged.
        isTranslatingCommentSet.remove(commentEid)
        postAction(CommentsListAction.RemoveTranslation(parentEid, commentEid))
    }

    fun changeReaction(
        reactable: Reactable,
        reactionType: ReactableModel.ReactionType,
        reacted: Boolean
    ) {
        // The action takes reacted before reactionType, which is the reverse of this method's
        // parameter order.
        postAction(CommentsListAction.ChangeReaction(reactable.eid, reacted, reactionType))
    }

    /**
     * Overrides the delegated member so that URL clicks go through this view model's own action.
     */
    override fun handleUrlClick(url: String) {
        postAction(CommentsListAction.HandleUrlClick(url))
    }

    override fun applyMessageAction(
        analytics: AnalyticsWrapper,
        actionData: MessageOptionsFragment.ActionsListener.ActionData
    ) {
        // Forwards to the same delegate instance that the interface delegation uses.
        messageActionsViewModelDelegate.applyMessageAction(analytics, actionData)
    }
}
