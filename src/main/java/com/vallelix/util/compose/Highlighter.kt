package com.vallelix.util.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/**
 * In order to be able to identify and highlight the matches inside the AnnotatedString,
 * they must be added to the builder as string annotations
 * and whenever the text needs to be rendered, matches highlighted with
 * [addHighlightTextStyle].
 */
fun AnnotatedString.Builder.addHighlightTextStringAnnotation(highlightedText: String) {
    // Only the first occurrence in the text appended so far is annotated, so the matching text
    // must be appended before this call; later repeats stay unmarked.
    val startIndex = toAnnotatedString().text.indexOf(highlightedText)
    if (startIndex != -1) {
        addStringAnnotation(
            HIGHLIGHT_TAG,
            highlightedText,
            startIndex,
            startIndex + highlightedText.length
        )
    }
}

/**
 * Styles every highlight annotation currently in the builder, so call it after all highlight
 * annotations have been added.
 */
fun AnnotatedString.Builder.addHighlightTextStyle(highlightSpanStyle: SpanStyle) {
    toAnnotatedString().getStringAnnotations(HIGHLIGHT_TAG, 0, length).forEach {
        addStyle(
            style = highlightSpanStyle,
            start = it.start,
            end = it.end
        )
    }
}
