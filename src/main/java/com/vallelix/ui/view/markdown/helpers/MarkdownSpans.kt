/*
 * Spanned-text helpers for the markdown editor. Three inline styles (bold, italic and
 * strikethrough) map to span classes, and these helpers look those spans up, split them and trim
 * them in the editor's text. List styles map to null, so every helper here leaves list spans
 * alone. The editor's text is edited in place, and each helper returns without changes when the
 * text is null.
 */
package com.vallelix.ui.view.markdown.helpers

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import com.vallelix.ui.view.markdown.MarkdownEditText
import com.vallelix.ui.view.markdown.MarkdownEditText.TextStyle
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan

/** A new span of an inline style (bold, italic, strikethrough); null for the others. */
fun TextStyle.getStyleSpansType(): Any? = when (this) {
    // Each call creates a new span. A span object can be attached to one Spannable range only, so
    // every range that is set needs its own instance.
    TextStyle.BOLD -> StrongEmphasisSpan()
    TextStyle.ITALIC -> EmphasisSpan()
    TextStyle.STRIKE -> StrikethroughSpan()
    else -> null
}

/**
 * Mirrors getStyleSpansType, but returns the class used to look spans up.
 */
private fun TextStyle.spanClass(): Class<*>? = when (this) {
    TextStyle.BOLD -> StrongEmphasisSpan::class.java
    TextStyle.ITALIC -> EmphasisSpan::class.java
    TextStyle.STRIKE -> StrikethroughSpan::class.java
    else -> null
}

/** The inline [styles] that have a span over [start]..[end] of the text. */
fun MarkdownEditText.getGivenStylesAt(styles: Array<TextStyle>, start: Int, end: Int): List<TextStyle> {
    val text = text ?: return emptyList()
    return styles.filter { style ->
        style.spanClass()?.let { text.getSpans(start, end.coerceAtMost(text.length), it).isNotEmpty() } == true
    }
}

/** Takes [style] off the selection: its spans keep only their parts before and after it. */
fun MarkdownEditText.resetStyleFormat(style: TextStyle) {
    val text = text ?: return
    val spanClass = style.spanClass() ?: return
    val selStart = selectionStart
    val selEnd = selectionEnd
    // For a bold span over 0..10 and a selection of 3..6, the span is replaced by new spans over
    // 0..3 and 6..10. With an empty selection at 5, the same span is split into 0..5 and 5..10.
    text.getSpans(selStart, selEnd, spanClass).forEach { span ->
        val spanStart = text.getSpanStart(span)
        val spanEnd = text.getSpanEnd(span)
        text.removeSpan(span)
        if (spanStart < selStart) text.setSpan(style.getStyleSpansType(), spanStart, selStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (spanEnd > selEnd) text.setSpan(style.getStyleSpansType(), selEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** Drops the spans that cover no text (left behind by deleting what they covered). */
fun MarkdownEditText.filterSpans() {
    val text = text ?: return
    // Only inline spans whose start has reached their end are removed. List spans sit on
    // zero-width marks and are kept.
    text.getSpans(0, text.length, Any::class.java)
        .filter { it.isInlineStyle() && text.getSpanStart(it) >= text.getSpanEnd(it) }
        .forEach(text::removeSpan)
}

/** Markdown emphasis ends at a line's end: an inline span over several lines is cut into one span per line. */
fun MarkdownEditText.handleNewLineBetweenSameSpan() {
    val text = text ?: return
    text.getSpans(0, text.length, Any::class.java).filter { it.isInlineStyle() }.forEach { span ->
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        // For "ab\ncd" under one span 0..5, the lines give spans 0..2 and 3..5. The +1 steps over
        // each newline, and an empty line gets no span but still moves lineStart by one.
        if (text.substring(start, end).contains('\n')) {
            text.removeSpan(span)
            var lineStart = start
            text.substring(start, end).split('\n').forEach { line ->
                if (line.isNotEmpty()) text.setSpan(span.copyInline(), lineStart, lineStart + line.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                lineStart += line.length + 1
            }
        }
    }
}

/** Markdown emphasis can't start or end on a space: the spaces at an inline span's ends are left out of it. */
fun SpannableString.shiftEmptySpacesInSpans(): SpannableString {
    getSpans(0, length, Any::class.java).filter { it.isInlineStyle() }.forEach { span ->
        var start = getSpanStart(span)
        var end = getSpanEnd(span)
        // " ab " under a span 0..4 ends up with the span at 1..3. A span that holds only spaces is
        // removed and not set again.
        while (start < end && this[start].isWhitespace()) start++
        while (end > start && this[end - 1].isWhitespace()) end--
        removeSpan(span)
        // The removed span object is set again, which is allowed because it is no longer attached.
        // The method returns this so calls can be chained.
        if (start < end) setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * Defines the inline set that filterSpans, handleNewLineBetweenSameSpan and
 * shiftEmptySpacesInSpans use to pick spans.
 */
internal fun Any.isInlineStyle() = this is StrongEmphasisSpan || this is EmphasisSpan || this is StrikethroughSpan

/**
 * Used only on spans that passed isInlineStyle, so the else branch can only meet a
 * StrikethroughSpan.
 */
private fun Any.copyInline(): Any = when (this) {
    is StrongEmphasisSpan -> StrongEmphasisSpan()
    is EmphasisSpan -> EmphasisSpan()
    else -> StrikethroughSpan()
}
