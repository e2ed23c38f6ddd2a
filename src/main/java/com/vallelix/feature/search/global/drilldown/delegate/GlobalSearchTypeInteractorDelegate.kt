/*
 * Turns search-screen actions into result events for one search-type drill-down screen. Query text
 * is held in a shared state flow: submitQuery writes it, load re-runs page zero for every distinct
 * value, and loadMore reads it once to fetch a later page. Each search call reports whether more
 * pages exist, wrapped in progress-show and progress-hide events. subscribe separately streams the
 * repository's stored results, mapped for the UI and paired with the feedback toggle. Navigation,
 * file preview and feedback actions each map to a single navigation, popup or error result.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import android.Manifest
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.feature.search.global.toDomainModel
import com.vallelix.feature.search.global.toUiModel
import com.vallelix.feature.search.global.usecase.GlobalSearchForAllResultsUseCase
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.SearchItemModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository
import com.vallelix.usecase.CheckPermissionsUseCase
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.usecase.GetLocalizedGroupUseCase
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.util.combineLatestWithPair
import com.vallelix.util.onSuccessfulCompletion
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import javax.inject.Inject

/**
 * The interactor entry point is actionProcessor, which fans incoming actions out to one private
 * handler per action type.
 */
@Suppress("LongParameterList")
class GlobalSearchTypeInteractorDelegate @Inject constructor(
    private val globalSearchForAllResultsUseCase: GlobalSearchForAllResultsUseCase,
    private val globalSearchAllResultsRepository: GlobalSearchAllResultsRepository,
    private val getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
    private val getLocalizedGroupUseCase: GetLocalizedGroupUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val sharedStorageUtils: SharedStorageUtils,
) : CoInteractor<GlobalSearchTypeAction, GlobalSearchTypeResult> {

    /**
     * Resolved on the first load or loadMore call, then reused for every later search request.
     */
    private val networkEid by lazy { sharedStorageUtils.networkEid!! }

    /**
     * Starts as the empty query. Because a StateFlow drops values equal to its current one,
     * submitting the same text twice triggers only one search.
     */
    private val queryStateFlow = MutableStateFlow("")

    /**
     * Each action type is handled by its own flatMapLatest, so a new action cancels only the
     * previous flow of the same type. For example, a second Load stops the first Load's collection
     * but leaves a running Subscribe untouched.
     */
    override fun actionProcessor(action: Flow<GlobalSearchTypeAction>): Flow<GlobalSearchTypeResult> =
        merge(
            action.filterIsInstance<GlobalSearchTypeAction.Load>()
                .flatMapLatest(::load),
            action.filterIsInstance<GlobalSearchTypeAction.Subscribe>()
                .flatMapLatest(::subscribe),
            action.filterIsInstance<GlobalSearchTypeAction.LoadMore>()
                .flatMapLatest(::loadMore),
            action.filterIsInstance<GlobalSearchTypeAction.SubmitQuery>()
                .flatMapLatest(::submitQuery),
            action.filterIsInstance<GlobalSearchTypeAction.NavigateToDetail>()
                .flatMapLatest(::navigateToDetail),
            action.filterIsInstance<GlobalSearchTypeAction.PreviewFile>()
                .flatMapLatest { previewFile(it.eid, it.name, it.url, it.mimeType) },
            action.filterIsInstance<GlobalSearchTypeAction.NavigateToFeedback>()
                .flatMapLatest { navigateToFeedback() },
        )

    /**
     * Reads the stored results rather than calling the search, so the list updates whenever load
     * or loadMore writes new pages into the repository.
     */
    private fun subscribe(action: GlobalSearchTypeAction.Subscribe) =
        globalSearchAllResultsRepository
            .getSearchResultsFlow(action.type.toDomainModel())
            .map { items -> items.map { it.toUiModel(getLocalizedGroupUseCase) } }
            .distinctUntilChanged()
            .combineLatestWithPair(
                featureToggleRepository
                    .getCombinedTogglesFlow()
                    .map { it.searchFeedback }
                    .distinctUntilChanged(),
            )
            .distinctUntilChanged()
            .map { (items, isFeedbackEnabled) ->
                GlobalSearchTypeResult.DataChanges(items, isFeedbackEnabled)
            }
            .catch<GlobalSearchTypeResult> {
                // After catch emits Error, this subscription has ended and produces no further
                // DataChanges until another Subscribe arrives.
                emit(GlobalSearchTypeResult.Error(it))
            }

    /**
     * Collecting the state flow emits the current query at once and then each new distinct query.
     * flatMapLatest cancels an in-flight search when the query changes; offset 0 requests the
     * first page.
     */
    private fun load(action: GlobalSearchTypeAction.Load) =
        queryStateFlow.asStateFlow()
            .flatMapLatest { query ->
                getSearchFlow(networkEid, query, action.type.toDomainModel(), 0)
            }
            .flowOn(ioDispatcher)

    /**
     * take(1) snapshots the current query, so a later query change cannot re-run this page request
     * at the old offset.
     */
    private fun loadMore(action: GlobalSearchTypeAction.LoadMore) =
        queryStateFlow
            .asStateFlow()
            .take(1)
            .flatMapLatest { query ->
                getSearchFlow(networkEid, query, action.type.toDomainModel(), action.offset)
            }
            .flowOn(ioDispatcher)

    /**
     * Emits no results. The only effect is the state update, which the active load flow picks up.
     * A null query is stored as the empty string.
     */
    private fun submitQuery(action: GlobalSearchTypeAction.SubmitQuery) = flow<GlobalSearchTypeResult> {
        // tryEmit on a MutableStateFlow always succeeds, so the result is not checked.
        queryStateFlow.tryEmit(action.query.orEmpty())
    }

    /**
     * Wrapping the when in flowOf(Unit).flatMapLatest defers choosing a branch until the flow is
     * collected.
     */
    private fun navigateToDetail(action: GlobalSearchTypeAction.NavigateToDetail) =
        flowOf(Unit)
            .flatMapLatest {
                // Most types navigate directly by eid. Documents, images and videos first look up
                // their full stored model.
                when (action.searchItemUiModel.type) {
                    SearchItemUiModel.SearchItemType.USER -> SearchNavigation.User(action.searchItemUiModel.eid).toFlow()
                    SearchItemUiModel.SearchItemType.UPDATE -> SearchNavigation.Update(action.searchItemUiModel.eid).toFlow()
                    // A comment opens its parent item, using the parent's eid and message type
                    // rather than the comment's own.
                    SearchItemUiModel.SearchItemType.COMMENT ->
                        mapCommentNavigation(
                            eid = action.searchItemUiModel.parentEid,
                            type = action.searchItemUiModel.parentType,
                        ).toFlow()

                    SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE ->
                        SearchNavigation.Conversation(action.searchItemUiModel.eid).toFlow()

                    SearchItemUiModel.SearchItemType.NEWS -> SearchNavigation.News(action.searchItemUiModel.eid).toFlow()
                    // Only a stored item of the matching subclass leads to navigation; any other
                    // value is filtered out and no result is emitted.
                    SearchItemUiModel.SearchItemType.DOCUMENT ->
                        findFileByEidCo(action.searchItemUiModel.eid)
                            .map { file -> GlobalSearchTypeResult.Navigate(SearchNavigation.File(file)) }

                    SearchItemUiModel.SearchItemType.EVENT -> SearchNavigation.Event(action.searchItemUiModel.eid).toFlow()
                    SearchItemUiModel.SearchItemType.IMAGE ->
                        findImageByEidCo(action.searchItemUiModel.eid)
                            .map { image -> GlobalSearchTypeResult.Navigate(SearchNavigation.Image(image)) }

                    SearchItemUiModel.SearchItemType.VIDEO ->
                        findVideoByEidCo(action.searchItemUiModel.eid)
                            .map { video -> GlobalSearchTypeResult.Navigate(SearchNavigation.Video(video)) }

                    SearchItemUiModel.SearchItemType.GROUP,
                    SearchItemUiModel.SearchItemType.BUSINESS_UNIT,
                    SearchItemUiModel.SearchItemType.DEPARTMENT,
                    -> SearchNavigation.Group(action.searchItemUiModel.eid).toFlow()

                    SearchItemUiModel.SearchItemType.POLL -> SearchNavigation.Poll(action.searchItemUiModel.eid).toFlow()
                    SearchItemUiModel.SearchItemType.KNOWLEDGE_BASE_ARTICLE ->
                        SearchNavigation.KnowledgeBaseArticle(action.searchItemUiModel.eid).toFlow()

                    // Unknown items produce no result, so tapping one does nothing.
                    SearchItemUiModel.SearchItemType.UNKNOWN -> emptyFlow()
                }
            }

    /**
     * The outcome depends on both the permission and the URL. Granted with a URL navigates to
     * Preview, granted without a URL shows a popup, and denied reports the missing permission
     * whether or not a URL exists.
     */
    private fun previewFile(eid: String, name: String, url: String?, mimeType: String?) =
        checkPermissionsUseCase
            .execute(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .flatMapLatest { isGranted ->
                if (isGranted && url != null) {
                    flowOf(GlobalSearchTypeResult.Navigate(SearchNavigation.Preview(eid, name, url, mimeType)))
                } else if (isGranted && url == null) {
                    flowOf(GlobalSearchTypeResult.ShowPopup)
                } else {
                    flowOf(GlobalSearchTypeResult.MissingFeaturePermission)
                }
            }

    /**
     * Declared on a nullable receiver so that mapCommentNavigation's null result is still wrapped
     * as Navigate(null).
     */
    private fun SearchNavigation?.toFlow() = flowOf(GlobalSearchTypeResult.Navigate(this))

    /**
     * Lookups are keyed by both item type and eid, so the same eid under a different type is not
     * found.
     */
    private fun findFileByEidCo(eid: String) =
        globalSearchAllResultsRepository.getSearchItemFlow(SearchItemType.DOCUMENT, eid).filterSome()
            .filterIsInstance<SearchItemModel.File>()

    private fun findImageByEidCo(eid: String) =
        globalSearchAllResultsRepository.getSearchItemFlow(SearchItemType.IMAGE, eid).filterSome()
            .filterIsInstance<SearchItemModel.Image>()

    private fun findVideoByEidCo(eid: String) =
        globalSearchAllResultsRepository.getSearchItemFlow(SearchItemType.VIDEO, eid).filterSome()
            .filterIsInstance<SearchItemModel.Video>()

    /**
     * Any failure while getting the form URL becomes an Error result instead of propagating into
     * the merged action stream.
     */
    private fun navigateToFeedback() =
        getFeedbackFormUrlUseCase.executeCo("HkHTl6eI")
            .map { GlobalSearchTypeResult.Navigate(SearchNavigation.WebForm(it)) }
            .catch<GlobalSearchTypeResult> {
                emit(GlobalSearchTypeResult.Error(it))
            }

    /**
     * APP_UPDATE and UPDATE both open the update screen. A null type, or any type not listed,
     * falls to else and returns null.
     */
    private fun mapCommentNavigation(
        eid: String,
        type: MessageModel.Type?,
    ) = when (type) {
        MessageModel.Type.EVENT -> SearchNavigation.Event(eid)
        MessageModel.Type.APP_UPDATE,
        MessageModel.Type.UPDATE,
        -> SearchNavigation.Update(eid)

        MessageModel.Type.POLL -> SearchNavigation.Poll(eid)
        MessageModel.Type.NEWS -> SearchNavigation.News(eid)
        else -> null
    }

    /**
     * The use case performs the search for one page and returns whether more pages remain. That
     * boolean is reported as HasMoreChanges.
     */
    private fun getSearchFlow(
        networkEid: String,
        query: String,
        type: SearchItemType,
        offset: Int,
    ) = flow<GlobalSearchTypeResult> {
        val hasMore = globalSearchForAllResultsUseCase.executeCo(
            networkEid,
            query,
            type,
            offset,
        )
        emit(GlobalSearchTypeResult.HasMoreChanges(hasMore))
    }.onStart {
        emit(GlobalSearchTypeResult.ShowLoadMoreProgress)
    }.onSuccessfulCompletion {
        emit(GlobalSearchTypeResult.HideLoadMoreProgress)
    }.catch {
        emit(GlobalSearchTypeResult.FailureLoadMoreMessage)
    }
}
