/*
 * Holds the state of a custom page screen and turns requests from the screen into that state.
 * Public methods post PageAction values into the CoViewModel pipeline backed by the interactor.
 * Every Result the pipeline emits is folded into the previous PageState by stateReducer. The HTML
 * body delegate shares the same postAction, so its actions travel the same path, and its storage
 * permission and navigation results are handled here. One-time effects are carried as OneShot
 * fields, and all of them are reset to empty whenever a page loads.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers
import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.CustomPageUiModel
import com.vallelix.ui.models.Translation
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyResult
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CustomPageViewModel @Inject constructor(
    interactor: CustomPageInteractor,
    private val htmlBodyViewModelDelegate: HtmlBodyViewModelDelegate.Impl,
    private val logger: Logger,
    private val knowledgeBaseMappers: KnowledgeBaseMappers,
    private val commonMappers: CommonMappers
) :
    CoViewModel<Action, Result, PageState>(interactor), HtmlBodyViewModelDelegate by htmlBodyViewModelDelegate {

    /**
     * Starts from a blank page of UNKNOWN type with empty strings and no attachments. It is not
     * loading and both feature flags are off until PageLoaded replaces it.
     */
    override fun getDefaultState(): PageState {
        return PageState(
            page = CustomPageUiModel(
                translation = null,
                eid = "",
                type = MessageModel.Type.UNKNOWN,
                permissions = "",
                body = "",
                mentions = emptyList(),
                title = "",
                category = null,
                headerImageUrl = null,
                recipientsBadge = null
            ),
            attachmentMimeTypes = mapOf(),
            isLoading = false,
            loadingErrorEvent = OneShot.empty(),
            translationErrorEvent = OneShot.empty(),
            storagePermissionRequest = OneShot.empty(),
            navigationEvent = OneShot.empty(),
            attachments = emptyList(),
            isPageTranslationsEnabled = false,
            isAudienceEnabled = false
        )
    }

    init {
        // Hands the delegate this view model's postAction, so actions the delegate raises reach
        // the same interactor and reducer.
        htmlBodyViewModelDelegate.postAction = ::postAction
    }

    /**
     * This is separate from the init block above. It posts a data subscription for the given page
     * request.
     */
    fun init(pageRequest: PageRequest) {
        postAction(PageAction.SubscribeToData(pageRequest))
    }

    /**
     * Posts a load for a page tied to a network, and its results come back through the reducer
     * like any other action.
     */
    fun loadDynamicPage(networkEid: String, pageRequest: PageRequest) {
        postAction(PageAction.LoadDynamicPage(networkEid, pageRequest))
    }

    /**
     * PageLoaded rebuilds the whole page and resets the loading flag and every OneShot, which
     * drops events left from an earlier load, and it always empties mentions. attachmentMimeTypes
     * keeps only file attachments, keyed by name, so with duplicate names the later file wins. For
     * example, a.pdf as application/pdf followed by a.pdf as text/plain maps to text/plain.
     * attachments keeps the full list. Both error results stop loading and carry their error in a
     * OneShot.
     */
    override fun stateReducer(): (PageState, Result) -> PageState = { prevState, result ->
        when (result) {
            is PageResult.LoadingStarted -> prevState.copy(isLoading = true)
            is PageResult.LoadingFinished -> prevState.copy(isLoading = false)
            is PageResult.PageLoaded -> prevState.copy(
                page = CustomPageUiModel(
                    translation = if (result.translationBody != null) {
                        // A translation is marked as applied as soon as a translated body exists,
                        // and its title is passed through as received.
                        Translation(
                            body = result.translationBody,
                            title = result.translationTitle,
                            isTranslationApplied = true
                        )
                    } else {
                        // Without a translated body there is no translation, even if a translated
                        // title came back.
                        null
                    },
                    eid = result.pageModel.eid,
                    type = result.pageModel.type,
                    permissions = result.pageModel.permissions,
                    body = result.pageModel.body,
                    mentions = emptyList(),
                    title = result.pageModel.title,
                    category = result.pageModel.category?.let(knowledgeBaseMappers::mapToCategoryUiModel),
                    headerImageUrl = result.pageModel.coverImageUrl,
                    recipientsBadge = commonMappers.recipientsBadge(result.pageModel)
                ),
                attachmentMimeTypes = result.pageModel.attachments
                    .filterIsInstance<FileAttachmentModel>()
                    .associate { it.name to it.mimeType },
                storagePermissionRequest = OneShot.empty(),
                isLoading = false,
                loadingErrorEvent = OneShot.empty(),
                translationErrorEvent = OneShot.empty(),
                navigationEvent = OneShot.empty(),
                attachments = result.pageModel.attachments,
                isPageTranslationsEnabled = result.isPageTranslationsEnabled,
                isAudienceEnabled = result.isAudienceEnabled
            )

            is PageResult.PageLoadingError -> prevState.copy(
                isLoading = false,
                loadingErrorEvent = OneShot(result.error)
            )

            is PageResult.PageTranslationError -> prevState.copy(
                isLoading = false,
                translationErrorEvent = OneShot(result.error)
            )
            is HtmlBodyResult.RequestStoragePermission -> prevState.copy(storagePermissionRequest = OneShot(Unit))
            is MessageDetailResult.Navigation -> prevState.copy(navigationEvent = OneShot(result.navigateTo))
            else -> {
                // Any other result is only reported to the logger, and the state keeps its values.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                // Calling copy with no arguments yields a new state equal to the previous one.
                prevState.copy()
            }
        }
    }

    /**
     * Posts a translation request, and its outcome reaches the screen through the reducer.
     */
    fun translatePage(networkEid: String, pageEid: String) {
        postAction(PageAction.TranslatePage(networkEid, pageEid))
    }

    /**
     * Only the page id is needed to remove a translation.
     */
    fun removeTranslation(pageEid: String) {
        postAction(PageAction.RemoveTranslation(pageEid))
    }
}
