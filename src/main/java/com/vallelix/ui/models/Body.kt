package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MentionModel

/**
 * Represents the body content.
 *
 * @property body The full text content of the body.
 * @property needMore Whether the text exceeds the maximum display length.
 * @property mentions List of mentions found in the text.
 * @property textLength Maximum length for display before truncation.
 * @property isHtml Whether the body is HTML content.
 * @property attachments List of attachments referenced in the HTML content.
 * @property isMarkdown Whether the body content is marked as Markdown.
 */
data class Body(
    val body: CharSequence,
    val needMore: Boolean,
    val mentions: List<MentionModel>,
    val textLength: Int,
    val isHtml: Boolean = false,
    val attachments: List<AttachmentUiModel> = emptyList(),
    val isMarkdown: Boolean = false,
) {
    /**
     * Truncates only when flagged too long and the text really exceeds the limit, then appends
     * three dots. With a limit of 5, "Hello world" becomes "Hello...", eight characters.
     */
    val displayText: CharSequence
        get() = if (needMore && body.length > textLength) {
            "${body.subSequence(0, textLength)}..."
        } else {
            body
        }

    val userMentions: List<MentionModel>
        get() = mentions.filter {
            // Keeps user mentions whose end fits inside the displayed text, so a mention cut by
            // truncation is dropped. The added dots count toward the bound.
            it.type == MentionModel.Type.USER && it.start + it.length <= displayText.length
        }
}
