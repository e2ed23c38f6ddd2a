/*
 * Turns a stream of knowledge-base page actions into results for a view model. Fetch actions call
 * the fetch use case. Subscribe actions watch stored pages in the repository and convert them to
 * PageModel. Both branches use flatMapLatest, so a new action of the same kind cancels the flow
 * started by the previous one. Each branch turns an upstream exception into an Error result.
 */
package com.vallelix.feature.knowledgebase.pages

import javax.inject.Inject
import com.vallelix.extensions.toDate
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBasePagesUseCase
import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractorDelegate
import java.time.Clock
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

class KnowledgeBasePagesInteractorDelegate @Inject constructor(
    private val fetchKnowledgeBasePagesUseCase: FetchKnowledgeBasePagesUseCase,
    private val knowledgeBasePagesRepository: KnowledgeBasePagesRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    private val clock: Clock
) : CoInteractorDelegate<KnowledgeBasePagesAction, KnowledgeBasePagesResult> {

    /**
     * Read on first access and then cached, so later changes in shared storage are not seen; the
     * !! throws if no network eid is stored at that first read.
     */
    private val networkEid: String by lazy { sharedStorageUtils.networkEid!! }

    override fun actionProcessor(action: Flow<KnowledgeBasePagesAction>): Flow<KnowledgeBasePagesResult> {
        return merge(
            action.filterIsInstance<KnowledgeBasePagesAction.FetchKnowledgeBasePages>()
                .flatMapLatest { fetchKnowledgeBasePages(it) },
            action.filterIsInstance<KnowledgeBasePagesAction.SubscribeToData>()
                .flatMapLatest { subscribeToData(it) }
        )
    }

    fun fetchKnowledgeBasePages(
        action: KnowledgeBasePagesAction.FetchKnowledgeBasePages
    ): Flow<KnowledgeBasePagesResult> {
        return flow {
            val response = fetchKnowledgeBasePagesUseCase.execute(
                networkEid = networkEid,
                categoryId = action.categoryEid,
                offset = action.offset,
                limit = action.limit,
                sortOrder = action.sortParams
            )
            // The use case result is passed through unchanged; any exception it throws skips this
            // emit and becomes an Error via catch.
            emit(
                KnowledgeBasePagesResult.LoadingFinished(
                    response
                )
            )
        }
            .onStart<KnowledgeBasePagesResult> {
                // Emitted before the use case runs. The full loading indicator shows only on an
                // initial, non-refresh load: offset 0 and not refreshing gives true, while offset
                // 20 or a refresh gives false.
                emit(
                    KnowledgeBasePagesResult.LoadingStarted(
                        isRefreshing = action.isRefreshing,
                        shouldShowLoading = !action.isRefreshing && action.offset == 0
                    )
                )
            }
            .catch { e ->
                emit(KnowledgeBasePagesResult.Error(e))
            }
    }

    fun subscribeToData(
        action: KnowledgeBasePagesAction.SubscribeToData
    ): Flow<KnowledgeBasePagesResult> {
        // Without a category, the network eid is used as the key, so network-level pages are
        // observed.
        return knowledgeBasePagesRepository
            .getPagesByEidFlow(action.categoryEid ?: networkEid)
            .map { pages ->
                val convertedPages = pages
                    .map { page ->
                        val time = LocalDateTime.now(clock)
                        // The time is read from the injected clock while each page is mapped, so
                        // every repository emission stamps pages with the current moment; a fixed
                        // Clock makes this predictable.
                        PageModel.fromLegacyMessage(
                            page.toMessageResponse(time.toDate())
                        )
                    }
                KnowledgeBasePagesResult.KnowledgeBasePagesLoaded(convertedPages)
            }
            .catch<KnowledgeBasePagesResult> { e ->
                emit(KnowledgeBasePagesResult.Error(e))
            }
    }
}
