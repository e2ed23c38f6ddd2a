/*
 * Turns knowledge-base search actions into a stream of results, with one flow per action type
 * merged by actionProcessor. SubmitQuery and Clear write to queryStateFlow, which is the shared
 * state. Load reacts to each non-empty query by running a search through the use case, and that
 * search emits only loading state and the has-more flag. The listed pages come from Subscribe,
 * which pairs the pages stored under "searched_pages" with the current query.
 */
package com.vallelix.feature.knowledgebase.search

import javax.inject.Inject
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toDate
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchAction.Clear
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchAction.Load
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchAction.LoadMore
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchAction.SubmitQuery
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchAction.Subscribe
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchResult.Error
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchResult.HasMoreChanges
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchResult.LoadingFinished
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchResult.LoadingStarted
import com.vallelix.feature.knowledgebase.usecase.KnowledgeBaseSearchUseCase
import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.onSuccessfulCompletion
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.time.Clock
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take

class KnowledgeBaseSearchInteractor @Inject constructor(
    private val knowledgeBasePagesRepository: KnowledgeBasePagesRepository,
    private val knowledgeBaseSearchUseCase: KnowledgeBaseSearchUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
    private val clock: Clock,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {
    /**
     * Read on first use, and the first read throws if sharedStorageUtils.networkEid is null at
     * that moment.
     */
    private val networkEid: String by lazy { sharedStorageUtils.networkEid!! }
    /**
     * A StateFlow skips a value equal to its current one, so submitting "abc" twice in a row
     * starts only one search in load.
     */
    private val queryStateFlow = MutableStateFlow("")

    private fun subscribe(): Flow<KnowledgeBaseSearchResult> {
        // combine emits only after both sources have produced a value, then again on every change
        // to either of them. Every page is re-stamped with the clock's current time on each
        // emission.
        return combine(
            knowledgeBasePagesRepository.getPagesByEidFlow("searched_pages"),
            queryStateFlow
        ) { pages, query ->
            query to pages
        }.map { (query, pages) ->
            KnowledgeBaseSearchResult.LoadingSucceed(
                query = query,
                results = pages.map { response ->
                    PageModel.fromLegacyMessage(
                        response.toMessageResponse(
                            LocalDateTime.now(clock).toDate()
                        )
                    )
                },
                0
            )
        }
            .catch<KnowledgeBaseSearchResult> { throwable -> emit(Error(throwable)) }
    }

    private fun load(): Flow<KnowledgeBaseSearchResult> {
        // Empty queries are dropped, so a Clear or an empty submission never starts a search.
        // flatMapLatest cancels a search still in flight when the query changes, so typing "ab"
        // and then "abc" leaves only the "abc" search running.
        return queryStateFlow.asStateFlow()
            .filter { it.isNotEmpty() }
            .flatMapLatest {
                getSearchFlow(networkEid, it, 0)
            }
            .flowOn(ioDispatcher)
    }

    // Searches the current query once, starting at the requested offset
    private fun loadMore(loadMore: LoadMore): Flow<KnowledgeBaseSearchResult> {
        return queryStateFlow.asStateFlow()
            .take(1)
            .flatMapLatest {
                // No empty-query filter is applied here, so a LoadMore sent while the query is ""
                // still searches.
                getSearchFlow(networkEid, it, loadMore.offset)
            }
            .flowOn(ioDispatcher)
    }

    private fun submitQuery(action: SubmitQuery): Flow<KnowledgeBaseSearchResult> {
        // Only changes the query and emits nothing; a null query is stored as "".
        return flow { queryStateFlow.tryEmit(action.query.orEmpty()) }
    }

    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        // Each action type has its own flatMapLatest, so a new action cancels only the earlier
        // flow of the same type. A Load keeps following query changes until the next Load replaces
        // it.
        return merge(
            action.filterIsInstance<Load>().flatMapLatest { load() },
            action.filterIsInstance<LoadMore>().flatMapLatest { loadMore(it) },
            action.filterIsInstance<Subscribe>().flatMapLatest { subscribe() },
            action.filterIsInstance<SubmitQuery>().flatMapLatest { submitQuery(it) },
            action.filterIsInstance<Clear>().flatMapLatest { clear(it) }
        )
    }

    private fun getSearchFlow(
        networkEid: String,
        query: String,
        offset: Int
    ): Flow<KnowledgeBaseSearchResult> {
        // Emits LoadingStarted, then HasMoreChanges with the use case's answer, then
        // LoadingFinished. catch comes last, so an exception from execute becomes an Error result
        // instead of ending the merged stream.
        return flow {
            val hasMore =
                knowledgeBaseSearchUseCase.execute(query, networkEid, offset = offset)
            emit(HasMoreChanges(hasMore))
        }
            .onStart<KnowledgeBaseSearchResult> { emit(LoadingStarted) }
            .onSuccessfulCompletion { emit(LoadingFinished) }
            .catch { emit(Error(it)) }
    }

    private fun clear(action: Clear): Flow<KnowledgeBaseSearchResult> {
        // Emits no result. Resetting the query makes an active subscribe re-emit with "", and load
        // ignores that empty value.
        return flow {
            queryStateFlow.tryEmit("")
            knowledgeBasePagesRepository.clearPages("searched_pages")
        }
    }
}
