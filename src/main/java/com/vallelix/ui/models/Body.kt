package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MentionModel

/**
 * Represents the body content.
 *
 * @property fullText The full text content of the body.
 * @property isTooLong Whether the text exceeds the maximum display length.
 * @property mentions List of mentions found in the text.
 * @property maxTextLength Maximum length for display before truncation.
 * @property isHtml Whether the body is HTML content.
 * @property htmlAttachments List of attachments referenced in the HTML content.
 * @property isMarkdown Whether the body content is marked as Markdown.
 */
data class Body(
    val fullText: CharSequence,
    val isTooLong: Boolean,
    val mentions: List<MentionModel>,
    val maxTextLength: Int,
    val isHtml: Boolean = false,
    val htmlAttachments: List<AttachmentUiModel> = emptyList(),
    val isMarkdown: Boolean = false,
) {
    /**
     * Truncates only when flagged too long and the text really exceeds the limit, then appends
     * three dots. With a limit of 5, "Hello world" becomes "Hello...", eight characters.
     */
    val displayText: CharSequence
        get() = if (isTooLong && fullText.length > maxTextLength) {
            "${fullText.subSequence(0, maxTextLength)}..."
        } else {
            fullText
        }

    val userMentions: List<MentionModel>
        get() = mentions.filter {
            // Keeps user mentions whose end fits inside the displayed text, so a mention cut by
            // truncation is dropped. The added dots count toward the bound.
            it.type == MentionModel.Type.USER && it.start + it.length <= displayText.length
        }
}
