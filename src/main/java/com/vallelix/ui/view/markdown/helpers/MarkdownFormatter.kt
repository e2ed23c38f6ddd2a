/*
 * Converts a Spanned into a markdown string. It first records the marker text each span needs at
 * its start and end index. It then walks the characters once and writes closers, openers and the
 * character at each index in that order.
 */
package com.vallelix.ui.view.markdown.helpers

import android.text.Spanned
import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import android.text.style.StrikethroughSpan

/** Writes the editor's styled text as markdown. */
object MarkdownFormatter {

    /**
     * Bold as **, italic as _, strikethrough as ~~, links as [text](url), a bulleted line as "- ", a numbered one
     * as its number; the zero-width marks the list spans sit on are left out.
     */
    fun spannableToMarkdown(text: Spanned): String {
        val opening = sortedMapOf<Int, StringBuilder>()
        val closing = sortedMapOf<Int, StringBuilder>()
        // Creates a StringBuilder for an index on first use, so several markers at one index share
        // a single builder.
        fun at(map: MutableMap<Int, StringBuilder>, index: Int) = map.getOrPut(index) { StringBuilder() }
        // Spans are sorted by start and, for equal starts, by longer first, and openers are
        // appended while closers are prepended, so nesting comes out mirrored. For bold 0..5 and
        // italic 2..5, index 0 gets "**", index 2 gets "_", and index 5 gets "_**".
        text.getSpans(0, text.length, Any::class.java)
            .sortedWith(compareBy({ text.getSpanStart(it) }, { -text.getSpanEnd(it) }))
            .forEach { span ->
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                // Spans of other types match no branch and add nothing. List markers are inserted
                // in front, so "- " comes before any inline opener at the same index.
                when (span) {
                    is StrongEmphasisSpan -> { at(opening, start).append("**"); at(closing, end).insert(0, "**") }
                    is EmphasisSpan -> { at(opening, start).append("_"); at(closing, end).insert(0, "_") }
                    is StrikethroughSpan -> { at(opening, start).append("~~"); at(closing, end).insert(0, "~~") }
                    is LinkSpan -> { at(opening, start).append("["); at(closing, end).insert(0, "](${span.link})") }
                    is BulletListItemSpan -> at(opening, start).insert(0, "- ")
                    is OrderedListItemSpan -> at(opening, start).insert(0, "${span.number.trim().trimEnd('.')}. ")
                }
            }
        val out = StringBuilder()
        // The loop runs to text.length inclusive so that closers at the very end are written.
        // Closers come before openers, so "**a**_b_" stays adjacent.
        for (i in 0..text.length) {
            closing[i]?.let(out::append)
            opening[i]?.let(out::append)
            if (i < text.length && text[i] != '\u200B') out.append(text[i])
        }
        return out.toString()
    }
}
