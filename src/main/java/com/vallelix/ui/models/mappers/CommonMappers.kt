/*
 * Converts domain message models into the UI models used to display a message: bodies with mention
 * spans or markdown and HTML variants, attachment lists, reaction and comment counters, recipient
 * labels, pronouns and author or recipient entries. The class keeps no mutable state. Every method
 * works only from its arguments and the three injected providers, so the methods can be called in
 * any order. Some results build on others: htmlBody reuses attachments, which reuses embedUrl for
 * link previews. Interactions reuses reactions, which ranks the reaction types through
 * getTypeAndCountList, and both body and markdownBody take their default truncation length from
 * getMessageLengthByType.
 */
package com.vallelix.ui.models.mappers

import android.text.SpannableString
import android.text.Spannable
import android.util.Log

import com.vallelix.controller.message.MentionSpan
import com.vallelix.extensions.abbreviate
import com.vallelix.feature.compose.message.RecipientUiModel
import com.vallelix.feature.options.message.GetMessageOptionTypeAvailabilityUseCase
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentableModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasUserAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBubbleModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasHtmlBodyModel
import com.vallelix.module.data.model.domain.HasMarkDownBodyModel
import com.vallelix.module.data.model.domain.HasParentCommentModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AttachmentUiModel.File
import com.vallelix.ui.models.AttachmentUiModel.Image
import com.vallelix.ui.models.AttachmentUiModel.Images
import com.vallelix.ui.models.AttachmentUiModel.Slider
import com.vallelix.ui.models.AttachmentUiModel.Url
import com.vallelix.ui.models.AttachmentUiModel.UrlType
import com.vallelix.ui.models.AttachmentUiModel.Video
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.Reactions
import com.vallelix.ui.models.RecipientTitle
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.ui.models.TimelineInteractions
import com.vallelix.ui.models.Translation
import com.vallelix.ui.models.UserUiModel
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.util.FileUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.StringUtils
import com.vallelix.util.UrlUtils
import com.vallelix.util.file.FileIconUtils

import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.core.spans.LinkSpan

import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Injected mapper whose only fields are the constructor dependencies: string formatting for
 * labels, file size formatting, and the use case that decides which message options are available.
 */
class CommonMappers @Inject constructor(
    private val stringProvider: StringProvider,
    private val filesStringProvider: FilesStringProvider,
    private val getMessageOptionTypeAvailabilityUseCase: GetMessageOptionTypeAvailabilityUseCase,
) {

    /**
     * The urlType string is matched exactly against "video" and "gif", and any other value,
     * including an unexpected one, becomes a plain LINK. The display URL is the friendly form of
     * providerUrl upper-cased with Locale.US, so the label does not change with the device
     * language.
     */
    fun embedUrl(url: EmbedUrlModel) =
        Url(
            eid = url.eid,
            url = url.url,
            type = when (url.urlType) {
                "video" -> UrlType.VIDEO
                "gif" -> UrlType.GIF
                else -> UrlType.LINK
            },
            previewUrl = url.thumbnailUrl,
            name = url.title,
            description = url.description,
            displayUrl = UrlUtils.friendlyUrl(url.providerUrl)!!.uppercase(Locale.US),
            giphyId = url.giphyId,
            width = url.width,
            height = url.height,
        )

    /**
     * Returns the raw body text with a clickable MentionSpan over each mention, coloured with the
     * network link colour. Each span covers start to start + length, exclusive at both ends. For
     * example, a mention with start 6 and length 5 covers characters 6 through 10, and text typed
     * at either edge is not added to it.
     */
    fun createSpannableBody(body: HasBodyModel): CharSequence {
        val colors = NetworkColors.getInstance()
        val string = SpannableString(body.body)
        body.mentions.forEach {
            string.setSpan(
                MentionSpan(it.eid, colors.networkLinkColor),
                it.start, it.start + it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return string
    }

    /**
     * Uses the same mention ranges as createSpannableBody but attaches a Markwon LinkSpan whose
     * target is networkBaseUrl with the mention eid appended. No markdown is parsed here, and the
     * spans go on the raw body text, so the offsets must refer to model.body.
     */
    fun createMarkdownBody(markwon: Markwon, body: HasBodyModel, networkBaseUrl: String): CharSequence {
        val string = SpannableString(body.body)
        body.mentions.forEach {
            string.setSpan(
                LinkSpan(markwon.configuration().theme(), networkBaseUrl + it.eid, LinkResolverDef()),
                it.start, it.start + it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        return string
    }

    /**
     * Builds the attachment list with all images merged into a single leading entry, followed by
     * files, videos and link previews in their original order. The messageType argument is passed
     * only to the Video entries.
     */
    fun attachments(
        model: HasAttachmentsModel,
        showAsImages: Boolean,
        messageType: Video.ContainingMessageType =
            Video.ContainingMessageType.OTHER,
    ): List<AttachmentUiModel> {
        val images = model.attachments.filterIsInstance<ImageModel>()
            .map {
                // The url field takes the large preview and smallUrl the small one, while usageUrl
                // keeps the original image URL. The size is pre-formatted for display by
                // filesStringProvider.
                Image(
                    eid = it.eid,
                    name = it.name,
                    usageUrl = it.url,
                    url = it.previewUrlBig,
                    smallUrl = it.previewUrlSmall,
                    width = it.width,
                    height = it.height,
                    null,
                    fileSize = filesStringProvider.getFileSize(it.size),
                    mimeType = it.mimeType,
                )
            }

        // Attachments that match none of the three branches are dropped by mapNotNull instead of
        // producing an entry.
        val attachments = model.attachments.mapNotNull { attachment ->
            when (attachment) {
                is FileModel -> File(
                    eid = attachment.eid,
                    name = attachment.name,
                    fileName = attachment.filename,
                    mimeType = attachment.mimeType,
                    size = filesStringProvider.getFileSize(attachment.size),
                    fileUrl = attachment.fileUrl,
                    thumbnailResId = FileUtils.getIconForMimeType(attachment.mimeType).smallIconResId,
                    fileIcon = FileIconUtils.getFileIcon(attachment.mimeType),
                )
                is VideoModel -> Video(
                    eid = attachment.eid,
                    url = attachment.previewUrl,
                    sourceUrl = attachment.hls,
                    downloadUrl = attachment.url,
                    description = attachment.name,
                    viewsCount = if (attachment.viewsCount > 0) {
                        // A positive view count is abbreviated for display. Zero or a negative
                        // count gives null, so no views label is shown.
                        StringUtils.abbreviateNumeral(attachment.viewsCount)
                    } else {
                        null
                    },
                    width = attachment.width,
                    height = attachment.height,
                    containingMessageType = messageType,
                )
                is EmbedUrlModel -> embedUrl(attachment)
                else -> null
            }
        }

        // With showAsImages, all images are wrapped in one Images entry. Otherwise one image stays
        // a single Image and two or more become a Slider. For example, three images and one file
        // with showAsImages false give [Slider(3 images), File]. With no images, only the
        // non-image attachments are returned.
        return if (showAsImages) {
            listOfNotNull(if (images.isNotEmpty()) Images(images) else null)
        } else {
            listOfNotNull(
                when {
                    images.isEmpty() -> null
                    images.size == 1 -> images.first()
                    else -> Slider(images)
                },
            )
        } + attachments
    }

    /**
     * Returns only the video attachments, mapped field for field the same way as the Video branch
     * in attachments, so a change to one mapping should be made in both places.
     */
    fun videoAttachments(
        model: HasAttachmentsModel,
        messageType: Video.ContainingMessageType =
            Video.ContainingMessageType.OTHER,
    ): List<AttachmentUiModel> {
        return model.attachments.filterIsInstance<VideoModel>()
            .map {
                Video(
                    eid = it.eid,
                    url = it.previewUrl,
                    sourceUrl = it.hls,
                    downloadUrl = it.url,
                    description = it.name,
                    viewsCount = if (it.viewsCount > 0) {
                        StringUtils.abbreviateNumeral(it.viewsCount)
                    } else {
                        null
                    },
                    width = it.width,
                    height = it.height,
                    containingMessageType = messageType,
                )
            }
    }

    /**
     * The limit is maxLength if given, otherwise the default for the message type. needMore is
     * true only when not showing the full text and the body is longer than the limit. For example,
     * a 300-character NEWS body gets a limit of 250 and needMore true. Unlike markdownBody,
     * showFull here leaves textLength at the type default.
     */
    fun body(model: HasBodyModel, showFull: Boolean = false, maxLength: Int? = null): Body {
        val textLength = maxLength ?: getMessageLengthByType(model.type)
        val needMore = !showFull && model.body.length > textLength

        return Body(
            body = model.body,
            mentions = model.mentions,
            needMore = needMore,
            textLength = textLength,
        )
    }

    /**
     * Default visible length before truncation: 250 characters for news, 245 for polls and 500 for
     * every other type.
     */
    internal fun getMessageLengthByType(messageModelType: MessageModel.Type): Int {
        return when (messageModelType) {
            MessageModel.Type.NEWS -> NEWS_MIN_LENGTH
            MessageModel.Type.POLL -> 245
            else -> UPDATE_MAX_LENGTH
        }
    }

    /**
     * Markdown is used only when the caller enables it and the model actually carries a non-empty
     * markdown body.
     */
    internal fun isMarkDownBody(enabled: Boolean, hasMarkDownBodyModel: HasMarkDownBodyModel): Boolean {
        return enabled && hasMarkDownBodyModel.markdownBody.isNotEmpty()
    }

    fun <T> markdownBody(
        model: T,
        showFull: Boolean = false,
        maxLength: Int? = null,
        markdownEnabled: Boolean = false,
    ): Body where T : HasBodyModel, T : HasMarkDownBodyModel {
        // An explicit maxLength wins even when showFull is set. Otherwise showFull lifts the limit
        // to Int.MAX_VALUE and the type default applies in all other cases.
        val textLength = maxLength ?: if (showFull) Int.MAX_VALUE else getMessageLengthByType(model.type)
        val isMarkdown = isMarkDownBody(enabled = markdownEnabled, hasMarkDownBodyModel = model)
        // The length check runs on whichever text was chosen, so with markdown the syntax
        // characters count toward the limit. The mentions are still taken from the model
        // unchanged.
        val modelBody = if (isMarkdown) model.markdownBody else model.body
        val needMore = !showFull && modelBody.length > textLength

        return Body(
            body = modelBody,
            mentions = model.mentions,
            needMore = needMore,
            textLength = textLength,
            isMarkdown = isMarkdown,
        )
    }

    fun translation(model: TranslationModel): Translation {
        return Translation(
            title = model.title,
            body = model.body,
        )
    }

    /**
     * Falls back to the plain body when htmlBody is null. isHtml is true only when htmlBody is
     * non-null and non-empty. HTML bodies are never truncated and carry no mentions.
     */
    fun <T> htmlBody(
        model: T,
    ): Body where T : HasBodyModel, T : HasHtmlBodyModel {
        val modelBody = model.htmlBody ?: model.body
        val isHtml = !model.htmlBody.isNullOrEmpty()
        // Attachments are included only for HTML bodies of models that have them. They are built
        // in the non-image-group layout, so several images become a Slider.
        val attachments = if (isHtml && model is HasAttachmentsModel) {
            val containingMessageType = when (model) {
                is NewsModel -> Video.ContainingMessageType.NEWS
                else -> {
                    // Only NewsModel has a matching video container type. Any other model is
                    // logged as an error and falls back to OTHER rather than failing.
                    Log.e("CommonMappers", "Unhandled type for html attachments: ${model.type}")
                    Video.ContainingMessageType.OTHER
                }
            }
            attachments(
                model = model,
                showAsImages = false,
                messageType = containingMessageType
            )
        } else {
            listOf()
        }

        return Body(
            body = modelBody,
            mentions = listOf(),
            needMore = false,
            textLength = Int.MAX_VALUE,
            isHtml = isHtml,
            attachments = attachments,
        )
    }

    fun <T : HasUserAuthorModel> pronoun(
        model: T,
        pronouns: List<PronounsResponse.Options>?,
        network: NetworkResponse?,
    ): String? {
        // Pronouns are shown only when the network explicitly enables them. A null network or a
        // null flag gives null.
        return if (network?.pronounsEnabled == true) {
            when {
                // A non-empty custom pronoun wins. Otherwise the author's pronoun code is looked
                // up in the supplied options, giving null if the list is null or has no match.
                model.authorPronouns?.custom.isNullOrEmpty().not() ->
                    model.authorPronouns?.custom
                else ->
                    pronouns?.find { it.code == model.authorPronouns?.code }?.value
            }
        } else {
            null
        }
    }

    fun <T : ReactableModel> reactions(model: T, applyRestrictions: Boolean): Reactions {
        val numReactions =
            if (
                model is RestrictableModel &&
                if(applyRestrictions) !model.restrictionState.isReactionDisabled
                    else !model.restrictionState.isCommentsAndReactionDisabled
            ) {
                model.numReactions
            } else if (model.numReactions > 0) {
                model.numReactions
            } else {
                0
            }

        // The total reaction count is shown abbreviated when positive, and as null when there is
        // nothing to show.
        val reactionCount = if (numReactions > 0) {
            numReactions.abbreviate()
        } else {
            null
        }
        val reactionStats = model.reactionStats
        // Each type's count comes from the first stats entry of that type. A type missing from
        // reactionStats counts as 0.
        val likeReactions = reactionStats.firstOrNull { it.type == ReactableModel.ReactionType.LIKE }?.total ?: 0

        val loveReactions = reactionStats.firstOrNull { it.type == ReactableModel.ReactionType.LOVE }?.total ?: 0

        val celebrateReactions = reactionStats.firstOrNull { it.type == ReactableModel.ReactionType.CELEBRATE }?.total ?: 0

        val laughReactions = reactionStats.firstOrNull { it.type == ReactableModel.ReactionType.LAUGH }?.total ?: 0

        val surprisedReactions = reactionStats.firstOrNull { it.type == ReactableModel.ReactionType.SURPRISED }?.total ?: 0

        val sadReactions = reactionStats.firstOrNull { it.type == ReactableModel.ReactionType.SAD }?.total ?: 0

        // The total decides whether any per-type breakdown is produced at all, regardless of the
        // individual counts.
        val typeAndCountList = getTypeAndCountList(
            numReactions,
            likeReactions,
            loveReactions,
            celebrateReactions,
            laughReactions,
            surprisedReactions,
            sadReactions
        )

        return Reactions(
            count = reactionCount,
            isReacted = model.isReacted,
            reactionType = model.reactionType,
            likeCount = likeReactions,
            loveCount = loveReactions,
            celebrateCount = celebrateReactions,
            laughCount = laughReactions,
            surprisedCount = surprisedReactions,
            sadCount = sadReactions,
            typeAndCountList = typeAndCountList,
        )
    }

    /**
     * Epoch milliseconds of the last edit when there is one, otherwise of creation.
     */
    fun <T> timestamp(model: T): Long where T : HasDateModel, T : EditableModel {
        return model.editedDate?.time ?: model.createdDate.time
    }

    /**
     * A bubble date, when present, takes precedence over the creation date for ordering.
     */
    fun <T> sortedDate(model: T): Date where T : HasBubbleModel, T : HasDateModel {
        val bubbled = model.bubble?.bubbled

        return bubbled ?: model.createdDate
    }

    fun <T> interactions(
        model: T,
        applyRestrictions: Boolean,
    ): TimelineInteractions where T : CommentableModel, T : ReactableModel, T : RestrictableModel {
        // applyRestrictions decides which flag is consulted: the comment-only flag when true, the
        // combined comments-and-reactions flag when false. The same choice is made in reactions.
        val commentsCount = if (if(applyRestrictions) !model.restrictionState.isCommentDisabled
            else !model.restrictionState.isCommentsAndReactionDisabled
        ) {
            // Comments and replies are summed into one counter. For example, 3 comments and 2
            // replies show as 5.
            model.numComments + model.numReplies
        } else {
            null
        }

        return TimelineInteractions(
            comments = if (commentsCount == null || commentsCount <= 0) {
                null
            } else {
                commentsCount
            },
            null,
            reactions = reactions(model, applyRestrictions),
        )
    }

    /**
     * Pairs each reaction type with its count, removes types with zero or negative counts, and
     * orders the rest by count, highest first. The sort is stable, so tied types keep the order
     * LIKE, LOVE, CELEBRATE, LAUGH, SURPRISED, SAD. For example, likes 4, laughs 4 and sads 7 give
     * [SAD 7, LIKE 4, LAUGH 4]. The list is empty whenever numberOfTypes is not positive.
     */
    private fun getTypeAndCountList(
        numberOfTypes: Int,
        likes: Int,
        loves: Int,
        celebrates: Int,
        laughs: Int,
        surprised: Int,
        sads: Int,
    ) = if (numberOfTypes > 0) {
        mutableListOf(
            ReactableModel.ReactionType.LIKE to likes,
            ReactableModel.ReactionType.LOVE to loves,
            ReactableModel.ReactionType.CELEBRATE to celebrates,
            ReactableModel.ReactionType.LAUGH to laughs,
            ReactableModel.ReactionType.SURPRISED to surprised,
            ReactableModel.ReactionType.SAD to sads,
        ).apply {
            this.removeAll { reaction ->
                reaction.second <= 0
            }
        }.sortedByDescending {
            it.second
        }
    } else {
        emptyList()
    }

    /**
     * Returns the placeholder text for a deleted comment and null otherwise. The provider is told
     * whether the comment has a parent, so replies and top-level comments can get different
     * wording.
     */
    fun <T> deletedText(model: T): String? where T : DeletableModel, T : HasParentCommentModel {
        return if (model.isDeleted) {
            stringProvider.getCommentDeletedBody(!model.parentCommentEid.isNullOrEmpty())
        } else {
            null
        }
    }

    /**
     * Only the first recipient is considered. Unknown and network recipients, and a first
     * recipient without a name, give no title.
     */
    fun recipientTitle(model: HasRecipientsModel): RecipientTitle? {
        if (model.recipients.isNullOrEmpty()) {
            return null
        }

        val recipient = model.recipients.first()
        if (recipient.type == RecipientModel.Type.UNKNOWN) {
            return null
        }
        if (recipient.type == RecipientModel.Type.NETWORK) {
            return null
        }

        return recipient.name?.let {
            RecipientTitle(
                it,
                recipient.parentName,
            )
        }
    }

    /**
     * Unlike recipientTitle, the parent name and name are joined into one string separated by a
     * space. For example, parent "Sales" and name "EMEA" give "Sales EMEA".
     */
    fun recipientName(model: HasRecipientsModel): String? {
        if (model.recipients.isEmpty()) return null

        val recipient = model.recipients.first()

        if (recipient.type == RecipientModel.Type.UNKNOWN) return null
        if (recipient.type == RecipientModel.Type.NETWORK) return null

        val parentName = recipient.parentName
        return if (parentName != null) {
            "$parentName ${recipient.name}"
        } else {
            recipient.name
        }
    }

    /**
     * Counts the recipients beyond the first one shown. For example, 4 recipients give 3, while
     * zero or one recipient gives null.
     */
    fun moreRecipientsCount(model: HasRecipientsModel): Int? {
        if (model.recipients.isEmpty()) return null
        if (model.recipients.size == 1) return null

        return (model.recipients.size - 1)
    }

    /**
     * The badge is produced only for recipients that are not network, unknown or user types, as
     * judged by the first recipient.
     */
    fun recipientsBadge(
        model: HasRecipientsModel,
    ): RecipientsBadge? {
        if (model.recipients.isNullOrEmpty()) return null
        if (!shouldDisplayRecipientsBadge(
                recipient = model.recipients.firstOrNull(),
            )
        ) {
            return null
        }

        // Names longer than 20 characters are cut to 20 and passed to the provider to add an
        // ellipsis. A missing name becomes an empty string.
        val name = (model.recipients.firstOrNull()?.name ?: "").let {
            if (it.length > RECIPIENT_NAME_LIMIT) {
                stringProvider.getEllipsis(it.substring(0, RECIPIENT_NAME_LIMIT))
            } else {
                it
            }
        }
        val moreRecipients = model.recipients.size
        // Appends " + n" for the other recipients. For example, a name with 3 recipients becomes
        // "name + 2".
        val recipientTitle = StringBuilder(name)
        if (moreRecipients > 1) {
            recipientTitle.append(" + ")
            recipientTitle.append(moreRecipients - 1)
        }

        // headerSpanLength is the length of the possibly shortened name, so a span over it covers
        // the name but not the " + n" suffix.
        return RecipientsBadge(
            title = recipientTitle.toString(),
            headerSpanLength = name.length,
        )
    }

    fun <T : MessageModel> options(
        model: T,
        network: NetworkResponse?,
        featureToggle: FeatureToggleModel?,
    ): List<OptionType> {
        // Delegates entirely to the availability use case, asking it to judge the translate option
        // using TRANSLATE as the only display criterion.
        return getMessageOptionTypeAvailabilityUseCase.execute(
            message = model,
            network = network,
            translateOptionDisplayCriteria = setOf(OptionType.TRANSLATE),
            featureToggle = featureToggle,
        )
    }

    fun mapToRecipientUiModel(recipient: RecipientModel) =
        RecipientUiModel(
            eid = recipient.eid,
            name = when (recipient.type) {
                // Network recipients always get the provider's fixed network name. Others use
                // their own name, or the provider's hyphenated parent and name when a parent name
                // exists. A null result becomes an empty string.
                RecipientModel.Type.NETWORK -> stringProvider.getNetworkRecipientName()
                else -> {
                    if (recipient.parentName.isNullOrEmpty()) {
                        recipient.name
                    } else {
                        stringProvider.getHyphenatedTitle(recipient.parentName, recipient.name)
                    }
                }
            } ?: "",
            avatarUrl = recipient.thumbnailUrl,
            iconText = stringProvider.getRecipientIconText(recipient.type),
            type = recipient.type,
            groupType = recipient.groupType,
        )

    /**
     * isExternal is true only when the model's flag is explicitly true, so a null flag maps to
     * false.
     */
    fun mapToUserUiModel(user: UserModel): UserUiModel {
        return UserUiModel(
            eid = user.eid,
            name = user.name.fullName,
            avatarUri = user.avatarUrl,
            jobTitle = user.jobTitle,
            userState = user.userState,
            isExternal = user.isExternal == true,
        )
    }

    /**
     * A null recipient passes every comparison and returns true. recipientsBadge excludes that
     * case by checking for an empty list first.
     */
    private fun shouldDisplayRecipientsBadge(recipient: RecipientModel?): Boolean {
        return recipient?.type != RecipientModel.Type.NETWORK &&
            recipient?.type != RecipientModel.Type.UNKNOWN &&
            recipient?.type != RecipientModel.Type.USER
    }

    companion object {
        /**
         * These limits feed getMessageLengthByType and the recipient badge truncation. Changing
         * them changes where bodies are cut and when "more" is offered.
         */
        private const val NEWS_MIN_LENGTH = 250
        private const val UPDATE_MAX_LENGTH = 500
        private const val EVENT_MIN_LENGTH = 150

        private const val REDESIGN_NEWS_MIN_LENGTH = 150

        private const val RECIPIENT_NAME_LIMIT = 20
    }
}
