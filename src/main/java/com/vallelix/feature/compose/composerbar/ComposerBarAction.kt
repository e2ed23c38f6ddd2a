/*
 * Actions the composer bar delegate posts: a format toggle with its checked flag, the set of
 * markdown text styles reported as focused, and expanding or dismissing the formatter.
 */
package com.vallelix.feature.compose.composerbar

import com.vallelix.ui.view.markdown.MarkdownEditText
import com.vallelix.viewmodel.rx.Action

sealed class ComposerBarAction : Action {
    data class SelectTextFormat(
        val type: TextFormatItemType,
        val isChecked: Boolean
    ) : ComposerBarAction()

    data class OnTextStyleFocused(val types: Set<MarkdownEditText.TextStyle>) : ComposerBarAction()

    data object OnDismissTextFormatter : ComposerBarAction()

    data object OnExpandTextFormatter : ComposerBarAction()
}
