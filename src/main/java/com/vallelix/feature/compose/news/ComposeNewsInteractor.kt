package com.vallelix.feature.compose.news

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toZonedDateTime
import com.vallelix.feature.compose.news.ComposeNewsAction.AllowCommentAndReactionChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.AttachMediaClicked
import com.vallelix.feature.compose.news.ComposeNewsAction.BackPressed
import com.vallelix.feature.compose.news.ComposeNewsAction.BodyTextChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.DeleteAttachment
import com.vallelix.feature.compose.news.ComposeNewsAction.DiscardChanges
import com.vallelix.feature.compose.news.ComposeNewsAction.IsAcknowledgeableChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.LoadDefaultRecipient
import com.vallelix.feature.compose.news.ComposeNewsAction.LoadNews
import com.vallelix.feature.compose.news.ComposeNewsAction.LoadRecipient
import com.vallelix.feature.compose.news.ComposeNewsAction.OnBackClick
import com.vallelix.feature.compose.news.ComposeNewsAction.PublishDateSelected
import com.vallelix.feature.compose.news.ComposeNewsAction.RemoveRecipient
import com.vallelix.feature.compose.news.ComposeNewsAction.SaveHeaderBackground
import com.vallelix.feature.compose.news.ComposeNewsAction.SetLoseFormattingAcknowledged
import com.vallelix.feature.compose.news.ComposeNewsAction.TitleTextChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleCommentable
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleReactable
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleScheduledPublication
import com.vallelix.feature.compose.news.ComposeNewsResult.CloseScreen
import com.vallelix.feature.compose.news.ComposeNewsResult.Error
import com.vallelix.feature.compose.news.ComposeNewsResult.HideKeyboard
import com.vallelix.feature.compose.news.ComposeNewsResult.HideUnsavedChangesDialog
import com.vallelix.feature.compose.news.ComposeNewsResult.LoadDefaultRecipientSuccess
import com.vallelix.feature.compose.news.ComposeNewsResult.LoadNewsSuccess
import com.vallelix.feature.compose.news.ComposeNewsResult.LoadRecipientSuccess
import com.vallelix.feature.compose.news.ComposeNewsResult.RemoveRecipientSuccess
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowAttachmentOptions
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowDiscardMessageDialog
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowSaveMessageProgress
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowSendingFailure
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowUnsavedChangesDialog
import com.vallelix.feature.compose.news.ComposeNewsResult.ToggleScheduledPublicationSuccess
import com.vallelix.feature.header.CoverImageInteractor
import com.vallelix.feature.options.AttachmentOption
import com.vallelix.feature.uploads.UploadsAction
import com.vallelix.feature.uploads.UploadsInteractorDelegate
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.news.ComposeNewsRepository
import com.vallelix.storage.repository.news.RestrictionState
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.usecase.news.ComposeNewsUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class ComposeNewsInteractor(
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    private val composeNewsRepository: ComposeNewsRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val composeNewsUseCase: ComposeNewsUseCase,
    private val coverImageInteractor: CoverImageInteractor,
    private val uploadsInteractorDelegate: UploadsInteractorDelegate,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val logger: Logger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val networkRepository: NetworkRepositoryCo,
    private val userRepository: UserRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {

    /**
     * Every action type gets its own branch, and most use transformLatest, so a new action of a
     * type cancels the unfinished work of the previous one. For text changes only the latest title
     * or body gets saved. DeleteAttachment uses flatMapMerge instead, so several deletions can run
     * at once and none cancels another. Upload actions go to the uploads delegate, which runs
     * beside these branches.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            action.filterIsInstance<ComposeNewsAction.OnBackClick>().transformLatest { emitAll(onBackClick(it)) },
            action.filterIsInstance<ComposeNewsAction.LoadNews>().transformLatest { emitAll(loadNews(it)) },
            action.filterIsInstance<ComposeNewsAction.ToggleScheduledPublication>().transformLatest {
                emitAll(toggleScheduledPublication(it))
            },
            action.filterIsInstance<ComposeNewsAction.SendClicked>().transformLatest { emitAll(sendMessage(it)) },
            action.filterIsInstance<ComposeNewsAction.BackPressed>().transformLatest { emitAll(onBackPressed(it)) },
            action.filterIsInstance<ComposeNewsAction.DiscardChanges>().transformLatest { emitAll(discardChanges(it)) },
            action.filterIsInstance<ComposeNewsAction.CancelUnsavedChangesDialog>()
                .transformLatest { emitAll(cancelUnsavedChangesDialog()) },
            action.filterIsInstance<ComposeNewsAction.CloseScreen>()
                .transformLatest { emit(CloseScreen) },
            action.filterIsInstance<ComposeNewsAction.LoadDefaultRecipient>()
                .transformLatest { emitAll(loadDefaultRecipient(it)) },
            action.filterIsInstance<ComposeNewsAction.RemoveRecipient>()
                .transformLatest { emitAll(removeRecipient(it)) },
            action.filterIsInstance<ComposeNewsAction.LoadRecipient>()
                .transformLatest { emitAll(loadRecipient(it)) },
            action.filterIsInstance<ComposeNewsAction.DeleteAttachment>().flatMapMerge {
                deleteAttachment(it)
            },
            action.filterIsInstance<ComposeNewsAction.TitleTextChanged>()
                .transformLatest { emitAll(titleTextChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.BodyTextChanged>()
                .transformLatest { emitAll(bodyTextChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.ToggleReactable>()
                .transformLatest { emitAll(toggleReactable(it)) },
            action.filterIsInstance<ComposeNewsAction.ToggleCommentable>()
                .transformLatest { emitAll(toggleCommentable(it)) },
            action.filterIsInstance<ComposeNewsAction.AllowCommentAndReactionChanged>()
                .transformLatest { emitAll(allowCommentAndReactionChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.IsAcknowledgeableChanged>()
                .transformLatest { emitAll(acknowledgeableChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.SaveHeaderBackground>()
                .transformLatest { emitAll(saveHeaderImage(it)) },
            action.filterIsInstance<ComposeNewsAction.PublishDateSelected>()
                .transformLatest { emitAll(savePublishDate(it)) },
            action.filterIsInstance<ComposeNewsAction.SetLoseFormattingAcknowledged>()
                .transformLatest { emitAll(loseFormattingAcknowledged(it)) },
            action.filterIsInstance<ComposeNewsAction.AttachMediaClicked>()
                .transformLatest { emitAll(attachMediaClicked(it)) },
            uploadsInteractorDelegate.actionProcessor(
                action.filterIsInstance<UploadsAction>()
            )
        )

    private fun onBackClick(click: OnBackClick): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        emit(
            when {
                // Any upload below progress 1 is still running. This check comes before the change
                // check, so the user is warned about unsaved changes even when the text is
                // unchanged.
                composeNewsRepository.getNewsByEid(click.newsEid).uploads.any { it.progress < 1 } -> {
                    ShowUnsavedChangesDialog
                }

                // With no original message this is a new draft, and the elvis makes it count as
                // changed. A draft with no original therefore always asks before discarding. The
                // screen closes at once only when an edited message is unchanged.
                click.originalMessage?.hasChanged(composeNewsRepository.getNewsByEid(click.newsEid)) ?: true -> {
                    ShowDiscardMessageDialog(true)
                }

                else -> {
                    // The local draft is deleted before the screen closes, so an unchanged edit
                    // leaves no draft behind.
                    composeNewsRepository.deleteNews(click.newsEid)
                    CloseScreen
                }
            }
        )
    }

    private fun cancelUnsavedChangesDialog(): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        emit(HideUnsavedChangesDialog)
    }

    private fun discardChanges(discardChanges: DiscardChanges): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        // The draft is removed first, then CloseScreen is emitted. The screen never closes while
        // the draft remains stored.
        composeNewsRepository.deleteNews(discardChanges.messageEid)
        emit(CloseScreen)
    }

    /**
     * This emits a new LoadNewsSuccess each time any of the four sources changes: the draft, the
     * active network, the active user or the feature toggles. No result comes until each source
     * has emitted at least once. The user source holds back until a user is present.
     */
    private fun loadNews(loadNews: LoadNews): Flow<ComposeNewsResult> =
        combine<_, _, _, _, ComposeNewsResult>(
            composeNewsRepository.getInitializedNewsByEidFlow(loadNews.newsEid),
            networkRepository.getActiveNetworkFlow(),
            userRepository.getActiveUserFlow().filterSome(),
            featureToggleRepositoryCo.getCombinedTogglesFlow()
        ) { news, networkConfig, user, toggles ->
            LoadNewsSuccess(
                ComposeNewsData(
                    news,
                    networkConfig,
                    user,
                    toggles.activateHeaderCoverImages
                )
            )
        }.onStart {
            // When editing an existing message, the message is fetched and copied into the draft
            // once, before the combined flow starts collecting. If the fetch fails, catch emits
            // Error and no LoadNewsSuccess follows.
            if (loadNews.originalMessageEid != null) {
                val message = loadMessageUseCase.execute(getNetworkEid(), loadNews.originalMessageEid).await()
                composeNewsRepository.addMessage(message, loadNews.newsEid, message.isFromSameNetwork)
            }
        }.catch { e ->
            emit(Error(e))
        }
            .flowOn(ioDispatcher)

    /**
     * Like the other save handlers below, this writes to the repository and emits nothing. The
     * screen learns of the change through the draft flow collected in loadNews.
     */
    private fun savePublishDate(selectPublishDate: PublishDateSelected) = flow<ComposeNewsResult> {
        composeNewsRepository.savePublishDate(selectPublishDate.newsEid, selectPublishDate.selectedDate.toZonedDateTime())
    }.flowOn(ioDispatcher)

    private fun saveHeaderImage(saveHeaderBackground: SaveHeaderBackground) = flow<ComposeNewsResult> {
        composeNewsRepository.saveHeaderImage(
            saveHeaderBackground.newsEid,
            saveHeaderBackground.headerBackgroundEid
        )
    }.flowOn(ioDispatcher)

    private fun acknowledgeableChanged(isAcknowledgeableChanged: IsAcknowledgeableChanged) = flow<ComposeNewsResult> {
        composeNewsRepository.saveAcknowledgeable(
            isAcknowledgeableChanged.newsEid,
            isAcknowledgeableChanged.checked
        )
    }.flowOn(ioDispatcher)

    private fun allowCommentAndReactionChanged(allowCommentAndReactionChanged: AllowCommentAndReactionChanged) = flow<ComposeNewsResult> {
        composeNewsRepository.saveRestrictionState(
            allowCommentAndReactionChanged.newsEid,
            RestrictionState.CommentableAndReactable(allowCommentAndReactionChanged.checked)
        )
    }.flowOn(ioDispatcher)

    private fun toggleCommentable(toggleCommentable: ToggleCommentable) = flow<ComposeNewsResult> {
        composeNewsRepository.saveRestrictionState(
            toggleCommentable.newsEid,
            RestrictionState.Commentable(toggleCommentable.isCommentable)
        )
    }.flowOn(ioDispatcher)

    private fun toggleReactable(toggleReactable: ToggleReactable) = flow<ComposeNewsResult> {
        composeNewsRepository.saveRestrictionState(
            toggleReactable.newsEid,
            RestrictionState.Reactable(toggleReactable.isReactable)
        )
    }.flowOn(ioDispatcher)

    private fun onBackPressed(closeScreen: BackPressed): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        // HideKeyboard is emitted before the repository read, so the keyboard closes even if the
        // read takes time.
        emit(HideKeyboard)
        val news = composeNewsRepository.getInitializedNewsByEidFlow(closeScreen.newsEid).first()
        // Confirmation is needed if the draft has content or any upload is still running.
        // Otherwise ShowDiscardMessageDialog(false) is emitted.
        val needsConfirmation = hasContent(news) || hasNotFinishedUploads(news)
        emit(ShowDiscardMessageDialog(needsConfirmation))
    }.flowOn(ioDispatcher)

    private fun titleTextChanged(titleTextChanged: TitleTextChanged) = flow<ComposeNewsResult> {
        composeNewsRepository.saveTitle(titleTextChanged.newsEid, titleTextChanged.title)
    }.flowOn(ioDispatcher)

    private fun bodyTextChanged(bodyTextChanged: BodyTextChanged) = flow<ComposeNewsResult> {
        composeNewsRepository.saveBody(bodyTextChanged.newsEid, bodyTextChanged.body)
    }.flowOn(ioDispatcher)

    private fun loseFormattingAcknowledged(setLoseFormattingAcknowledged: SetLoseFormattingAcknowledged) = flow<ComposeNewsResult> {
        composeNewsRepository.saveLoseFormattingAcknowledged(
            setLoseFormattingAcknowledged.newsEid,
            setLoseFormattingAcknowledged.acknowledged
        )
    }.flowOn(ioDispatcher)

    /**
     * getNetworkEid() is called when the flow is built, not when it is collected. If no network
     * eid is stored, it throws right away, outside the catch below.
     */
    private fun loadDefaultRecipient(defaultRecipient: LoadDefaultRecipient): Flow<ComposeNewsResult> =
        loadDefaultRecipientUseCase.executeCo(getNetworkEid(), MessageModel.Type.NEWS)
            .flowOn(ioDispatcher)
            .map<_, ComposeNewsResult> { recipient ->
                LoadDefaultRecipientSuccess(
                    defaultRecipient.newsEid,
                    recipient.recipient.recipientEid,
                    recipient.recipient.name
                )
            }.catch { e ->
                logger.reportWithoutTrace("loading default recipient", e)
                // A failure is logged and turned into an Error result, so the action branch stays
                // alive.
                emit(Error(e))
            }

    private fun loadRecipient(loadRecipient: LoadRecipient) =
        loadRecipientUseCase.executeCo(getNetworkEid(), loadRecipient.recipientEid, MessageModel.Type.NEWS)
            .onStart {
                // A recipient the caller already picked is emitted first, so the screen can show
                // it before the use case returns. A null pick is dropped by filterNotNull below.
                loadRecipient.selectedRecipient?.let { emit(it) }
            }.filterNotNull()
            .map<_, ComposeNewsResult> { newsRecipient ->
                if (loadRecipient.recipientHeaderImages != null
                    && loadRecipient.editMessage?.isFromSameRecipient(loadRecipient.recipientEid) == false
                ) {
                    // The cover image is cleared only when header images exist and the edited
                    // message belongs to a different recipient. For a new draft, editMessage is
                    // null, the comparison gives null rather than false, and the image is kept.
                    composeNewsRepository.getNewsByEid(loadRecipient.newsEid).coverImageEid?.let {
                        coverImageInteractor.removeEmptyCoverImage(getNetworkEid(), loadRecipient.recipientEid, it)
                    }
                }
                // The map runs once per emitted recipient, so with a preselected recipient this
                // result comes twice: first for the preselected recipient, then for the loaded
                // one.
                LoadRecipientSuccess(
                    newsEid = loadRecipient.newsEid,
                    selectedNewsRecipient = newsRecipient,
                    isAcknowledgeable = newsRecipient.isAcknowledgeable,
                    editMessage = loadRecipient.editMessage,
                    isLoseFormattingAcknowledged = loadRecipient.isLoseFormattingAcknowledged,
                    headerCoverImageEid = loadRecipient.recipientHeaderImages?.headerCoverImageEid,
                    totalBackgroundsCount = loadRecipient.recipientHeaderImages?.totalBackgroundsCount,
                    activeNetworkEid = loadRecipient.activeNetworkEid,
                    defaultCoverImageDrawable = loadRecipient.headerCoverImageInfo.defaultCoverImageDrawable,
                    placeholderCoverImageDrawable = loadRecipient.headerCoverImageInfo.placeholderCoverImageDrawable
                )
            }.catch { e ->
                emit(Error(e))
            }
            .flowOn(ioDispatcher)

    /**
     * The recipient is removed in the UI state only; nothing here touches the repository.
     */
    private fun removeRecipient(removeRecipient: RemoveRecipient) = flowOf(removeRecipient)
        .map {
            RemoveRecipientSuccess(
                it.newsEid
            )
        }
        .flowOn(ioDispatcher)

    private fun attachMediaClicked(attachMediaClicked: AttachMediaClicked) = flow {
        val attachmentOptions = mutableSetOf<AttachmentOption>()
        attachmentOptions.add(AttachmentOption.ImageCamera)
        attachmentOptions.add(AttachmentOption.ImageGallery)
        // Options are kept in a set in the order they are added: camera, gallery, video gallery,
        // file.
        val news = composeNewsRepository.getNewsByEidFlow(attachMediaClicked.newsEid).first()
        // Only one video per news: the video gallery is disabled once a video is uploading or attached
        val isImageOrVideoUploading = news.uploads.any { it.uploadType == "video" }
            || news.attachments.any { it is VideoModel }
        // VideoGallery carries an enabled flag. It is false when a video is uploading or already
        // attached.
        attachmentOptions.add(AttachmentOption.VideoGallery(!isImageOrVideoUploading))
        attachmentOptions.add(AttachmentOption.Attachment)
        emit(ShowAttachmentOptions(attachmentOptions))
    }.flowOn(ioDispatcher)

    /**
     * There is no flowOn here, so the delete runs on the collector's dispatcher.
     */
    private fun deleteAttachment(deleteAttachment: DeleteAttachment) = flow<ComposeNewsResult> {
        composeNewsRepository.deleteAttachment(deleteAttachment.newsEid, deleteAttachment.attachmentEid)
    }

    /**
     * Null results from the use case are dropped, so only real send outcomes become SendSuccess.
     */
    private fun sendMessage(sendClicked: ComposeNewsAction.SendClicked) =
        composeNewsUseCase.execute(getNetworkEid(), sendClicked.newsEid, sendClicked.editing).filterNotNull()
            .map<_, ComposeNewsResult> {
                ComposeNewsResult.SendSuccess(it)
            }
            .onStart {
                // Progress is shown before the use case starts. canGoBack stays true so the user
                // can leave while sending.
                emit(
                    ShowSaveMessageProgress(
                        canGoBack = true
                    )
                )
            }
            .catch {
                // Any failure ends this send with ShowSendingFailure. The original exception is
                // not passed on to the screen.
                emit(
                    ShowSendingFailure(
                        canGoBack = true
                    )
                )
            }
            .flowOn(ioDispatcher)

    private fun toggleScheduledPublication(toggleScheduledPublication: ToggleScheduledPublication) = flow<ComposeNewsResult> {
        emit(
            ToggleScheduledPublicationSuccess(
                isEnabled = toggleScheduledPublication.isEnabled,
                isEditMode = toggleScheduledPublication.isEditMode
            )
        )
    }.flowOn(ioDispatcher)

    /**
     * This throws IllegalStateException when no network eid is stored. Callers build their flows
     * around it, so a missing value fails before any result is emitted.
     */
    private fun getNetworkEid(): String {
        return sharedStorageUtils.getNetworkEid() ?: error("networkEid is null")
    }

    /**
     * This deletes the draft outside the action stream, without emitting a result.
     */
    fun clearComposerState(newsEid: String) {
        composeNewsRepository.deleteNews(newsEid)
    }
}
