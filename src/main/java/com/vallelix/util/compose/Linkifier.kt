package com.vallelix.util.compose

import android.text.SpannableString
import android.text.style.URLSpan

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.core.text.util.LinkifyCompat

/**
 * Extract all the links contained in the receiver [String].
 * Additionally, generate [AnnotatedString.Range] items where the links contained in the
 * receiver text are located. The linkify mask used to identify the links is 7, which
 * stands for all the possible links supported (email, phone, HTTP).
 *
 * The links detected can be retrieved using [getUrl] for specific indexes or
 * [getStringAnnotations] for the entire text.
 */
fun String.linkify(linkStyle: SpanStyle): AnnotatedString =
    buildAnnotatedString {
        append(this@linkify)
        addLinkAnnotations(this@linkify, linkStyle)
    }

/**
 * Offsets come from the raw text, so the builder must already contain exactly this text starting
 * at index 0, as linkify does.
 */
fun AnnotatedString.Builder.addLinkAnnotations(text: String, linkStyle: SpanStyle) {
    val spannable = SpannableString(text)

    // 7 = all urls, phone numbers, email addresses
    LinkifyCompat.addLinks(spannable, 7)

    // Each link gets both the visible style and a URL annotation over the same range, which getUrl
    // reads back.
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
        val start = spannable.getSpanStart(it)
        val end = spannable.getSpanEnd(it)
        addStyle(linkStyle, start, end)
        addStringAnnotation(
            tag = URL_TAG,
            annotation = it.url,
            start = start,
            end = end
        )
    }
}

/**
 * A zero-width query at index returns annotations covering that character; null when no link is
 * there, and the first wins if links overlap.
 */
fun AnnotatedString.getUrl(index: Int): String? =
    getStringAnnotations(
        tag = URL_TAG,
        start = index,
        end = index
    ).firstOrNull()?.item

private const val URL_TAG = "URL"
