/*
 * Renders a message body as HTML into an Aztec text view. Before rendering, any link whose text
 * exactly matches an attachment name gets that attachment's MIME type added after it. The
 * name-to-type map is set separately and kept until it is replaced.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasBody
import org.wordpress.aztec.AztecText

/**
 * A message's HTML body, shown whole in [bodyText] (the read-more view stays hidden). A link to one of the message's
 * files (named in [setAttachmentNameToMimeTypeMap]) is shown with its file type after it.
 */
class HtmlBodyRenderer(
    private val bodyText: AztecText,
    private val readMoreTextView: TextView,
) : Renderer<HasBody> {

    private var attachmentNameToMimeType: Map<String, String> = emptyMap()

    fun setAttachmentNameToMimeTypeMap(map: Map<String, String>) {
        attachmentNameToMimeType = map
    }

    override fun render(item: HasBody) {
        readMoreTextView.setVisible(false)
        // Each map entry rewrites the HTML in turn. For example, with "a.pdf" mapped to
        // "application/pdf", the text ">a.pdf</a>" becomes ">a.pdf</a> (application/pdf)".
        val html = attachmentNameToMimeType.entries.fold(item.body.body.toString()) { html, (name, mimeType) ->
            html.replace(">$name</a>", ">$name</a> ($mimeType)")
        }
        bodyText.fromHtml(html)
    }
}
