package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.ui.models.HasBody
import io.noties.markwon.Markwon

/**
 * A message's body: markdown rendered by [markwon], else the text (shortened where it needs "more", which
 * [readMoreTextView] then offers) whose user mentions open the user through [bodyClickHandler]. Hidden when empty.
 */
class BodyRenderer(
    private val bodyTextView: TextView,
    private val readMoreTextView: TextView?,
    private val bodyClickHandler: ((userEid: String) -> Unit)? = null,
    private val markwon: Markwon,
) : Rendererer<HasBody> {

    override fun render(item: HasBody) {
        val body = item.body
        bodyTextView.setVisible(body.body.isNotEmpty())
        readMoreTextView?.setVisible(body.needMore)
        if (body.isMarkdown) {
            markwon.setMarkdown(bodyTextView, body.body.toString())
            return
        }
        val text = SpannableString(body.displayText)
        bodyClickHandler?.let { onUser ->
            body.userMentions.forEach { mention: MentionModel ->
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onUser(mention.eid)
                }, mention.start, mention.start + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            bodyTextView.movementMethod = LinkMovementMethod.getInstance()
        }
        bodyTextView.text = text
    }
}
