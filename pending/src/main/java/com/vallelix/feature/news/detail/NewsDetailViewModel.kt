package com.vallelix.feature.news.detail

import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.attachments.AttachmentsResult
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyResult
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.messageactions.PinResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import java.time.LocalDateTime

class NewsDetailViewModel(
    interactor: NewsInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val htmlBodyViewModelDelegate: HtmlBodyViewModelDelegate.Impl,
    private val attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl
) : CoViewModel<Action, Result, NewsItemState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    HtmlBodyViewModelDelegate by htmlBodyViewModelDelegate,
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate {

    /**
     * Each delegate is handed this view model's postAction, so actions it emits go through the
     * same pipeline and reducer as the screen's own actions.
     */
    init {
        messageActionsViewModelDelegate.postAction = ::postAction
        htmlBodyViewModelDelegate.postAction = ::postAction
        attachmentsViewModelDelegate.postAction = ::postAction
    }

    /**
     * Starts with isRefreshing true and no item, so the first render shows loading until a
     * LoadingFinished, LoadingFailed or LoadingSucceed result arrives.
     */
    override val defaultState: NewsItemState
        get() = NewsItemState(
            isRefreshing = true,
            isRefreshHappening = false,
            hasLoadingError = false,
            newsItem = null,
            attachmentMimeTypes = emptyMap(),
            errorSnackbarData = OneShot.empty(),
            optionSnackbarData = OneShot.empty(),
            reactionErrorDialog = OneShot.empty(),
            closeMessageDetailScreen = OneShot.empty(),
            requestStoragePermission = OneShot.empty(),
            shouldCloseForOptions = OneShot.empty(),
            isPublished = false,
            showReactionAndComment = false
        )

    /**
     * Maps every result to a new immutable state; one-time UI events are wrapped in OneShot so
     * they fire once and are not replayed on later state emissions.
     */
    override fun stateReducer(): (prevState: NewsItemState, result: Result) -> NewsItemState =
        { prevState: NewsItemState,
            result: Result ->
            when (result) {
                is MessageDetailResult.Navigation -> {
                    prevState.copy(
                        closeMessageDetailScreen = OneShot(result.navigateTo)
                    )
                }
                is NewsItemResult.LoadingFinished -> {
                    prevState.copy(
                        isRefreshing = false,
                        isRefreshHappening = false
                    )
                }
                is NewsItemResult.LoadingStarted -> {
                    // isRefreshing marks any load in progress, while isRefreshHappening carries
                    // the caller's flag, so a user refresh and an initial load can render
                    // differently. A new attempt also clears an earlier loading error.
                    prevState.copy(
                        isRefreshing = true,
                        isRefreshHappening = result.isRefreshing,
                        hasLoadingError = false
                    )
                }
                is NewsItemResult.LoadingFailed -> {
                    prevState.copy(
                        isRefreshing = false,
                        isRefreshHappening = false,
                        hasLoadingError = true
                    )
                }
                is NewsItemResult.LoadingSucceed -> {
                    // Only file attachments contribute to attachmentMimeTypes, keyed by name. If
                    // two files share a name, toMap keeps the last one's mime type.
                    prevState.copy(
                        newsItem = uiMessageMapper.mapToNewsTileUiModel(
                            message = result.newsItem,
                            activeUserEid = result.activeUserEid,
                            isLoading = false,
                            translation = result.translation,
                            featureToggle = result.featureToggle,
                            networkResponse = result.networkResponse,
                            pronounsList = result.pronounsList
                        ),
                        attachmentMimeTypes = result.newsItem.attachments
                            .filterIsInstance<FileAttachmentModel>()
                            .map { it.name to it.mimeType }
                            .toMap(),
                        isPublished = result.newsItem.status == HasStatusModel.Status.PUBLISHED,
                        showReactionAndComment = result.featureToggle.separateCommentsAndReaction
                    )
                }
                is HtmlBodyResult.RequestStoragePermission -> {
                    prevState.copy(
                        requestStoragePermission = OneShot(Unit)
                    )
                }
                is AttachmentsResult.DownloadStarted -> {
                    prevState.copy(
                        optionSnackbarData = OneShot(
                            SnackbarData(
                                text = downloadStartedText
                            )
                        )
                    )
                }
                is MessageDetailResult.ShowSnackbar -> {
                    // When no snackbar is defined for the option type or pin result, the previous
                    // state is returned unchanged.
                    getSnackbarDataForOptionType(result.optionType, result.pinResult)
                        ?.let { snackbarData ->
                            prevState.copy(
                                optionSnackbarData = OneShot(snackbarData)
                            )
                        }
                        ?: prevState
                }
                is MessageDetailResult.Error -> {
                    prevState.copy(errorSnackbarData = OneShot(result.error))
                }
                // A duplicated message closes the screen through the options close event rather
                // than through the navigation event.
                MessageDetailResult.MessageDuplicated -> {
                    prevState.copy(shouldCloseForOptions = OneShot(Unit))
                }

                else -> {
                    // Unknown results are reported through the logger instead of failing, and the
                    // state is kept as it was.
                    logger.report("Unhandled result: ${result::class.java.simpleName}")
                    prevState.copy()
                }
            }
        }

    /**
     * Loading the item and marking it read are sent as a single action; withTranslation defaults
     * to false so normal loads show the original text.
     */
    fun loadNewsItem(newsEid: String, withTranslation: Boolean = false, isRefreshing: Boolean = false) =
        postAction(NewsItemAction.LoadDataAndRead(messageEid = newsEid, withTranslation, isRefreshing = isRefreshing))

    fun acknowledgeRead(messageEid: String) =
        postAction(NewsItemAction.AcknowledgeRead(messageEid))

    /**
     * Runs the delegate's translate step first, then reloads the item with translation on so the
     * shown content picks up the translated text.
     */
    override fun translate(messageEid: String) {
        messageActionsViewModelDelegate.translate(messageEid)
        loadNewsItem(messageEid, true)
    }
}
