/*
 * Connects the composer bar UI to its reducer. The four public calls wrap their arguments in a
 * ComposerBarAction and pass it to postAction. getComposerBarStateForResult maps each
 * ComposerBarResult to a new ComposerBarState through one private helper per result. Each helper
 * copies the previous state and changes only the fields it handles, so the state is never changed
 * in place. Because postAction is lateinit, it must be assigned before any of the four calls.
 */
package com.vallelix.feature.compose.composerbar

import com.vallelix.ui.view.markdown.MarkdownEditText
import javax.inject.Inject

interface ComposerBarViewModelDelegate {
    fun selectTextFormat(type: TextFormatItemType, isChecked: Boolean)
    fun onTextStyleFocused(types: Set<MarkdownEditText.TextStyle>)
    fun expandTextFormatter()
    fun dismissTextFormatter()

    fun getComposerBarStateForResult(prevState: ComposerBarState, result: ComposerBarResult): ComposerBarState

    class Impl @Inject constructor() : ComposerBarViewModelDelegate {

        /**
         * The owner must set this before any action call; calling earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var postAction: (ComposerBarAction) -> Unit

        override fun selectTextFormat(
            type: TextFormatItemType,
            isChecked: Boolean
        ) {
            postAction.invoke(ComposerBarAction.SelectTextFormat(type = type, isChecked = isChecked))
        }

        override fun onTextStyleFocused(types: Set<MarkdownEditText.TextStyle>) {
            postAction.invoke(ComposerBarAction.OnTextStyleFocused(types = types))
        }

        override fun expandTextFormatter() {
            postAction.invoke(ComposerBarAction.OnExpandTextFormatter)
        }

        override fun dismissTextFormatter() {
            postAction.invoke(ComposerBarAction.OnDismissTextFormatter)
        }

        /**
         * The when is exhaustive over the sealed result type, so a new ComposerBarResult subclass
         * will not compile until it has a branch here.
         */
        override fun getComposerBarStateForResult(
            prevState: ComposerBarState,
            result: ComposerBarResult
        ) = when (result) {
            is ComposerBarResult.TextFormatSelected -> getComposerBarStateForTextFormatSelected(prevState, result.type)
            is ComposerBarResult.TextFormatRemoved -> getComposerBarStateForTextFormatRemoved(prevState, result.type)
            is ComposerBarResult.OnTextFormatFocused -> getComposerBarStateForTextFormatFocused(prevState, result.types)
            is ComposerBarResult.ClearTextFormat -> getComposerBarStateForClearTextFormat(prevState)
            is ComposerBarResult.ExpandTextFormatter -> getComposerBarStateForExpandTextFormatter(prevState)
            is ComposerBarResult.DismissTextFormatter -> getComposerBarStateForDismissTextFormatter(prevState)
        }

        private fun getComposerBarStateForTextFormatSelected(
            state: ComposerBarState,
            type: TextFormatItemType
        ): ComposerBarState {
            // Works on a copy so the previous state's map stays untouched; a type missing from the
            // map is added.
            val textFormatCheckState = state.textFormatCheckState.toMutableMap()
            textFormatCheckState[type] = true
            // Ordered and unordered lists exclude each other. Selecting ORDERED_LIST while
            // UNORDERED_LIST is true leaves ORDERED_LIST true and UNORDERED_LIST false. Other
            // types do not affect one another.
            if (type == TextFormatItemType.ORDERED_LIST) {
                textFormatCheckState[TextFormatItemType.UNORDERED_LIST] = false
            } else if (type == TextFormatItemType.UNORDERED_LIST) {
                textFormatCheckState[TextFormatItemType.ORDERED_LIST] = false
            }
            return state.copy(textFormatCheckState = textFormatCheckState)
        }

        private fun getComposerBarStateForTextFormatRemoved(
            state: ComposerBarState,
            type: TextFormatItemType
        ): ComposerBarState {
            val textFormatCheckState = state.textFormatCheckState.toMutableMap()
            // Sets the type to false instead of removing its key, and leaves the other list type
            // as it is.
            textFormatCheckState[type] = false
            return state.copy(textFormatCheckState = textFormatCheckState)
        }

        private fun getComposerBarStateForClearTextFormat(state: ComposerBarState): ComposerBarState {
            // Builds the map from scratch, so every enum entry ends up present and false,
            // including entries the previous map lacked.
            val textFormatCheckState = TextFormatItemType
                .entries
                .map { it to false }
                .toMap()

            return state.copy(textFormatCheckState = textFormatCheckState)
        }

        private fun getComposerBarStateForExpandTextFormatter(state: ComposerBarState): ComposerBarState =
            state.copy(
                isTextFormatActive = true
            )

        /**
         * Only the panel flag changes, so checked formats are kept through a dismiss and a later
         * expand.
         */
        private fun getComposerBarStateForDismissTextFormatter(state: ComposerBarState): ComposerBarState =
            state.copy(
                isTextFormatActive = false
            )

        private fun getComposerBarStateForTextFormatFocused(
            state: ComposerBarState,
            types: Set<TextFormatItemType>
        ): ComposerBarState {
            val textFormatCheckState = state.textFormatCheckState.toMutableMap()
            // Every entry is overwritten. For example, types = {ORDERED_LIST} sets ORDERED_LIST
            // true and all other entries false, including UNORDERED_LIST. An empty set clears
            // everything, the same as ClearTextFormat.
            TextFormatItemType.entries.forEach { type ->
                textFormatCheckState[type] = type in types
            }
            return state.copy(textFormatCheckState = textFormatCheckState)
        }
    }
}
