/*
 * Turns a stream of composer bar actions into a stream of results that drive the text formatter.
 * actionProcessor splits the incoming flow by action subtype and merges four branches back into
 * one output. Format toggles each become one selected or removed result. Focus, expand and dismiss
 * actions use transformLatest, so a newer action of the same kind cancels one still in progress.
 * Focused styles are converted to formatter item types on the injected IO dispatcher.
 */
package com.vallelix.feature.compose.composerbar

import com.vallelix.dagger.IoDispatcher
import com.vallelix.ui.view.markdown.MarkdownEditText
import javax.inject.Inject
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class ComposerBarInteractorDelegate @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<ComposerBarAction, ComposerBarResult> {

    /**
     * Emits exactly one result per toggle, carrying the same type: checked adds the format and
     * unchecked removes it.
     */
    private fun selectTextFormat(action: ComposerBarAction.SelectTextFormat): Flow<ComposerBarResult> =
        flow {
            if (action.isChecked) {
                emit(ComposerBarResult.TextFormatSelected(action.type))
            } else {
                emit(ComposerBarResult.TextFormatRemoved(action.type))
            }
        }

    private fun onTextStyleFocused(action: ComposerBarAction.OnTextStyleFocused): Flow<ComposerBarResult> =
        flow {
            emit(
                ComposerBarResult.OnTextFormatFocused(
                    action.types.mapNotNull {
                        when (it) {
                            MarkdownEditText.TextStyle.BOLD -> TextFormatItemType.BOLD
                            MarkdownEditText.TextStyle.ITALIC -> TextFormatItemType.ITALIC
                            MarkdownEditText.TextStyle.STRIKE -> TextFormatItemType.STRIKETHROUGH
                            MarkdownEditText.TextStyle.UNORDERED_LIST -> TextFormatItemType.UNORDERED_LIST
                            MarkdownEditText.TextStyle.ORDERED_LIST -> TextFormatItemType.ORDERED_LIST
                            else -> null
                        }
                    }.toSet()
                )
            )
        }.flowOn(ioDispatcher)

    private fun expandTextFormatter(): Flow<ComposerBarResult> = flowOf(ComposerBarResult.ExpandTextFormatter)

    private fun dismissTextFormatter(): Flow<ComposerBarResult> = flowOf(ComposerBarResult.DismissTextFormatter)

    /**
     * merge collects the action flow once in each of the four filtered branches, and results from
     * different branches may interleave in any order. flatMapMerge keeps every format toggle
     * instead of cancelling earlier ones.
     */
    override fun actionProcessor(action: Flow<ComposerBarAction>): Flow<ComposerBarResult> =
        merge(
            action.filterIsInstance<ComposerBarAction.SelectTextFormat>().flatMapMerge(transform = ::selectTextFormat),
            action.filterIsInstance<ComposerBarAction.OnTextStyleFocused>().transformLatest { emitAll(onTextStyleFocused(it)) },
            action.filterIsInstance<ComposerBarAction.OnExpandTextFormatter>().transformLatest { emitAll(expandTextFormatter()) },
            action.filterIsInstance<ComposerBarAction.OnDismissTextFormatter>().transformLatest { emitAll(dismissTextFormatter()) }
        )
}
