/*
 * Turns the custom page screen's actions into one merged stream of results. Loads fetch the page
 * and the network's toggles, cache the result in loaded, emit it and only then mark the page
 * viewed. Translating and removing a translation never fetch the page again: they re-emit a copy
 * of the cached page with the translated fields set or cleared, and emit nothing if no page has
 * loaded yet. Every failure becomes an error result instead of ending the stream.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.api.webservice.CustomPageService
import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.usecase.MarkPageAsViewedUseCase
import com.vallelix.usecase.TranslateMessageUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

/**
 * Loads a custom page (or knowledge-base article) from the server, with the network's toggles for page translations
 * and audiences, and marks it viewed once it is shown; the page is shown translated once its translation is fetched, and
 * in the original again when it is removed.
 */
class CustomPageInteractor @Inject constructor(
    private val customPageService: CustomPageService,
    private val markPageAsViewedUseCase: MarkPageAsViewedUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val sharedStorageUtils: SharedStorageUtils,
    private val translateMessageUseCase: TranslateMessageUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
) : CoInteractor<Action, Result> {

    /**
     * flatMapLatest cancels a running load when a newer load action arrives, while flatMapMerge
     * lets translation requests run side by side.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<PageAction.SubscribeToData>().flatMapLatest { load(sharedStorageUtils.networkEid!!, it.pageRequest) },
        action.filterIsInstance<PageAction.LoadDynamicPage>().flatMapLatest { load(it.networkEid, it.pageRequest) },
        action.filterIsInstance<PageAction.TranslatePage>().flatMapMerge { translate(it) },
        action.filterIsInstance<PageAction.RemoveTranslation>().flatMapMerge {
            // The stored translation is removed before the flow is built, so the original is
            // re-emitted only after the removal.
            messageTranslationRepository.remove(it.pageEid)
            flow { loaded?.let { emit(it.copy(translationBody = null, translationTitle = null)) } }
        },
    )

    /** The page as last loaded, shown again with or without its translation. */
    private var loaded: PageResult.PageLoaded? = null

    /**
     * Emits LoadingStarted, then the cached page carrying the fetched title and body; any failure,
     * from the fetch or the use case, becomes PageTranslationError.
     */
    private fun translate(action: PageAction.TranslatePage): Flow<Result> = flow<Result> {
        val translation = translateMessageUseCase.execute(action.networkEid, action.pageEid)
        loaded?.let { emit(it.copy(translationBody = translation.body, translationTitle = translation.title)) }
    }
        .onStart { emit(PageResult.LoadingStarted) }
        .catch { emit(PageResult.PageTranslationError(it)) }

    /**
     * The page is cached before it is emitted, so a translation that finishes later copies the
     * newest page. Only the first toggles value is read, so later toggle changes do not reach this
     * result.
     */
    private fun load(networkEid: String, pageRequest: PageRequest): Flow<Result> = flow<Result> {
        val page = customPageService.getPageByEid(networkEid, pageRequest.pageEid)
        val toggles = featureToggleRepository.combinedTogglesFlow.first()
        emit(
            PageResult.PageLoaded(
                translationBody = null,
                translationTitle = null,
                pageModel = PageModel.fromLegacyMessage(page.toMessageResponse(Date())),
                isPageTranslationsEnabled = toggles.pageTranslations,
                isAudienceEnabled = toggles.isAudienceEnabledInKnowledgeBase,
            ).also { loaded = it }
        )
        // Runs after the page is emitted; because catch covers the whole flow, a failure here
        // still yields PageLoadingError after the page is already shown.
        markPageAsViewedUseCase.execute(networkEid, pageRequest.pageEid)
    }
        .onStart { emit(PageResult.LoadingStarted) }
        .catch { emit(PageResult.PageLoadingError(it)) }
}
