/*
 * Turns the news composer's actions into results for the screen, keeping all draft state in the
 * compose-news repository and keyed by the news eid each action carries. actionProcessor splits
 * the single action stream by type and hands each branch to a handler that builds a cold flow.
 * Most handlers write one field of the draft and emit nothing. Others emit results, read the draft
 * once, load recipients or send the news. The network eid comes from shared storage on every
 * access and throws when absent, so recipient loading and sending depend on it being set.
 */
package com.vallelix.feature.compose.news

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.compose.news.ComposeNewsAction.AllowCommentAndReactionChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.AttachMediaClicked
import com.vallelix.feature.compose.news.ComposeNewsAction.BackPressed
import com.vallelix.feature.compose.news.ComposeNewsAction.BodyTextChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.CancelUnsavedChangesDialog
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
import com.vallelix.feature.compose.news.ComposeNewsAction.SendClicked
import com.vallelix.feature.compose.news.ComposeNewsAction.SetLoseFormattingAcknowledged
import com.vallelix.feature.compose.news.ComposeNewsAction.TitleTextChanged
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleAttachMenuVisibility
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleCommentable
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleReactable
import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleScheduledPublication
import com.vallelix.feature.compose.news.ComposeNewsResult.CloseScreen
import com.vallelix.feature.compose.news.ComposeNewsResult.Error
import com.vallelix.feature.compose.news.ComposeNewsResult.HideKeyboard
import com.vallelix.feature.compose.news.ComposeNewsResult.HideUnsavedChangesDialog
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowAttachmentOptions
import com.vallelix.feature.compose.news.ComposeNewsResult.ShowDiscardMessageDialog
import com.vallelix.feature.header.CoverImageInteractor
import com.vallelix.feature.options.AttachmentOption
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
import java.time.ZoneId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * The interactor keeps no mutable state of its own; every handler reads or writes the repository,
 * so two actions naming the same news eid act on the same draft. Helpers such as OnBackClickFlow
 * and LoadNewsCombiner are passed this interactor and the flow's collector.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ComposeNewsInteractor(
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    internal val composeNewsRepository: ComposeNewsRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val composeNewsUseCase: ComposeNewsUseCase,
    private val coverImageInteractor: CoverImageInteractor,
    private val uploadsInteractorDelegate: UploadsInteractorDelegate,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    internal val loadMessageUseCase: LoadMessageUseCase,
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
     * at once and none cancels another. Cover image and upload actions go to their interactors,
     * which run beside these branches.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            flow<OnBackClick> { action.collect(OnBackClickFilter(this)) }
                .transformLatest<OnBackClick, ComposeNewsResult> { onBackClickFlow(it, this@ComposeNewsInteractor) },
            action.filterIsInstance<LoadNews>().transformLatest { emitAll(loadNews(it)) },
            flow<ToggleScheduledPublication> { action.collect(ToggleScheduledPublicationFilter(this)) }
                .transformLatest<ToggleScheduledPublication, ComposeNewsResult> { toggleScheduledPublicationFlow(it, this@ComposeNewsInteractor) },
            flow<SendClicked> { action.collect(SendClickedFilter(this)) }
                .transformLatest<SendClicked, ComposeNewsResult> { sendClickedFlow(it, this@ComposeNewsInteractor) },
            action.filterIsInstance<BackPressed>().transformLatest { emitAll(onBackPressed(it)) },
            ActionProcessorDiscardChangesFlow(action)
                .transformLatest<DiscardChanges, ComposeNewsResult> { discardChangesFlow(it, this@ComposeNewsInteractor) },
            flow<CancelUnsavedChangesDialog> { action.collect(CancelUnsavedChangesDialogFilter(this)) }
                .transformLatest<CancelUnsavedChangesDialog, ComposeNewsResult> { cancelUnsavedChangesDialogFlow(it, this@ComposeNewsInteractor) },
            flow<LoadDefaultRecipient> { action.collect(LoadDefaultRecipientFilter(this)) }
                .transformLatest<LoadDefaultRecipient, ComposeNewsResult> { loadDefaultRecipientFlow(it, this@ComposeNewsInteractor) },
            action.filterIsInstance<ComposeNewsAction.OpenRecipientList>().map { ComposeNewsResult.OpenRecipientList },
            action.filterIsInstance<RemoveRecipient>()
                .transformLatest { emitAll(removeRecipient(it)) },
            ActionProcessorLoadRecipientFlow(action)
                .transformLatest { emitAll(loadRecipient(it)) },
            ActionProcessorDeleteAttachmentFlow(action).flatMapMerge {
                // Each deletion becomes its own inner flow. flatMapMerge's default concurrency
                // limit caps how many run together, and any further deletions wait for a slot
                // rather than being dropped.
                deleteAttachment(it)
            },
            action.filterIsInstance<TitleTextChanged>()
                .transformLatest { emitAll(titleTextChanged(it)) },
            action.filterIsInstance<BodyTextChanged>()
                .transformLatest { emitAll(bodyTextChanged(it)) },
            action.filterIsInstance<ToggleReactable>()
                .transformLatest { emitAll(toggleReactable(it)) },
            action.filterIsInstance<ToggleCommentable>()
                .transformLatest { emitAll(toggleCommentable(it)) },
            action.filterIsInstance<AllowCommentAndReactionChanged>()
                .transformLatest { emitAll(allowCommentAndReactionChanged(it)) },
            action.filterIsInstance<IsAcknowledgeableChanged>()
                .transformLatest { emitAll(acknowledgeableChanged(it)) },
            action.filterIsInstance<SaveHeaderBackground>()
                .transformLatest { emitAll(saveHeaderImage(it)) },
            ActionProcessorPublishDateSelectedFlow(action)
                .transformLatest { emitAll(savePublishDate(it)) },
            ActionProcessorOpenDateTimePickerFlow(action).map { ComposeNewsResult.OpenDateTimePicker },
            flow<SetLoseFormattingAcknowledged> { action.collect(SetLoseFormattingAcknowledgedFilter(this)) }
                .transformLatest<SetLoseFormattingAcknowledged, ComposeNewsResult> { loseFormattingAcknowledgedFlow(it, this@ComposeNewsInteractor) },
            flow<AttachMediaClicked> { action.collect(AttachMediaClickedFilter(this)) }
                .transformLatest<AttachMediaClicked, ComposeNewsResult> { attachMediaClickedFlow(it, this@ComposeNewsInteractor) },
            flow<ToggleAttachMenuVisibility> { action.collect(ToggleAttachMenuVisibilityFilter(this)) }
                .transformLatest<ToggleAttachMenuVisibility, ComposeNewsResult> { toggleAttachMenuVisibilityFlow(it) },
            coverImageInteractor.actionProcessor(ActionProcessorHeaderImageFlow(action)),
            uploadsInteractorDelegate.actionProcessor(ActionProcessorUploadsFlow(action)),
        )

    /**
     * The screen closes at once when nothing could be sent (the draft is dropped); otherwise the
     * user is asked first.
     */
    internal fun onBackClick(click: OnBackClick): Flow<ComposeNewsResult> = flow {
        // The helper is invoked with this flow's collector, so whatever it emits becomes this
        // flow's output. There is no flowOn here, so it runs in the collector's context.
        OnBackClickFlow(click, this@ComposeNewsInteractor)(this)
    }

    /**
     * Only the dialog is hidden; the draft is not touched, so the user's edits stay in the
     * repository.
     */
    internal fun cancelUnsavedChangesDialog(): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        emit(HideUnsavedChangesDialog)
    }

    /**
     * Neither deleteNews nor emit is caught here, so a failure in either one propagates to the
     * collector rather than becoming an Error result.
     */
    internal fun discardChanges(discardChanges: DiscardChanges): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        // The draft is deleted before CloseScreen is emitted. If deleteNews throws, the screen is
        // never told to close.
        composeNewsRepository.deleteNews(discardChanges.messageEid)
        emit(CloseScreen)
    }

    /**
     * This emits a new LoadNewsDone each time any of the four sources changes: the draft, the
     * active network, the active user or the feature toggles. No result comes until each source
     * has emitted at least once. The user source holds back until a user is present.
     */
    private fun loadNews(loadNews: LoadNews): Flow<Result> = flow<ComposeNewsResult> {
        // When editing an existing message, the message is fetched and copied into the draft
        // once, before the combined flow starts collecting. If the fetch fails, catch emits
        // Error and no LoadNewsDone follows.
        LoadNewsEditingFlow(loadNews, this@ComposeNewsInteractor)(this)
        // emitAll keeps this flow alive as long as the combined one, which means a LoadNews keeps
        // collecting until a newer LoadNews cancels it through transformLatest. An exception from
        // any of the four sources ends the whole stream with a single Error.
        emitAll(
            combine(
                composeNewsRepository.getInitializedNewsByEidFlow(loadNews.newsEid),
                networkRepository.getActiveNetworkFlow(),
                userRepository.getActiveUserFlow().filterSome(),
                featureToggleRepositoryCo.getCombinedTogglesFlow()
            ) { news, networkConfig, user, toggles -> LoadNewsCombiner()(news, networkConfig, user, toggles) }
        )
    }.catch { e ->
        emit(Error(e))
    }
        .flowOn(ioDispatcher)

    /**
     * These save handlers emit no result of their own, so the screen sees a saved value only
     * through whatever the draft flow collected in loadNews reports.
     */
    private fun savePublishDate(selectPublishDate: PublishDateSelected) = flow<ComposeNewsResult> {
        // The device's current default zone is attached before saving, so the stored date carries
        // that zone and not one chosen by the user.
        composeNewsRepository.savePublishDate(selectPublishDate.newsEid, selectPublishDate.selectedDate.atZone(ZoneId.systemDefault()))
    }.flowOn(ioDispatcher)

    private fun saveHeaderImage(saveHeaderBackground: SaveHeaderBackground) = flow<ComposeNewsResult> {
        // The header is stored by background eid only; no image data passes through here.
        composeNewsRepository.saveHeaderImage(
            saveHeaderBackground.newsEid,
            saveHeaderBackground.headerBackgroundEid
        )
    }.flowOn(ioDispatcher)

    private fun acknowledgeableChanged(isAcknowledgeableChanged: IsAcknowledgeableChanged) = flow<ComposeNewsResult> {
        // The checked state is written as given, so a repeated action with the same value writes
        // the same flag again.
        composeNewsRepository.saveAcknowledgeable(
            isAcknowledgeableChanged.newsEid,
            isAcknowledgeableChanged.checked
        )
    }.flowOn(ioDispatcher)

    private fun allowCommentAndReactionChanged(allowCommentAndReactionChanged: AllowCommentAndReactionChanged) = flow<ComposeNewsResult> {
        // The three restriction handlers differ only in the RestrictionState subtype they pass.
        // This one wraps a single checked flag in CommentableAndReactable, while toggleCommentable
        // and toggleReactable each carry their own flag.
        composeNewsRepository.saveRestrictionState(
            allowCommentAndReactionChanged.newsEid,
            RestrictionState.CommentableAndReactable(allowCommentAndReactionChanged.checked)
        )
    }.flowOn(ioDispatcher)

    private fun toggleCommentable(toggleCommentable: ToggleCommentable) = flow<ComposeNewsResult> {
        // Only the Commentable subtype is sent, so how it combines with an earlier Reactable or
        // CommentableAndReactable value is left to the repository.
        composeNewsRepository.saveRestrictionState(
            toggleCommentable.newsEid,
            RestrictionState.Commentable(toggleCommentable.isCommentable)
        )
    }.flowOn(ioDispatcher)

    private fun toggleReactable(toggleReactable: ToggleReactable) = flow<ComposeNewsResult> {
        // The reactable flag is written the same way as the commentable one, as its own
        // RestrictionState subtype.
        composeNewsRepository.saveRestrictionState(
            toggleReactable.newsEid,
            RestrictionState.Reactable(toggleReactable.isReactable)
        )
    }.flowOn(ioDispatcher)

    private fun onBackPressed(closeScreen: BackPressed): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        // HideKeyboard goes out first, before the draft is read, so the keyboard closes even if
        // reading the draft is slow or fails.
        emit(HideKeyboard)
        // first() takes the current draft and stops collecting. It throws if the flow completes
        // without a value, and nothing here catches that.
        val news = composeNewsRepository.getInitializedNewsByEidFlow(closeScreen.newsEid).first()
        // Unfinished uploads count on their own. For example, an empty title and body with one
        // upload still running still gives true.
        val needsConfirmation = news.hasContent() || news.hasNotFinishedUploads()
        // The dialog result is emitted for both true and false; the flag alone tells the screen
        // whether to ask.
        emit(ShowDiscardMessageDialog(needsConfirmation))
    }.flowOn(ioDispatcher)

    private fun titleTextChanged(titleTextChanged: TitleTextChanged) = flow<ComposeNewsResult> {
        // The whole title string is written each time, so the last save to complete is the one
        // that stays.
        composeNewsRepository.saveTitle(titleTextChanged.newsEid, titleTextChanged.title)
    }.flowOn(ioDispatcher)

    private fun bodyTextChanged(bodyTextChanged: BodyTextChanged) = flow<ComposeNewsResult> {
        // As with the title, the full body replaces the stored one on every change.
        composeNewsRepository.saveBody(bodyTextChanged.newsEid, bodyTextChanged.body)
    }.flowOn(ioDispatcher)

    internal fun loseFormattingAcknowledged(setLoseFormattingAcknowledged: SetLoseFormattingAcknowledged) = flow<ComposeNewsResult> {
        // The acknowledgement is stored per draft, so it applies only to this news eid.
        composeNewsRepository.saveLoseFormattingAcknowledged(
            setLoseFormattingAcknowledged.newsEid,
            setLoseFormattingAcknowledged.acknowledged
        )
    }.flowOn(ioDispatcher)

    /**
     * networkEid is read inside the flow block, so a missing network eid throws there, and catch
     * logs it and turns it into Error like any use-case failure.
     */
    internal fun loadDefaultRecipient(defaultRecipient: LoadDefaultRecipient): Flow<ComposeNewsResult> =
        flow {
            // Every value the use case emits is handed to LoadDefaultRecipientCollector together
            // with this flow's collector, the interactor and the action; what is saved or emitted
            // is decided there.
            loadDefaultRecipientUseCase.executeCo(networkEid, MessageModel.Type.NEWS)
                .collect(LoadDefaultRecipientCollector<Unit>(this, this@ComposeNewsInteractor, defaultRecipient))
        }.catch { e ->
                logger.reportWithoutTrace("loading default recipient", e)
                // The failure is logged before Error is emitted, so both the log and the screen
                // see it. loadRecipient's catch only emits.
                emit(Error(e))
            }
            .flowOn(ioDispatcher)

    private fun loadRecipient(loadRecipient: LoadRecipient): Flow<ComposeNewsResult> = flow<ComposeNewsResult> {
        // filterNotNull drops null values from the use case, so an eid that resolves to nothing
        // yields no result rather than an Error.
        loadRecipientUseCase.executeCo(networkEid, loadRecipient.recipientEid, MessageModel.Type.NEWS)
            .filterNotNull()
            .collect(LoadRecipientCollector<Unit>(this, this@ComposeNewsInteractor, loadRecipient))
    }.catch { e ->
        emit(Error(e))
    }
        .flowOn(ioDispatcher)

    /**
     * The recipient is removed from the draft, which then can't be sent until another is picked.
     */
    private fun removeRecipient(removeRecipient: RemoveRecipient) = flow<ComposeNewsResult> {
        // The recipient list is replaced with an empty one, whatever it held before, so every
        // recipient is cleared, not just one.
        composeNewsRepository.saveRecipients(removeRecipient.newsEid, emptyList())
        // RecipientRemoved is emitted only after the save returns. If the save throws, nothing is
        // emitted and the exception propagates, since this flow has no catch.
        emit(ComposeNewsResult.RecipientRemoved)
    }
        .flowOn(ioDispatcher)

    internal fun attachMediaClicked(attachMediaClicked: AttachMediaClicked) = flow<ComposeNewsResult> {
        // mutableSetOf keeps insertion order, so the options always reach the screen as camera,
        // image gallery, video gallery, attachment.
        val attachmentOptions = mutableSetOf<AttachmentOption>()
        // The camera and image gallery options are added unconditionally.
        attachmentOptions.add(AttachmentOption.ImageCamera)
        attachmentOptions.add(AttachmentOption.ImageGallery)
        // This reads getNewsByEidFlow, not the initialized variant used elsewhere, and takes a
        // single snapshot, so uploads that start after this point are not reflected.
        val news = composeNewsRepository.getNewsByEidFlow(attachMediaClicked.newsEid).first()
        // Only one video per news: the video gallery is disabled once a video is uploading or attached
        val isImageOrVideoUploading = news.uploads.any { it.mediaType == "video" }
            || news.attachments.any { it is VideoModel }
        // The flag passed is the negation of the check above. For example, one upload of media
        // type "video" gives VideoGallery(false), while only image uploads give
        // VideoGallery(true).
        attachmentOptions.add(AttachmentOption.VideoGallery(!isImageOrVideoUploading))
        // The generic attachment option is always offered, whatever the draft contains.
        attachmentOptions.add(AttachmentOption.Attachment)
        // Exactly one ShowAttachmentOptions is emitted per click, holding four options.
        emit(ShowAttachmentOptions(attachmentOptions))
    }.flowOn(ioDispatcher)

    private fun deleteAttachment(deleteAttachment: DeleteAttachment) = flow<ComposeNewsResult> {
        // No result is emitted, and there is no flowOn here, so the delete runs in the context of
        // the merged action collector.
        composeNewsRepository.deleteAttachment(deleteAttachment.newsEid, deleteAttachment.attachmentEid)
    }

    /**
     * Null results from the use case are dropped, so only real send outcomes become SendFinished.
     */
    internal fun sendMessage(sendClicked: SendClicked) =
        composeNewsUseCase.execute(networkEid, sendClicked.newsEid, sendClicked.editing).filterNotNull()
            .map<_, ComposeNewsResult> { news ->
                ComposeNewsResult.SendFinished(news.uploads.any { it.mediaType == "video" } || news.attachments.any { it is VideoModel })
            }
            .onStart {
                // SendStarted is emitted before the use case starts, so the screen shows the send
                // running.
                emit(ComposeNewsResult.SendStarted)
            }
            .catch { error ->
                // A failed send ends with SendFailed carrying its cause, for the screen to tell.
                emit(ComposeNewsResult.SendFailed(error))
            }
            .flowOn(ioDispatcher)

    /**
     * The helper gets this flow's collector and runs on the IO dispatcher; any results it emits
     * come from the helper itself.
     */
    internal fun toggleScheduledPublication(toggleScheduledPublication: ToggleScheduledPublication): Flow<ComposeNewsResult> = flow {
        ToggleScheduledPublicationFlow(toggleScheduledPublication, this@ComposeNewsInteractor)(this)
    }.flowOn(ioDispatcher)

    /**
     * The getter reads shared storage on every access and is never cached, so a null there throws
     * IllegalStateException at the moment a handler needs it.
     */
    internal val networkEid: String
        get() = sharedStorageUtils.networkEid ?: error("networkEid is null")

    /**
     * This is a plain function called directly, outside the action stream. deleteNews runs on the
     * caller's thread and no result is emitted.
     */
    fun clearComposerState(newsEid: String) {
        // Because a non-suspending function calls deleteNews here, that repository call cannot be
        // suspending, including where discardChanges calls it.
        composeNewsRepository.deleteNews(newsEid)
    }
}
