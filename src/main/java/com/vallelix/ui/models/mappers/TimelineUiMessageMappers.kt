/*
 * Turns domain timeline messages (updates, app updates, events, news and polls) into UI tile
 * models, either as full timeline or detail tiles or as compact pinned items. The public map entry
 * points branch on the concrete model type and hand each item to one per-type mapper, which takes
 * shared pieces such as timestamp, body, recipients, pronoun, options and interactions from
 * CommonMappers and localized text from StringProvider or the Context. In most mappers the
 * showTimelineButtons flag picks between the timeline form (comment bubble, plain body, counts)
 * and the detail form (formatted body, attachments, audience). The class keeps no mutable state,
 * but event status, relative times and date text depend on the clock, default locale and system
 * zone at the time of the call.
 */
package com.vallelix.ui.models.mappers

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.vallelix.extensions.beautify
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse.Options
import com.vallelix.module.data.model.domain.AcknowledgeableModel
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.CommentableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBubbleModel
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.HasRemindersModel
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.HasUserAuthorModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.ReadTimeUnitModel
import com.vallelix.module.data.model.domain.ReadersModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AudienceItem
import com.vallelix.ui.models.AuthorVisibleInfo
import com.vallelix.ui.models.Bubble
import com.vallelix.ui.models.EventDate
import com.vallelix.ui.models.EventLocation
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.GroupMembershipTileUiModel
import com.vallelix.ui.models.MembershipType
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reminder
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.pinning.PinnedNewsItemUiModel
import com.vallelix.ui.pinning.PinnedPollUiModel
import com.vallelix.ui.pinning.PinnedUpdateUiModel
import com.vallelix.ui.view.customView.SimpleDateView
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.FeatureToggle
import com.vallelix.util.isSingleDay
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import nl.vallelix.vallelix.R

/**
 * Dependencies are used only for reads: context resolves resource strings and multi-date
 * formatting, stringProvider builds plural, pin and bubble texts, commonMappers supplies fields
 * shared by all message types, and dateUtil gives relative times and the 12- or 24-hour time
 * pattern.
 */
class TimelineUiMessageMappers(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val commonMappers: CommonMappers,
    private val dateUtil: DateUtil
) {
    /**
     * Maps each supported item to its timeline tile and drops any type the single-model map
     * returns null for, keeping the input order. If a group is given and its role and permissions
     * call for a membership tile, that tile is put first. For example, a "wannabee" role and three
     * news items give a PENDING_MEMBERSHIP tile followed by three news tiles; an empty item list
     * still returns that single tile.
     */
    fun map(
        items: List<MessageModel>,
        userEid: String?,
        group: GroupModel?,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<Options>?
    ): List<Message> =
        items.mapNotNull {
            // This goes through the single-model map, so every timeline item shows its
            // buttons, whatever the pinned variant uses.
            map(
                model = it,
                userEid = userEid,
                showTimelineButtons = true,
                featureToggleModel = featureToggleModel,
                networkResponse = networkResponse,
                pronouns = pronouns
            )
        }.run {
            // Null when no group is passed, and also null when the role or permissions need no
            // tile, such as for members and admins.
            val message = group?.run(::mapToGroupMembershipTileUiModel)

            // Building a new list puts the membership tile ahead of every mapped message; this@run
            // is the mapped message list, not the builder.
            buildList {
                message?.let(::add)
                addAll(this@run)
            }
        }

    /**
     * Only updates, news and polls have a pinned form, so events, app updates and any other type
     * are dropped here. In the pinned mappers showTimelineButtons only decides whether the item
     * border is shown.
     */
    fun mapPinnedItems(
        items: List<MessageModel>,
        showTimelineButtons: Boolean,
        userEid: String?,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<Options>?
    ): List<Message> = items.mapNotNull {
        // The pinned mappers take no translation, and only the update mapper takes the feature
        // toggles, which it uses for markdown formatting.
        when (it) {
            is UpdateModel -> mapToPinnedUpdateUiModel(it, showTimelineButtons, userEid, featureToggleModel, networkResponse, pronouns)
            is NewsModel -> mapToPinnedNewsItemUiModel(it, showTimelineButtons, userEid, networkResponse, pronouns)
            is PollModel -> mapToPinnedPollUiModel(it, showTimelineButtons, userEid, networkResponse, pronouns)
            else -> null
        }
    }

    /**
     * Maps one model to its full tile, or returns null for any type without a tile mapper. The
     * event branch reads the clock once here, and that value decides whether the event counts as
     * upcoming.
     */
    fun map(
        model: MessageModel,
        userEid: String? = null,
        showTimelineButtons: Boolean = true,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<Options>?
    ): Message? = run {
        // Named arguments are required because the mappers differ in parameter order and names;
        // for example, translation comes before userEid in some and after it in others, and the
        // feature-toggle and network parameters are named differently.
        when (model) {
            is UpdateModel -> mapToUpdateTileUiModel(model, userEid = userEid, showTimelineButtons = showTimelineButtons, featureToggleModel = featureToggleModel, networkResponse = networkResponse, pronouns = pronouns)
            is AppUpdateModel -> mapToAppUpdateTileUiModel(model, userEid = userEid, showTimelineButtons = showTimelineButtons, featureToggle = featureToggleModel, network = networkResponse, pronouns = pronouns)
            is EventModel -> mapToEventTileUiModel(model, userEid = userEid, now = ZonedDateTime.now(), showTimelineButtons = showTimelineButtons, featureToggleModel = featureToggleModel, networkResponse = networkResponse, pronouns = pronouns)
            is NewsModel -> mapToNewsTileUiModel(model, userEid = userEid, showTimelineButtons = showTimelineButtons, featureToggleModel = featureToggleModel, network = networkResponse, pronouns = pronouns)
            is PollModel -> mapToPollTileUiModel(model, userEid = userEid, showTimelineButtons = showTimelineButtons, featureToggle = featureToggleModel, network = networkResponse, pronouns = pronouns)
            else -> null
        }
    }

    /**
     * Builds the news tile. Bubble, interaction count and read-time text depend on
     * showTimelineButtons and on the model status; the read-by and acknowledged-by texts are set
     * only when the count is above zero and the user holds the matching permission.
     */
    fun mapToNewsTileUiModel(
        model: NewsModel,
        userEid: String? = null,
        showTimelineButtons: Boolean = true,
        translation: TranslationModel? = null,
        featureToggleModel: FeatureToggleModel,
        network: NetworkResponse?,
        pronouns: List<Options>?
    ): NewsTileUiModel {
        // Worked out once so that timestamp and timeSince always describe the same instant.
        val timestamp = commonMappers.timestamp(model)

        // isValid is true only for PUBLISHED news, and the interaction count shows numReaders only
        // on the timeline, null otherwise. A pin string is built only when there is a pinner.
        return NewsTileUiModel(
            eid = model.eid,
            isValid = model.status == HasStatusModel.Status.PUBLISHED,
            restrictionState = model.restrictionState,
            body = when {
                // The timeline gets the plain body; the detail view gets the HTML body.
                showTimelineButtons -> commonMappers.body(model, false)
                else -> commonMappers.htmlBody(model)
            },
            title = model.title,
            headerImage = model.headerImage,
            bubble = if (showTimelineButtons) bubble(model, userEid, network, pronouns) else null,
            interactions = commonMappers.interactions(model, featureToggleModel.separateCommentsAndReaction)
                .copy(count = if (showTimelineButtons) model.numReaders else null),
            authorVisibleInfo = AuthorVisibleInfo(
                readBy = model.getReadBy(),
                acknowledgedBy = model.getAcknowledgedBy(),
                numReaders = model.numReaders,
                numAcknowledged = model.numAcknowledged
            ),
            recipientsBadge = commonMappers.recipientsBadge(model),
            numReaders = model.numReaders,
            authorEid = model.authorEid,
            authorAvatarUrl = model.authorAvatar,
            authorName = model.authorName?.fullName.orEmpty(),
            authorPronoun = commonMappers.pronoun(model, pronouns, network),
            authorUiState = toUiModel(model.authorState),
            authorExternal = model.isExternalAuthor,
            date = commonMappers.sortedDate(model),
            timestamp = timestamp,
            timeSince = dateUtil.timeSince(timestamp),
            isEdited = model.isEdited,
            isSubscribed = model.isSubscribed,
            permissions = model.permissions,
            attachments = when {
                // The timeline tile shows no attachments at all.
                showTimelineButtons -> emptyList()
                // With no HTML body, which covers both null and empty, all attachments are listed;
                // when an HTML body exists, only video attachments are listed.
                model.htmlBody.isNullOrEmpty() ->
                    commonMappers.attachments(model, false, AttachmentUiModel.Video.ContainingMessageType.NEWS)
                else ->
                    commonMappers.videoAttachments(model, AttachmentUiModel.Video.ContainingMessageType.NEWS)
            },
            translation = translation?.run(commonMappers::translation),
            isAcknowledged = model.isAcknowledgedByUser,
            isAcknowledgeable = model.isAcknowledgeable,
            totalNumAcknowledged = model.numAcknowledged,
            subtitle = when (model.status) {
                // Only scheduled news gets a subtitle with its publish moment; every other status
                // has none.
                HasStatusModel.Status.SCHEDULED -> context.getString(R.string.NEWS_SCHEDULED_FOR, model.publishAt?.toInstant()?.beautify(context, true))
                else -> null
            },
            pinned = model.pinner?.run { stringProvider.getPinString(userEid, eid, name.fullName, MessageModel.Type.NEWS) },
            pinnedAnnotated = model.pinner?.run { stringProvider.getPinAnnotatedString(userEid, eid, name.fullName, model.pinnedUntil) },
            isPostingFailed = model.isDuplicated,
            originalAuthorName = model.originalAuthorName.orEmpty(),
            options = commonMappers.options(model, network, featureToggleModel),
            readTimeText = model.readTimeModel
                ?.takeIf { it.value != 0 }
                ?.run {
                    // Read-time text is null when there is no read-time model or its value is 0.
                    // Seconds and minutes map to plural strings with the value, so a value of 3 in
                    // MINUTE uses READ_TIME_MINUTE with 3; any other unit gives null.
                    when (readTimeUnit) {
                        ReadTimeUnitModel.SECOND -> stringProvider.getStringById(R.string.READ_TIME_SECOND, value)
                        ReadTimeUnitModel.MINUTE -> stringProvider.getStringById(R.string.READ_TIME_MINUTE, value)
                        else -> null
                    }
                },
            draftId = null,
            recipientName = commonMappers.recipientName(model),
            moreRecipientsCount = commonMappers.moreRecipientsCount(model)
        )
    }

    /**
     * first throws NoSuchElementException when no MembershipType entry has the given type string,
     * so every string passed in must match an entry.
     */
    private fun groupMembershipTileUiModel(group: GroupModel, type: String, canRequestMembership: Boolean) =
        GroupMembershipTileUiModel(
            groupEid = group.eid,
            groupType = group.groupType,
            isEnabled = canRequestMembership,
            membershipType = MembershipType.entries.first { it.type == type }
        )

    /**
     * Branches are checked in order, so the first match wins. With no end-user metadata the role
     * is null and only the permission checks decide. For example, an invitee without request
     * permission skips JOIN_GROUP and REQUEST_MEMBERSHIP, then gets NO_MEMBERSHIP if they also
     * cannot view the timeline, and otherwise no tile.
     */
    private fun mapToGroupMembershipTileUiModel(group: GroupModel): Message? = when {
        // Members and admins already belong to the group, so they see no membership tile.
        group.endUserMetadata?.role == "member" -> null
        group.endUserMetadata?.role == "admin" -> null
        // An invitee can only join when request permission is granted; without it they fall
        // through to the later checks.
        group.endUserMetadata?.role == "invitee" && group.canRequestMembership() ->
            group.run { groupMembershipTileUiModel(this, "JOIN_GROUP", true) }
        // A pending request shows a disabled tile whatever the permissions are.
        group.endUserMetadata?.role == "wannabee" ->
            group.run { groupMembershipTileUiModel(this, "PENDING_MEMBERSHIP", false) }
        // Any other role, or none, may request membership when the permission allows it.
        group.canRequestMembership() -> group.run { groupMembershipTileUiModel(this, "REQUEST_MEMBERSHIP", true) }
        // The first condition always holds here because the previous branch failed; the tile
        // appears only when the user can neither request membership nor view the timeline.
        !group.canRequestMembership() && !group.canViewTimeline() -> group.run { groupMembershipTileUiModel(this, "NO_MEMBERSHIP", false) }
        else -> null
    }

    /**
     * True only when the group grants the "view_group_timeline" permission.
     */
    private fun GroupModel.canViewTimeline(): Boolean =
        this.hasPermission("view_group_timeline")

    private fun GroupModel.canRequestMembership(): Boolean =
        this.hasPermission("group_request_membership")

    /**
     * Builds the pinned news item with the plain body. pinInfo is built even with no pinner,
     * passing null id and name, while the annotated pin string is null in that case.
     */
    private fun mapToPinnedNewsItemUiModel(
        news: NewsModel,
        showTimelineButtons: Boolean,
        userEid: String?,
        network: NetworkResponse,
        pronouns: List<Options>?
    ): Message {
        // Shared by timeStamp and timeStampDisplay so that both describe the same instant.
        val timestamp = commonMappers.timestamp(news)

        // showTimelineButtons only sets the border, and the item never carries a bubble or
        // interactions.
        return PinnedNewsItemUiModel(
            eid = news.eid,
            title = news.title,
            headerImageUrl = news.headerImage,
            permissions = news.permissions,
            timeStamp = timestamp,
            timeStampDisplay = dateUtil.timeSince(timestamp),
            isEdited = news.isEdited,
            authorAvatar = news.authorAvatar,
            authorEid = news.authorEid,
            authorName = news.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(news, pronouns, network),
            pinInfo = stringProvider.getPinString(userEid, news.pinner?.eid, news.pinner?.name?.fullName, MessageModel.Type.NEWS),
            pinInfoAnnotatedString = news.pinner?.run { stringProvider.getPinAnnotatedString(userEid, eid, this.name.fullName, news.pinnedUntil) },
            recipientsBadge = commonMappers.recipientsBadge(news),
            borderVisible = showTimelineButtons,
            restrictionState = news.restrictionState,
            body = commonMappers.body(news, false),
            isAcknowledgeable = news.isAcknowledgeable,
            isAcknowledgedByUser = news.isAcknowledgedByUser,
            numAcknowledged = news.numAcknowledged,
            recipientTitle = commonMappers.recipientTitle(news),
            recipientName = commonMappers.recipientName(news),
            moreRecipientsCount = commonMappers.moreRecipientsCount(news)
        )
    }

    /**
     * Builds the event tile. isFutureEvent compares against the now argument, while the status is
     * worked out against the clock at the moment of the call, so near the end time the two can
     * disagree. The reminder is always wrapped as enabled, and its flags depend on the user's
     * response.
     */
    fun mapToEventTileUiModel(
        model: EventModel,
        userEid: String? = null,
        now: ZonedDateTime,
        showTimelineButtons: Boolean = true,
        translation: TranslationModel? = null,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<Options>?
    ): EventTileUiModel {
        // Shared by timeStamp and timeStampDisplay so that both describe the same instant.
        val timestamp = commonMappers.timestamp(model)
        // Based on the end date, so an event that has started but not ended still counts as
        // future.
        val isFuture = model.endDate.isAfter(now)
        // A response type missing from the map counts as 0, and the attending and maybe texts are
        // only shown for counts above 0.
        val numAttenders = model.respondersCount[HasEventModel.EventResponse.ATTEND] ?: 0
        val numMaybe = model.respondersCount[HasEventModel.EventResponse.MAYBE] ?: 0
        // Sums every response type. For example, 3 attend, 1 maybe and 2 of another response give
        // 6, which feeds the invited-count text.
        val count = model.respondersCount.values.sum()
        // Cancelled is checked before past, so a cancelled past event reports Cancelled.
        val status = model.eventStatus()
        // Worked out once and used both for hasOptions and for the options list.
        val options = commonMappers.options(model, networkResponse, featureToggleModel)

        // The interaction count shows attenders only on the timeline and is null for cancelled
        // events. The model is passed twice to isReminderActive because it serves as both the
        // reminders and the event source.
        return EventTileUiModel(
            eid = model.eid,
            hasOptions = options.isNotEmpty(),
            restrictionState = model.restrictionState,
            status = status,
            title = model.title,
            body = when {
                // The timeline gets the plain body; the detail view gets the HTML body.
                showTimelineButtons -> commonMappers.body(model, false)
                else -> commonMappers.htmlBody(model)
            },
            location = model.eventLocation(),
            eventDate = model.eventDate(status),
            headerImageUrl = model.headerImage,
            interactions = commonMappers.interactions(model, featureToggleModel.separateCommentsAndReaction)
                .copy(count = if (showTimelineButtons) model.numAttenders() else null),
            bubble = if (showTimelineButtons) bubble(model, userEid, networkResponse, pronouns) else null,
            recipientsBadge = commonMappers.recipientsBadge(model),
            respondersCount = model.respondersCount,
            isFutureEvent = isFuture,
            audience = when {
                // The audience avatars and counter are only built for the detail view.
                showTimelineButtons -> emptyList()
                else -> model.eventAudience()
            },
            attendingCountText = if (numAttenders > 0) stringProvider.getAttendeesString(numAttenders, isFuture) else null,
            maybeCountText = if (numMaybe > 0) stringProvider.getMaybesString(numMaybe) else null,
            invitedCountText = stringProvider.getInviteesString(count),
            sortedDate = commonMappers.sortedDate(model),
            isSubscribed = model.isSubscribed,
            permissions = model.permissions,
            authorEid = model.authorEid,
            authorName = model.authorName?.fullName.orEmpty(),
            authorState = toUiModel(model.authorState),
            pronoun = commonMappers.pronoun(model, pronouns, networkResponse),
            isExternalAuthor = model.isExternalAuthor,
            reminder = Reminder(
                isEnabled = isReminderActive(model, model),
                showReminderOption = canSetReminder(model)
            ).let { FeatureToggle.Enabled(it) },
            translation = translation?.run(commonMappers::translation),
            options = options,
            timeStamp = timestamp,
            timeStampDisplay = dateUtil.timeSince(timestamp),
            isEdited = model.isEdited,
            authorAvatar = model.authorAvatar,
            attachments = when {
                // Same rule as news: nothing on the timeline, every attachment when there is no
                // HTML body, and only videos otherwise.
                showTimelineButtons -> emptyList()
                model.htmlBody.isNullOrEmpty() -> commonMappers.attachments(model, false)
                else -> commonMappers.videoAttachments(model)
            },
            recipientTitle = commonMappers.recipientTitle(model),
            recipientName = commonMappers.recipientName(model),
            moreRecipientsCount = commonMappers.moreRecipientsCount(model)
        )
    }

    /**
     * Builds the update tile. Unlike news and events, isValid is always true, and attachments are
     * listed in both modes. The body uses markdown formatting only when the timelineFormatting
     * toggle is on, and the bubble is shown only on the timeline.
     */
    fun mapToUpdateTileUiModel(
        update: UpdateModel,
        translation: TranslationModel? = null,
        userEid: String? = null,
        showTimelineButtons: Boolean = true,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<Options>?
    ): UpdateTileUiModel {
        // Shared by timestamp and timeSince so that both describe the same instant.
        val timestamp = commonMappers.timestamp(update)

        // A pin string is built only when there is a pinner; the interaction count is left as
        // commonMappers returns it.
        return UpdateTileUiModel(
            eid = update.eid,
            isValid = true,
            restrictionState = update.restrictionState,
            body = commonMappers.markdownBody(update, !showTimelineButtons, markdownEnabled = featureToggleModel.timelineFormatting),
            bubble = if (showTimelineButtons) bubble(update, userEid, networkResponse, pronouns) else null,
            interactions = commonMappers.interactions(update, featureToggleModel.separateCommentsAndReaction),
            recipientsTitle = commonMappers.recipientTitle(update),
            recipientName = commonMappers.recipientName(update),
            moreRecipientsCount = commonMappers.moreRecipientsCount(update),
            isPostingFailed = update.isPostingFailed,
            authorEid = update.authorEid,
            authorAvatarUrl = update.authorAvatar,
            authorName = update.authorName?.fullName.orEmpty(),
            authorPronoun = commonMappers.pronoun(update, pronouns, networkResponse),
            authorUiState = toUiModel(update.authorState),
            authorExternal = update.isExternalAuthor,
            date = commonMappers.sortedDate(update),
            timestamp = timestamp,
            timeSince = dateUtil.timeSince(timestamp),
            isEdited = update.isEdited,
            attachments = commonMappers.attachments(update, false, AttachmentUiModel.Video.ContainingMessageType.UPDATE),
            isSubscribed = update.isSubscribed,
            permissions = update.permissions,
            translation = translation?.run(commonMappers::translation),
            pinned = update.pinner?.run { stringProvider.getPinString(userEid, eid, name.fullName, MessageModel.Type.UPDATE) },
            pinnedAnnotated = update.pinner?.run { stringProvider.getPinAnnotatedString(userEid, eid, name.fullName, update.pinnedUntil) },
            options = commonMappers.options(update, networkResponse, featureToggleModel)
        )
    }

    /**
     * Builds the pinned update item. The feature toggles are used only for markdown formatting,
     * translation is always null, and pinInfo is built even without a pinner, which passes a null
     * id and name.
     */
    private fun mapToPinnedUpdateUiModel(
        update: UpdateModel,
        showTimelineButtons: Boolean,
        userEid: String?,
        featureToggle: FeatureToggleModel,
        network: NetworkResponse,
        pronouns: List<Options>?
    ): Message {
        // Shared by timeStamp and timeStampDisplay so that both describe the same instant.
        val timestamp = commonMappers.timestamp(update)

        // showTimelineButtons only sets the border; the body and attachments are the same either
        // way.
        return PinnedUpdateUiModel(
            eid = update.eid,
            recipientTitle = commonMappers.recipientTitle(update),
            permissions = update.permissions,
            timeStamp = timestamp,
            timeStampDisplay = dateUtil.timeSince(timestamp),
            isEdited = update.isEdited,
            body = commonMappers.markdownBody(update, markdownEnabled = featureToggle.timelineFormatting),
            authorAvatar = update.authorAvatar,
            authorEid = update.authorEid,
            authorName = update.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(update, pronouns, network),
            pinInfo = stringProvider.getPinString(userEid, update.pinner?.eid, update.pinner?.name?.fullName, MessageModel.Type.UPDATE),
            pinInfoAnnotatedString = update.pinner?.run { stringProvider.getPinAnnotatedString(userEid, eid, this.name.fullName, update.pinnedUntil) },
            borderVisible = showTimelineButtons,
            attachments = commonMappers.attachments(update, false, AttachmentUiModel.Video.ContainingMessageType.UPDATE),
            restrictionState = update.restrictionState,
            recipientName = commonMappers.recipientName(update),
            moreRecipientsCount = commonMappers.moreRecipientsCount(update),
            translation = null
        )
    }

    /**
     * Builds the app-update tile. featureToggle and network may be null: a null toggle turns
     * markdown off and does not separate comments from reactions, and the nullable toggle is
     * passed straight to the options mapper.
     */
    fun mapToAppUpdateTileUiModel(
        update: AppUpdateModel,
        translation: TranslationModel? = null,
        userEid: String? = null,
        showTimelineButtons: Boolean = true,
        featureToggle: FeatureToggleModel? = null,
        network: NetworkResponse? = null,
        pronouns: List<Options>?
    ): AppUpdateTileUiModel {
        // Shared by timestamp and timeSince so that both describe the same instant.
        val timestamp = commonMappers.timestamp(update)

        // Unlike the update tile, this one carries no author state, external flag or pin strings.
        return AppUpdateTileUiModel(
            eid = update.eid,
            isValid = true,
            restrictionState = update.restrictionState,
            body = commonMappers.markdownBody(
                update,
                !showTimelineButtons,
                markdownEnabled = featureToggle?.timelineFormatting ?: false
            ),
            bubble = if (showTimelineButtons) bubble(update, userEid, network, pronouns) else null,
            interactions = when {
                // The same interactions call is made in both branches, with false as the
                // separate-comments flag when there are no toggles.
                featureToggle != null -> commonMappers.interactions(update, featureToggle.separateCommentsAndReaction)
                else -> commonMappers.interactions(update, false)
            },
            recipientsTitle = commonMappers.recipientTitle(update),
            recipientName = commonMappers.recipientName(update),
            moreRecipientsCount = commonMappers.moreRecipientsCount(update),
            isPostingFailed = update.isPostingFailed,
            authorEid = update.authorEid,
            authorAvatarUrl = update.authorAvatar,
            authorName = update.authorName?.fullName.orEmpty(),
            authorPronoun = commonMappers.pronoun(update, pronouns, network),
            date = commonMappers.sortedDate(update),
            timestamp = timestamp,
            timeSince = dateUtil.timeSince(timestamp),
            isEdited = update.isEdited,
            attachments = commonMappers.attachments(update, false),
            isSubscribed = update.isSubscribed,
            permissions = update.permissions,
            translation = translation?.run(commonMappers::translation),
            options = commonMappers.options(update, network, featureToggle)
        )
    }

    /**
     * Builds the poll tile. The interaction count is always the vote count, whatever
     * showTimelineButtons is, and showing the results depends on the vote permission, the user's
     * vote and whether the poll has ended.
     */
    fun mapToPollTileUiModel(
        poll: PollModel,
        translation: TranslationModel? = null,
        userEid: String? = null,
        showTimelineButtons: Boolean = true,
        featureToggle: FeatureToggleModel? = null,
        network: NetworkResponse? = null,
        pronouns: List<Options>?
    ): PollTileUiModel {
        // Voting rights come only from the "vote" permission string.
        val canVote = poll.permissions.contains("vote")
        // Answers are tappable only on an unlocked, still-running poll the user may vote in. For
        // example, an ended poll keeps isVoteAllowed true from the permission but gives
        // non-clickable answers.
        val isClickable = !poll.restrictionState.isLocked && !poll.isEnded && canVote
        // Shared by timeStamp and timeStampDisplay so that both describe the same instant.
        val timestamp = commonMappers.timestamp(poll)
        // Worked out once and used both for hasOptions and for the options list.
        val options = commonMappers.options(poll, network, featureToggle)

        // shouldShowVotes hides results only when the user may vote, has not voted and the poll is
        // still running; any other case shows them.
        return PollTileUiModel(
            eid = poll.eid,
            hasOptions = options.isNotEmpty(),
            restrictionState = poll.restrictionState,
            title = poll.title,
            body = commonMappers.body(poll, !showTimelineButtons),
            bubble = if (showTimelineButtons) bubble(poll, userEid, network, pronouns) else null,
            interactions = if (featureToggle != null) commonMappers.interactions(poll, featureToggle.separateCommentsAndReaction).copy(count = poll.numVotes)
            else commonMappers.interactions(poll, false).copy(count = poll.numVotes),
            recipientTitle = commonMappers.recipientTitle(poll),
            recipientName = commonMappers.recipientName(poll),
            moreRecipientsCount = commonMappers.moreRecipientsCount(poll),
            authorEid = poll.authorEid,
            authorAvatar = poll.authorAvatar,
            authorName = poll.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(poll, pronouns, network),
            authorState = toUiModel(poll.authorState),
            isExternalAuthor = poll.isExternalAuthor,
            sortedDate = commonMappers.sortedDate(poll),
            timeStamp = timestamp,
            timeStampDisplay = dateUtil.timeSince(timestamp),
            isEdited = poll.isEdited,
            isSubscribed = poll.isSubscribed,
            permissions = poll.permissions,
            answers = poll.answers(isClickable, translation),
            hasUserVoted = poll.hasUserVoted,
            isEnded = poll.isEnded,
            isVoteAllowed = canVote,
            shouldShowVotes = !canVote || poll.hasUserVoted || poll.isEnded,
            translation = translation?.run(commonMappers::translation),
            pinInfo = poll.pinner?.run { stringProvider.getPinString(userEid, eid, name.fullName, MessageModel.Type.POLL) },
            pinInfoAnnotatedString = poll.pinner?.run { stringProvider.getPinAnnotatedString(userEid, eid, name.fullName, poll.pinnedUntil) },
            options = options,
        )
    }

    /**
     * The canVote parameter receives isClickable from the tile mapper and false from the pinned
     * mapper, and it becomes isVotable on each answer. Translated answer text is matched by answer
     * eid and is null when there is no match.
     */
    private fun PollModel.answers(canVote: Boolean, translation: TranslationModel? = null): List<PollAnswerUiModel> {
        // Stays empty for polls still running, so no answer is marked as winner until the poll
        // ends.
        val leadingAnswerEids = mutableListOf<String>()

        // For ended polls, every answer sharing the highest vote count is marked as leading
        if (isEnded) {
            // The accumulator holds the highest vote count kept so far. For votes 5, 5, 2 the fold
            // adds the first answer (0 <= 5) and the second (5 <= 5), then stops at 2, so the
            // first two lead. Answers with 0 votes never lead, so an ended poll with no votes has
            // no winner.
            answers.sortedByDescending { answer -> answer.numVotes }
                .fold(0) { previousHighestVote, answer ->
                    if (previousHighestVote <= answer.numVotes && answer.numVotes != 0) {
                        // Adding the eid and returning its count as the new accumulator lets later
                        // answers with an equal count also qualify.
                        leadingAnswerEids.add(answer.eid)
                        answer.numVotes
                    } else previousHighestVote
                }
        }

        // Mapping runs over the original answer list, so the UI order is the model order and not
        // the sorted order used to find winners.
        return answers.map {
            PollAnswerUiModel(
                eid = it.eid,
                pollEid = eid,
                title = it.title,
                percent = it.percentageVotes,
                winner = leadingAnswerEids.contains(it.eid),
                hasPollEnded = isEnded,
                isVotable = canVote,
                hasUserVoted = it.hasUserVoted,
                translation = translation?.answers?.find { answer -> answer.eid == it.eid }?.answer
            )
        }
    }

    /**
     * Builds the read-only pinned poll item: voting is always off, results are always shown,
     * answers are never votable and there are no options, while showTimelineButtons only sets the
     * border.
     */
    private fun mapToPinnedPollUiModel(
        poll: PollModel,
        showTimelineButtons: Boolean,
        userEid: String?,
        network: NetworkResponse,
        pronouns: List<Options>?
    ): Message {
        // Shared by timeStamp and timeStampDisplay so that both describe the same instant.
        val timestamp = commonMappers.timestamp(poll)

        // Because the canVote argument is false, no answer is votable even in a running poll;
        // winners are still marked once the poll has ended.
        return PinnedPollUiModel(
            title = poll.title,
            recipientTitle = commonMappers.recipientTitle(poll),
            recipientName = commonMappers.recipientName(poll),
            moreRecipientsCount = commonMappers.moreRecipientsCount(poll),
            eid = poll.eid,
            permissions = poll.permissions,
            timeStamp = timestamp,
            timeStampDisplay = dateUtil.timeSince(timestamp),
            isEdited = poll.isEdited,
            sortedDate = commonMappers.sortedDate(poll),
            body = commonMappers.body(poll, false),
            authorAvatar = poll.authorAvatar,
            authorEid = poll.authorEid,
            authorName = poll.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(poll, pronouns, network),
            isEnded = poll.isEnded,
            hasUserVoted = poll.hasUserVoted,
            isVoteAllowed = false,
            shouldShowVotes = true,
            answers = poll.answers(canVote = false),
            pinInfo = stringProvider.getPinString(userEid, poll.pinner?.eid, poll.pinner?.name?.fullName, MessageModel.Type.POLL),
            pinInfoAnnotatedString = poll.pinner?.run { stringProvider.getPinAnnotatedString(userEid, eid, this.name.fullName, poll.pinnedUntil) },
            borderVisible = showTimelineButtons,
            hasOptions = false,
            options = emptyList(),
            restrictionState = poll.restrictionState
        )
    }

    /**
     * Builds the avatar row from the known audience members and then adds a counter for responders
     * without an avatar item.
     */
    private fun HasEventModel.eventAudience(): List<AudienceItem> {
        // One user item per audience entry, with its RSVP taken from the optional meta and null
        // when there is none.
        val items = audience.map { AudienceItem.User(it.avatarUrl, it.meta?.rsvp) }
        // The total is over every response type, the same sum the invited-count text uses.
        val count = respondersCount.values.sum()
        // For example, 3 avatars against 10 responders give 3 users plus Counter(7); when there
        // are at least as many items as responders, no counter is added.
        return if (items.size < count) items + AudienceItem.Counter(count - items.size) else items
    }

    /**
     * Drives the event interaction count, where null hides the count.
     */
    private fun HasEventModel.numAttenders(): Int? =
        when {
            // A cancelled event shows no attender count; otherwise a missing ATTEND entry counts
            // as 0.
            isCancelled -> null
            else -> respondersCount[HasEventModel.EventResponse.ATTEND] ?: 0
        }

    /**
     * Builds the comment bubble only when the model has bubble data. The author name gets the
     * pronoun in brackets when there is one, and the bubble is dropped when StringProvider returns
     * no text.
     */
    private fun <T> bubble(
        model: T,
        userEid: String?,
        network: NetworkResponse?,
        pronouns: List<Options>?
    ): Bubble? where T : HasBubbleModel, T : HasAuthorModel, T : HasUserAuthorModel, T : CommentableModel {
        // No bubble data means no bubble, and the pronoun and strings are not worked out in that
        // case.
        return model.bubble?.let {
            // Worked out here only to decorate the author name inside the bubble text.
            val pronoun = commonMappers.pronoun(model, pronouns, network)
            // An author name with a pronoun becomes "<name> (<pronoun>)"; a missing author name
            // gives an empty string even when a pronoun exists.
            val name = model.authorName?.fullName
                ?.let { author -> pronoun?.let { "$author ($it)" } ?: author }
                .orEmpty()
            // Both the plain and the annotated text get the same inputs, so they describe the same
            // commenters.
            val text = stringProvider.getBubbleString(
                model.bubble,
                name,
                model.recentCommenters,
                userEid
            )
            val annotatedText = stringProvider.getBubbleAnnotatedString(
                model.bubble,
                name,
                model.recentCommenters,
                userEid
            )

            // Empty or null text hides the bubble even when bubble data exists, and a missing
            // annotated text falls back to an empty AnnotatedString.
            if (text.isNullOrEmpty()) null
            else Bubble(
                text = text,
                annotatedString = annotatedText ?: AnnotatedString("")
            )
        }
    }

    /**
     * Returns null unless at least one acknowledgement exists and the user holds
     * "view_acknowledgers"; the count is passed twice to the string provider.
     */
    private fun AcknowledgeableModel.getAcknowledgedBy(): String? {
        val hasPermission = permissions.contains("view_acknowledgers")

        return if (numAcknowledged > 0 && hasPermission) {
            stringProvider.getAcknowledgedBy(numAcknowledged, numAcknowledged)
        } else {
            null
        }
    }

    /**
     * Returns null unless at least one reader exists and the user holds "view_readers"; the count
     * is passed twice to the string provider.
     */
    private fun ReadersModel.getReadBy(): String? {
        val hasPermission = permissions.contains("view_readers")

        return if (numReaders > 0 && hasPermission) {
            stringProvider.getReadBy(numReaders, numReaders)
        } else {
            null
        }
    }

    /**
     * A missing location name becomes an empty string, and the edited flag is copied from the
     * message.
     */
    private fun <T> T.eventLocation(): EventLocation where T : HasEventModel, T : EditableModel =
        EventLocation(
            location = location.name.orEmpty(),
            isEdited = isEdited
        )

    /**
     * Month names use the short form of the default locale, and the day is the plain day-of-month
     * number; both come from the start date.
     */
    private fun HasEventModel.eventDate(status: EventTileUiModel.Status): EventDate {
        val month = startDate.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        val day = startDate.dayOfMonth.toString()

        // A single-day event shows one date with its time range; otherwise a start and an end date
        // are shown.
        return if (isSingleDay(startDate, endDate, isAllDay)) {
            EventDate.Simple(
                month = month,
                day = day,
                time = generateTimeString(startDate, endDate, isAllDay),
                dateText = ""
            )
        } else {
            // For all-day events the shown end moves back by one day, so an end day of 6 is shown
            // as 5. The local endDate hides the property from here on.
            val endDate = endDate.takeIf { !isAllDay }
                ?: endDate.minusDays(1)

            // The end month and day are taken from the possibly shifted end date.
            val endMonth = endDate.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            val endDay = endDate.dayOfMonth.toString()

            // dateText is always left empty in both forms.
            EventDate.Multi(
                start = SimpleDateView.formatMultiDate(context, month, day),
                end = SimpleDateView.formatMultiDate(context, endMonth, endDay),
                time = generateTimeString(startDate, endDate, isAllDay),
                dateText = ""
            )
        }
    }

    /**
     * All-day events get a fixed all-day string. Otherwise both ends are formatted with the 12- or
     * 24-hour short pattern, and withZone converts each instant to the system default zone first,
     * so times show in device time whatever zone the event carries.
     */
    private fun generateTimeString(start: ZonedDateTime, end: ZonedDateTime, isAllDay: Boolean): String {
        return if (isAllDay) {
            stringProvider.getEventAllDayString()
        } else {
            val formatter = DateTimeFormatter.ofPattern(dateUtil.getTimePattern12or24short()).withZone(ZoneId.systemDefault())
            val startTime = start.format(formatter)
            val endTime = end.format(formatter)
            stringProvider.getTimeRangeString(startTime, endTime)
        }
    }

    /**
     * Cancelled wins over Past. Past compares the end date with the clock at the call, and any
     * other event is Active and carries the user's current response.
     */
    private fun HasEventModel.eventStatus(): EventTileUiModel.Status =
        when {
            isCancelled -> EventTileUiModel.Status.Cancelled
            endDate.isBefore(ZonedDateTime.now()) -> EventTileUiModel.Status.Past
            else -> EventTileUiModel.Status.Active(response)
        }

    /**
     * A reminder counts as active only when the user attends or maybe-attends and at least one
     * reminder is set.
     */
    private fun isReminderActive(remindersModel: HasRemindersModel, eventModel: HasEventModel) =
        (eventModel.response == HasEventModel.EventResponse.ATTEND || eventModel.response == HasEventModel.EventResponse.MAYBE) &&
            remindersModel.reminders.isNotEmpty()

    /**
     * The reminder option is offered only for an attend or maybe response, whether or not a
     * reminder already exists.
     */
    private fun canSetReminder(eventModel: HasEventModel) =
        eventModel.response == HasEventModel.EventResponse.ATTEND || eventModel.response == HasEventModel.EventResponse.MAYBE
}
