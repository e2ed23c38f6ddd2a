/*
 * A renderer that shows a message body as spannable text. Markdown goes through Markwon first.
 * show then replaces every URL span with a clickable span and adds clickable spans over user
 * mentions. The read-more view either runs the supplied listener or swaps in the full body and
 * hides itself.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasBody
import io.noties.markwon.Markwon

/**
 * A message's plain or markdown body (hidden when empty): shortened bodies ([com.vallelix.ui.models.Body.needMore])
 * show their start and the read-more view ([clickListener] on it, else a tap shows the whole body); a tapped link goes
 * to [onUrlClick], a tapped mention of a user to [bodyClickHandler] with the user's eid.
 */
class BodyRenderer(
    private val bodyTextView: TextView,
    private val readMoreTextView: TextView?,
    private val clickListener: View.OnClickListener? = null,
    private val bodyClickHandler: ((userEid: String) -> Unit)? = null,
    private val onUrlClick: ((String) -> Unit)? = null,
    private val markwon: Markwon,
) : Renderer<HasBody> {

    override fun render(item: HasBody) {
        val body = item.body
        bodyTextView.setVisible(body.body.isNotEmpty())
        show(if (body.isMarkdown) markwon.toMarkdown(body.displayText.toString()) else body.displayText, item)
        // The read-more view appears only when needMore is set and the body is longer than
        // textLength, e.g. a 500-character body with textLength 300.
        val isShortened = body.needMore && body.body.length > body.textLength
        readMoreTextView?.setVisible(isShortened)
        readMoreTextView?.setOnClickListener(
            clickListener ?: View.OnClickListener {
                // Shows the full body, parsed as markdown again when needed, and passes it through
                // the same span handling as the shortened text.
                show(if (body.isMarkdown) markwon.toMarkdown(body.body.toString()) else body.body, item)
                it.setVisible(false)
            },
        )
    }

    private fun show(text: CharSequence, item: HasBody) {
        val spannable = SpannableString(text)
        // URL spans are swapped out so that link taps go to onUrlClick instead of opening the URL;
        // when onUrlClick is null, a tap does nothing.
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(clickable { onUrlClick?.invoke(span.url) }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Mentions that reach past the shown text are dropped, because setSpan throws on an
        // out-of-range end. For example, a mention at 295 with length 10 is skipped on a
        // 300-character shortened body.
        item.body.userMentions.filter { it.start + it.length <= spannable.length }.forEach { mention ->
            spannable.setSpan(
                clickable { bodyClickHandler?.invoke(mention.eid) },
                mention.start,
                mention.start + mention.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        bodyTextView.text = spannable
        // LinkMovementMethod is what makes the clickable spans respond to taps.
        bodyTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun clickable(onClick: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }
}
