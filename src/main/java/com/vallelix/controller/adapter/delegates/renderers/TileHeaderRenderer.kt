/*
 * Builds a single spannable header line for a message: the author name and optional pronoun, then,
 * for models with a recipient, an arrow with the recipient and the extra count. Each part carries
 * its own tap span.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasRecipientTitle

/**
 * A message's header: its author (with the pronoun, when shown; a tap opens the author through [navigateToUser]) and,
 * for a message to recipients, "▸ recipient +n" (a tap opens the recipients, [openRecipients]).
 */
class TileHeaderRenderer<T : HasAuthor>(
    private val headerTextView: TextView,
    private val navigateToUser: (String) -> Unit,
    private val openRecipients: () -> Unit,
) : Renderer<T> {

    override fun render(item: T) {
        val text = SpannableStringBuilder(item.authorName)
        (item as? HasAuthorPronoun)?.pronoun?.takeIf { it.isNotEmpty() }?.let { text.append(" ($it)") }
        // The author span covers everything built so far, pronoun included. It is skipped when
        // authorEid is null, which leaves the name untappable.
        item.authorEid?.let { eid -> text.setSpan(clickable { navigateToUser(eid) }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        (item as? HasRecipientTitle)?.recipientName?.let { recipient ->
            val start = text.length
            text.append(" ▸ ").append(recipient)
            (item as HasRecipientTitle).moreRecipientsCount?.let { text.append(" +$it") }
            // The recipients span starts at the earlier length, so it never overlaps the author
            // span. For example, in "Ann (she) ▸ Sales +3" the author span covers "Ann (she)" and
            // the recipients span covers " ▸ Sales +3".
            text.setSpan(clickable(openRecipients), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        headerTextView.text = text
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        headerTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun clickable(onClick: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }
}
