/*
 * Turns the event-detail screen's actions into one stream of results for a single event message. A
 * LoadData action starts two flows side by side. One keeps emitting a combined snapshot of the
 * stored event, the feature toggles, the active network and the pronoun options. The other fetches
 * the event, reports when loading starts and finishes, and marks the message read. Tab selection
 * and add-to-calendar are answered here, while message, HTML body, event and attachments actions
 * go to their delegates, whose results are merged into the same output. Both load paths read the
 * network id from shared storage.
 */
package com.vallelix.feature.event.detail

import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.event.usecase.LoadEventUseCase
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.NavigateToExternalCalendar
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.attachments.AttachmentsAction
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.event.EventAction
import com.vallelix.viewmodel.delegates.event.EventActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyAction
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * Every constructor dependency is a read-only val and the class keeps no mutable state of its own,
 * so each collection of actionProcessor works independently.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class EventInteractor @Inject constructor(
    private val messageRepository: MessageRepository,
    private val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadEventUseCase,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val htmlBodyInteractorDelegate: HtmlBodyInteractorDelegateCo,
    private val eventActionsInteractorDelegate: EventActionsInteractorDelegate,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    private val attachmentsInteractorDelegate: AttachmentsInteractorDelegate
) : CoInteractor<Action, Result> {
    /**
     * Emits one LoadingSucceed once the stored event, the feature toggles, the active network and
     * the pronoun options are all there, and again whenever one of them changes. The outer catch
     * ends the whole stream on the first failure from any source, and emits LoadingFailed.
     */
    private fun subscribeToData(data: EventItemAction.LoadData): Flow<Result> = flowOf(data)
        .distinctUntilChanged()
        .transformLatest { event ->
            emitAll(combine(
                loadMessageUseCase.streamCo(
                    networkEid = getNetworkEid(),
                    messageEid = event.messageEid,
                    networkUserCount = event.audienceSize
                ),
                featureToggleRepository.getCombinedTogglesFlow(),
                networkRepositoryCo.getActiveNetworkFlow(),
                pronounsRepository.getPronounsListFlow(null)
            ) { model, featureToggle, network, pronouns ->
                EventItemResult.LoadingSucceed(
                    event = model,
                    featureToggle = featureToggle,
                    networkResponse = network,
                    pronounsList = pronouns
                )
            })
        }
        .catch<Result> { emit(EventItemResult.LoadingFailed) }

    /**
     * On success the results come in this order: LoadingStarted with the action's isRefreshing
     * flag, then LoadingFinished once executeCo returns, then whatever the mark-read flow emits
     * after toTypedFlow converts it.
     */
    private fun loadData(data: EventItemAction.LoadData): Flow<Result> = flow {
            emit(EventItemResult.LoadingStarted(data.isRefreshing))

            // Runs the load to completion before emitting LoadingFinished; if it throws, the catch
            // below emits LoadingFinished and then LoadingFailed, so the loading state is always
            // closed.
            loadMessageUseCase.executeCo(getNetworkEid(), data.messageEid, data.audienceSize)
            emit(
                EventItemResult.LoadingFinished
            )

            // The inner catch prints and drops errors from the mark-read flow, so a failure there
            // ends only that flow. It never reaches the outer catch, which means a loaded event is
            // not reported as LoadingFailed just because marking it read failed.
            emitAll(
                markMessageReadUseCase.executeCo(getNetworkEid(), data.messageEid, MessageModel.Type.EVENT)
                    .catch { it.printStackTrace() }
                    .toTypedFlow()
            )
        }.catch<Result> {
            emit(
                EventItemResult.LoadingFinished
            )
            emit(
                EventItemResult.LoadingFailed
            )
        }

    /**
     * Each branch filters the same action flow for its own action type. merge collects all eight
     * branches at once and forwards their results in whatever order they arrive.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {

        // Both LoadData branches use transformLatest, so a new LoadData, such as a refresh,
        // cancels the previous subscription and any load still running before starting fresh ones.
        val subscribeToData = action.filterIsInstance<EventItemAction.LoadData>()
            .transformLatest { emitAll(subscribeToData(it)) }
        val loadData = action.filterIsInstance<EventItemAction.LoadData>()
            .transformLatest { emitAll(loadData(it)) }

        val selectTab = action.filterIsInstance<EventItemAction.SelectTab>()
            .transformLatest { emitAll(selectTab(it)) }

        val onAddToCalendar = action.filterIsInstance<EventItemAction.OnAddToCalendar>()
            .transformLatest { emitAll(onAddToCalendar(it)) }

        val messageDetailResult = messageActionsInteractorDelegate.actionProcessor(
            action.filterIsInstance<MessageDetailAction>()
        )

        val htmlBodyResult = htmlBodyInteractorDelegate.actionProcessor(
            action.filterIsInstance<HtmlBodyAction>()
        )

        val eventResult = eventActionsInteractorDelegate.actionProcessor(
            action.filterIsInstance<EventAction>()
        )

        val attachmentsResult = attachmentsInteractorDelegate.actionProcessor(
            action.filterIsInstance<AttachmentsAction>()
        )

        return merge(
            subscribeToData, loadData, selectTab, onAddToCalendar,
            messageDetailResult, htmlBodyResult, eventResult, attachmentsResult
        )
    }

    /**
     * Emits exactly one TabSelected that carries the requested tab and does nothing else.
     */
    private fun selectTab(tab: EventItemAction.SelectTab) = flowOf(EventItemResult.TabSelected(tab.tab))

    /**
     * Without translation, it waits for the first non-empty stored message and pairs it with a
     * null translation. With translation, it takes the first pair from the translation use case.
     * If either source completes without a value, nothing is emitted and no navigation happens.
     */
    private fun onAddToCalendar(calendar: EventItemAction.OnAddToCalendar): Flow<Result> = flow {
        val (value, translation) = if (!calendar.shouldTranslate) {
            messageRepository.getMessageByEidFlow(calendar.eventEid)
                .filterSome()
                .map { Pair(it, null) }
                .firstOrNull()
        } else {
            loadMessageTranslationUseCase.execute(calendar.eventEid).firstOrNull()
        } ?: return@flow
        // A pair whose message is null also ends the flow without emitting anything.
        val message = value ?: return@flow

        // The eid must refer to an EventModel, because this cast throws for any other message type
        // and nothing in this method catches it.
        val event = message as EventModel

        // The translated title and body replace the event's own when present; the body is passed
        // as the calendar description.
        emit(
            MessageDetailResult.Navigation(
                NavigateToExternalCalendar(
                    startDate = event.startDate,
                    endDate = event.endDate,
                    title = translation?.toNullable()?.title ?: event.title,
                    description = translation?.toNullable()?.body ?: event.body,
                    isAllDay = event.isAllDay
                )
            )
        )
    }

    /**
     * The !! throws when no network id is stored. In subscribeToData and loadData the call runs
     * inside a flow guarded by catch, so the throw becomes LoadingFailed. For loadData that gives
     * LoadingStarted, then LoadingFinished, then LoadingFailed.
     */
    private fun getNetworkEid(): String = sharedStorageUtils.networkEid!!
}
