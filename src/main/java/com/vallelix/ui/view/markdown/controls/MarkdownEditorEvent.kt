/*
 * Each event is a data object, so there is one instance of it, and a when over the sealed class
 * needs no else branch.
 */
package com.vallelix.ui.view.markdown.controls

/** What the markdown editor tells its screen: text was selected (show the toolbar), or its body was cleared. */
sealed class MarkdownEditorEvent {
    data object OnTextSelected : MarkdownEditorEvent()
    data object OnBodyCleared : MarkdownEditorEvent()
}
