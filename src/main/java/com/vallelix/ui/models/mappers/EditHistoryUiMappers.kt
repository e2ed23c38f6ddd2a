/*
 * Maps each stored version of an edited message to an EditHistoryUiModel for an edit-history list.
 * mapToUiModel picks a builder by message type. Polls get a styled body made of the title, the
 * text and the answers. Comments and updates share one generic builder, and any other type yields
 * null. Both builders get recipients, pronouns, body and attachments from CommonMappers. Both also
 * derive the newest and original flags from the version's index within the total.
 */
package com.vallelix.ui.models.mappers

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasUserAuthorModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.EditHistoryUiModel

class EditHistoryUiMappers(
    private val context: Context,
    private val commonMappers: CommonMappers,
) {
    /**
     * index is the version's position and total is the number of versions. With total 3, index 0
     * is flagged latest and index 2 original. With total 1, the single version is both.
     */
    fun mapToUiModel(messageModel: MessageModel, index: Int, total: Int, pronounsOptions: List<PronounsResponse.Options>?, network: NetworkResponse?) =
        when (messageModel) {
            is PollModel -> {
                mapPollToUiModel(messageModel, index, total, pronounsOptions, network)
            }
            is CommentModel -> mapGenericToUiModel(messageModel, index, total, pronounsOptions, network)
            is UpdateModel -> mapGenericToUiModel(messageModel, index, total, pronounsOptions, network)
            else -> null
        }

    /**
     * Unlike the generic path, polls get no recipient title and always an empty attachment list.
     * Their body is built by pollBody.
     */
    private fun mapPollToUiModel(message: PollModel, index: Int, total: Int, pronounsOptions: List<PronounsResponse.Options>?, network: NetworkResponse?) = with(message) {
        EditHistoryUiModel(
            eid = eid,
            type = type,
            body = pollBody(message),
            recipientTitle = null,
            recipientName = commonMappers.recipientName(message),
            moreRecipientsCount = commonMappers.moreRecipientsCount(message),
            authorEid = authorEid,
            authorAvatar = authorAvatar,
            authorName = authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(message, pronounsOptions, network),
            authorState = toUiModel(authorState),
            isExternalAuthor = isExternalAuthor,
            permissions = permissions,
            date = editedDate ?: createdDate,
            attachments = emptyList(),
            isLatest = index == 0,
            isOriginal = index == total - 1,
        )
    }

    /**
     * The where-clause requires every capability the CommonMappers calls and the copied fields
     * use. Any type implementing all of them can go through this single builder.
     */
    private fun <T> mapGenericToUiModel(message: T, index: Int, total: Int, pronounsOptions: List<PronounsResponse.Options>?, network: NetworkResponse?) where T : HasBodyModel, T : HasAttachmentsModel, T : HasAuthorModel, T : HasUserAuthorModel, T : EditableModel, T : HasRecipientsModel, T : HasDateModel =
        with(message) {
            // The date uses editedDate when present. A version that was never edited falls back to
            // its creation date.
            EditHistoryUiModel(
                eid = eid,
                type = type,
                body = commonMappers.body(message),
                recipientTitle = commonMappers.recipientTitle(message),
                recipientName = commonMappers.recipientName(message),
                moreRecipientsCount = commonMappers.moreRecipientsCount(message),
                authorEid = authorEid,
                authorAvatar = authorAvatar,
                authorName = authorName?.fullName.orEmpty(),
                pronoun = commonMappers.pronoun(message, pronounsOptions, network),
                authorState = toUiModel(authorState),
                isExternalAuthor = isExternalAuthor,
                permissions = permissions,
                date = editedDate ?: createdDate,
                attachments = commonMappers.attachments(message, showAsImages = false),
                isLatest = index == 0,
                isOriginal = index == total - 1,
            )
        }

    /**
     * Builds a rich-text body: the title in bold at 18sp, the plain body text, a blank line, then
     * one "- " line per answer. The mentions come from the plain body produced by CommonMappers.
     */
    private fun pollBody(model: PollModel): Body {
        val body = commonMappers.body(model)
        return with(SpannableStringBuilder()) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            // AbsoluteSizeSpan with dip = false takes pixels, so 18sp is converted using the
            // device's display metrics. toInt drops any fractional pixel.
            val textSize18sp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                context.resources.displayMetrics
            ).toInt()
            val sizeSpan = AbsoluteSizeSpan(textSize18sp, false)

            // Append and span title
            append(model.title)
            // Both spans cover only 0 until title.length, so a title of "Lunch?" styles characters
            // 0 to 6. EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the bold or
            // the size.
            setSpan(boldSpan, 0, model.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(sizeSpan, 0, model.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Append body text below the title, then the answers as a bulleted list
            append("\n").append(body.displayText).append("\n").append("\n")
            // Each answer goes on its own line, in list order, after the blank line.
            model.answers.forEach { append("- ").append(it.title).append("\n") }
            // The builder itself becomes the body text. Apart from the mentions, the other Body
            // arguments are fixed values.
            Body(this, false, body.mentions, 0, false)
        }
    }
}
