/*
 * Holds the state of a single news item screen and updates it from actions and results. Public
 * methods and the three delegates all post actions through one postAction. Every Result that
 * reaches stateReducer is folded into a new immutable NewsItemState. Class delegation lets the
 * delegates supply their interface methods directly, and only translate is overridden here.
 * Loading results switch the isLoading, isRefreshing and isError flags. A successful load maps the
 * domain item to a UI model and derives the attachment and author data, while one-time events
 * travel as OneShot values.
 */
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
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import javax.inject.Inject

@HiltViewModel
class NewsDetailViewModel @Inject constructor(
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
     * Points each delegate's postAction at this view model's own, so actions the delegates raise
     * enter the same pipeline as actions posted from this class.
     */
    init {
        messageActionsViewModelDelegate.postAction = ::postAction
        htmlBodyViewModelDelegate.postAction = ::postAction
        attachmentsViewModelDelegate.postAction = ::postAction
    }

    /**
     * Starts with isLoading true and no item, so the first render shows loading until a
     * LoadingFinished, LoadingFailed or LoadingSucceed result arrives.
     */
    override fun getDefaultState(): NewsItemState =
        NewsItemState(
            isLoading = true,
            isRefreshing = false,
            isError = false,
            newsItem = null,
            attachmentNameToMimeTypeMap = emptyMap(),
            error = OneShot.empty(),
            toast = OneShot.empty(),
            showSnackbar = OneShot.empty(),
            askForStoragePermission = OneShot.empty(),
            navigateTo = OneShot.empty(),
            showAuthorContainer = false,
            showDuplicationInProgress = OneShot.empty(),
            isSeparateCommentsAndReactionsEnabled = false
        )

    override fun stateReducer(): (prevState: NewsItemState, result: Result) -> NewsItemState =
        { prevState: NewsItemState,
            result: Result ->
            when (result) {
                is MessageDetailResult.Navigation -> {
                    // A new OneShot is built for each navigation result, so two navigations to the
                    // same target still give two separate event values.
                    prevState.copy(
                        navigateTo = OneShot(result.navigateTo)
                    )
                }
                is NewsItemResult.LoadingFinished -> {
                    // Clears both progress flags but leaves isError and newsItem as they were.
                    prevState.copy(
                        isLoading = false,
                        isRefreshing = false
                    )
                }
                is NewsItemResult.LoadingStarted -> {
                    // isLoading marks any load in progress, while isRefreshing carries
                    // the caller's flag, so a user refresh and an initial load can render
                    // differently. A new attempt also clears an earlier loading error.
                    prevState.copy(
                        isLoading = true,
                        isRefreshing = result.isRefreshing,
                        isError = false
                    )
                }
                is NewsItemResult.LoadingFailed -> {
                    // The previous newsItem is kept, so a failed refresh still holds the content
                    // that was loaded before.
                    prevState.copy(
                        isLoading = false,
                        isRefreshing = false,
                        isError = true
                    )
                }
                is NewsItemResult.LoadingSucceed -> {
                    // Leaves isLoading and isRefreshing untouched, since only LoadingFinished and
                    // LoadingFailed clear them. Only FileAttachmentModel entries reach the
                    // name-to-MIME map. For example, a file "a.pdf" with "application/pdf" plus a
                    // non-file attachment gives {"a.pdf" to "application/pdf"}. If two files share
                    // a name, toMap keeps the later one. The author container is shown only for
                    // PUBLISHED items.
                    prevState.copy(
                        newsItem = uiMessageMapper.mapToNewsTileUiModel(
                            model = result.newsItem,
                            userEid = result.activeUserEid,
                            showTimelineButtons = false,
                            translation = result.translation,
                            featureToggleModel = result.featureToggle,
                            network = result.networkResponse,
                            pronouns = result.pronounsList
                        ),
                        attachmentNameToMimeTypeMap = result.newsItem.attachments
                            .filterIsInstance<FileAttachmentModel>()
                            .map { it.name to it.mimeType }
                            .toMap(),
                        showAuthorContainer = result.newsItem.status == HasStatusModel.Status.PUBLISHED,
                        isSeparateCommentsAndReactionsEnabled = result.featureToggle.separateCommentsAndReaction
                    )
                }
                is HtmlBodyResult.RequestStoragePermission -> {
                    // Emits a one-time request so the UI can ask for storage permission.
                    prevState.copy(
                        askForStoragePermission = OneShot(Unit)
                    )
                }
                is AttachmentsResult.DownloadStarted -> {
                    // Every download start produces a snackbar with the same fixed text.
                    prevState.copy(
                        showSnackbar = OneShot(
                            SnackbarData(
                                message = downloadStartedText
                            )
                        )
                    )
                }
                is MessageDetailResult.ShowSnackbar -> {
                    // When the option type and pin result map to no snackbar data, the same
                    // prevState instance is returned and nothing is shown.
                    getSnackbarDataForOptionType(result.optionType, result.pinResult)
                        ?.let { snackbarData ->
                            prevState.copy(
                                showSnackbar = OneShot(snackbarData)
                            )
                        }
                        ?: prevState
                }
                is MessageDetailResult.Error -> {
                    // The error is passed through as a one-time event and does not set isError,
                    // which is reserved for loading failures.
                    prevState.copy(error = OneShot(result.error))
                }
                // A duplicated message shows the duplication in progress rather than navigating.
                MessageDetailResult.MessageDuplicated -> {
                    prevState.copy(showDuplicationInProgress = OneShot(Unit))
                }

                else -> {
                    // Unknown results are reported rather than thrown, so a result type added
                    // without a branch here leaves the screen state unchanged.
                    logger.report("Unhandled result: ${result::class.java.simpleName}")
                    prevState.copy()
                }
            }
        }

    /**
     * With the defaults this is a plain load, neither translated nor a refresh. The action both
     * loads the item and marks it as read.
     */
    fun loadNewsItem(newsEid: String, withTranslation: Boolean = false, isRefreshing: Boolean = false) =
        postAction(NewsItemAction.LoadDataAndRead(messageEid = newsEid, withTranslation, isRefreshing = isRefreshing))

    /**
     * Posts only the read acknowledgement and does not reload the item.
     */
    fun acknowledgeRead(messageEid: String) =
        postAction(NewsItemAction.AcknowledgeRead(messageEid))

    /**
     * Runs the delegate's translate first and then reloads the item with withTranslation set to
     * true and isRefreshing left false.
     */
    override fun translate(messageEid: String) {
        messageActionsViewModelDelegate.translate(messageEid)
        loadNewsItem(messageEid, true)
    }
}
