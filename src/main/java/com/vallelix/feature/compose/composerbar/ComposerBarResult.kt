/*
 * Lists the results that getComposerBarStateForResult folds into ComposerBarState. Focus arrives
 * here as TextFormatItemType values rather than markdown styles, and selecting and removing a
 * format are separate results instead of one checked flag.
 */
package com.vallelix.feature.compose.composerbar

import com.vallelix.viewmodel.rx.Result

sealed class ComposerBarResult : Result {
    data class TextFormatSelected(val type: TextFormatItemType) : ComposerBarResult()

    data class TextFormatRemoved(val type: TextFormatItemType) : ComposerBarResult()

    data class OnTextFormatFocused(val types: Set<TextFormatItemType>) : ComposerBarResult()

    data object ClearTextFormat : ComposerBarResult()

    data object ExpandTextFormatter : ComposerBarResult()

    data object DismissTextFormatter : ComposerBarResult()
}
