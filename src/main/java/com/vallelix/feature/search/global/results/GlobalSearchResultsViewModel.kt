/*
 * Runs the all-kinds search and keeps its outcome in results, a StateFlow the screen collects;
 * navigation goes through the shared interactor and stateReducer instead. search sends one request
 * built from GlobalSearchQueryProvider's embed, type and allow lists. It then asks
 * GlobalSearchMapper for each kind's model, saves every model in GlobalSearchAllResultsRepository
 * for the drill-down, and keeps kinds with hits as sections of at most PREVIEW_COUNT rows. Only
 * one search runs at a time, because a new one cancels the last.
 */
package com.vallelix.feature.search.global.results

import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.SearchService
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeAction
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeInteractorDelegate
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeResult
import com.vallelix.feature.search.global.toUiModel
import com.vallelix.feature.search.global.usecase.GlobalSearchMapper
import com.vallelix.feature.search.global.usecase.GlobalSearchQueryProvider
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.usecase.GetLocalizedGroupUseCase
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The result to open, handed on once. */
data class GlobalSearchResultsState(val navigation: OneShot<SearchNavigation>? = null) : UiStateWithId by UiStateWithIdDelegate()

/**
 * Searches every type at once (one request embedding all result lists) and shows each type that has hits with its
 * first results; what was found is stored for the drill-down. A tapped result opens through the search delegate.
 */
@HiltViewModel
class GlobalSearchResultsViewModel @Inject constructor(
    interactor: GlobalSearchTypeInteractorDelegate,
    private val searchService: SearchService,
    private val queryProvider: GlobalSearchQueryProvider,
    private val mapper: GlobalSearchMapper,
    private val repository: GlobalSearchAllResultsRepository,
    private val getLocalizedGroupUseCase: GetLocalizedGroupUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
) : CoViewModel<GlobalSearchTypeAction, GlobalSearchTypeResult, GlobalSearchResultsState>(interactor) {

    data class Section(val type: SearchItemUiModel.SearchItemType, val totalHits: Int, val items: List<SearchItemUiModel>)

    /** [sections] is null until a search has answered. */
    data class Results(val query: String = "", val isLoading: Boolean = false, val sections: List<Section>? = null, val error: Throwable? = null)

    /**
     * Replaced whole on each change. A search sets it first to loading, then to either sections or
     * an error.
     */
    val results = MutableStateFlow(Results())
    private var search: Job? = null

    /** A blank query searches nothing. */
    fun search(query: String) {
        if (query.isBlank()) return
        // Cancelling the earlier job stops a slow older answer from overwriting the newer search's
        // results.
        search?.cancel()
        // Clears the old sections and error, so nothing from the previous query shows while the
        // new one loads.
        results.value = Results(query, isLoading = true)
        search = viewModelScope.launch {
            try {
                // When no network eid is stored, !! throws NullPointerException inside the try, so
                // the failure ends up as the error in results.
                val response = searchService.search(
                    sharedStorageUtils.networkEid!!, query, queryProvider.provideEmbed(), queryProvider.provideType(),
                    queryProvider.provideAllowList(), emptyMap(),
                )
                // Walks every use-case kind in declaration order, so sections appear in that
                // order. Each model is saved before the hit filter, so kinds with zero hits are
                // stored too; a null model is neither stored nor shown. For example, 7 user hits
                // give a section with totalHits 7 and the first 3 rows.
                val sections = SearchItemType.entries.mapNotNull { type ->
                    mapper.mapToSearchModelByType(type, response.meta.numberOfHits, response.embedded)
                        ?.also { repository.saveSearchResults(type, it) }
                        ?.takeIf { it.totalHits > 0 }
                        ?.let { model -> Section(type.toUiModel(), model.totalHits, model.results.take(PREVIEW_COUNT).map { it.toUiModel(getLocalizedGroupUseCase) }) }
                }
                results.value = Results(query, sections = sections)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                results.value = Results(query, error = e)
            }
        }
    }

    /**
     * Posts NavigateToDetail to the interactor; the Navigate result that comes back reaches
     * stateReducer.
     */
    fun open(item: SearchItemUiModel) = postAction(GlobalSearchTypeAction.NavigateToDetail(item))

    override fun getDefaultState() = GlobalSearchResultsState()

    /**
     * Only Navigate changes the state; a null navigation clears it.
     */
    override fun stateReducer(): (GlobalSearchResultsState, GlobalSearchTypeResult) -> GlobalSearchResultsState = { state, result ->
        if (result is GlobalSearchTypeResult.Navigate) GlobalSearchResultsState(result.navigation?.let(::OneShot)) else state
    }

    private companion object {
        const val PREVIEW_COUNT = 3
    }
}
