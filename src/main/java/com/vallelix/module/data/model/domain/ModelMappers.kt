/*
 * Converts API response objects into the app's domain models: groups, recipients, users, task and
 * news lists, menu entries, tags, conversations, messages and knowledge base categories. Raw type
 * strings are matched against enum entries and fall back to UNKNOWN, and missing strings mostly
 * become "". The private mapUserState helper is shared by users, recipients and conversation
 * participants, so all three read user state the same way. Menu items also have their URIs
 * rewritten into the navigate scheme. The functions keep no state of their own, and each call
 * builds new model objects from its receiver.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.ConversationResponse
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.HasUserStateProps
import com.vallelix.module.data.model.api.response.KnowledgeBaseCategoriesResponse
import com.vallelix.module.data.model.api.response.MenuResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.api.response.UserResponse
import java.net.URI
import java.net.URLEncoder
import java.time.ZoneId

/**
 * groupType is found by a linear search over GroupType entries, so a null or unrecognised raw
 * value becomes UNKNOWN. The parent group is mapped recursively through this same function.
 * isMember is passed by position as the fourth metadata argument.
 */
fun GroupResponse.toModel(): GroupModel = GroupModel(
    eid = eid,
    type = type,
    emblemThumbnailUrl = emblemThumbnailUrl,
    defaultEmblemThumbnailUrl = defaultEmblemThumbnailUrl ?: "",
    groupType = GroupType.entries.firstOrNull { it.type == groupType } ?: GroupType.UNKNOWN,
    parent = parent?.toModel(),
    description = description ?: "",
    hasExternalMembers = hasExternalMembers,
    headerBackgroundUrl = headerBackgroundUrl ?: "",
    isHidden = isHidden,
    name = name,
    numMembers = numMembers,
    endUserMetadata = endUserMetadata?.let { endUserMetaData ->
        GroupModel.EndUserMetadata(
            permissions = endUserMetaData.permissions,
            role = endUserMetaData.role,
            isNotificationsEnabled = endUserMetaData.isNotificationsEnabled,
            endUserMetaData.isMember
        )
    }
)

/**
 * Mirrors the GroupResponse mapping with fewer fields. Its metadata has no notifications flag, so
 * only permissions, role and isMember are copied.
 */
fun RecipientGroupResponse.toModel(): RecipientGroupModel = RecipientGroupModel(
    eid = eid,
    type = type,
    emblemThumbnailUrl = emblemThumbnailUrl,
    defaultEmblemThumbnailUrl = defaultEmblemThumbnailUrl ?: "",
    groupType = GroupType.entries.firstOrNull { it.type == groupType } ?: GroupType.UNKNOWN,
    parent = parent?.toModel(),
    name = name,
    endUserMetadata = endUserMetadata?.let { endUserMetaData ->
        RecipientGroupModel.EndUserMetadata(
            permissions = endUserMetaData.permissions,
            role = endUserMetaData.role,
            endUserMetaData.isMember
        )
    }
)

/**
 * A missing name block leaves first and last null, while fullName falls back to "". fromLegacy is
 * called even when meta is null, and then receives null.
 */
fun UserResponse.toModel() = UserModel(
    eid = eid,
    name = UserModel.Name(
        fullName = fullName ?: "",
        first = name?.firstName,
        last = name?.familyName
    ),
    userState = mapUserState(),
    avatarUrl = avatarThumbnailUrl,
    jobTitle = jobTitle,
    isExternal = isExternal,
    meta = UserModel.Meta(
        rsvp = meta?.rsvp.fromLegacy()
    ),
    trackingConsent = when (trackingBehaviour) {
        // A null trackingBehaviour means the server sent none, which maps to NOT_APPLICABLE. This
        // is kept apart from UNKNOWN, which the server reported explicitly.
        null -> UserModel.TrackingConsent.NOT_APPLICABLE
        UserResponse.TrackingBehaviour.UNKNOWN -> UserModel.TrackingConsent.UNKNOWN
        UserResponse.TrackingBehaviour.ACCEPTED -> UserModel.TrackingConsent.ACCEPTED
        UserResponse.TrackingBehaviour.DECLINED -> UserModel.TrackingConsent.DECLINED
    },
    headerBackgroundUrl = headerBackgroundUrl,
    pronouns = PronounsModel(
        code = pronouns?.predefined,
        custom = pronouns?.custom
    )
)

/**
 * A userState string that fromString recognises wins. Otherwise isDeleted decides: true gives
 * DELETED, while false or null gives ACTIVE. For example, an unrecognised state with isDeleted
 * null yields ACTIVE.
 */
private fun HasUserStateProps.mapUserState(): UserModel.UserState {
    return UserModel.UserState.fromString(userState)
        ?: if (isDeleted == true) UserModel.UserState.DELETED else UserModel.UserState.ACTIVE
}

/**
 * The parent is built as a shallow RecipientModel with only eid, type, name and groupType, so its
 * own parent and metadata are not carried over. In the metadata, missing permissions become "" and
 * a null isMember becomes false.
 */
fun MessageResponse.Recipient.toModel() = RecipientModel(
    eid = eid,
    type = RecipientModel.Type.entries.firstOrNull { it.type == type } ?: RecipientModel.Type.UNKNOWN,
    name = safeName,
    parentName = parent?.name,
    thumbnailUrl = avatar,
    userState = mapUserState(),
    groupType = GroupType.parse(groupType),
    parent = parent?.let { parent ->
        RecipientModel(
            eid = parent.eid,
            type = RecipientModel.Type.entries.firstOrNull { it.type == parent.type } ?: RecipientModel.Type.UNKNOWN,
            name = parent.name,
            groupType = GroupType.parse(parent.groupType)
        )
    },
    endUserMetaData = endUserMetaData?.let { data ->
        RecipientModel.EndUserMetadata(
            permissions = data.permissions ?: "",
            role = data.role?.let { GroupRole.fromString(it) },
            isMember = data.isMember == true
        )
    },
)

/**
 * Only the first recipient is used, with completion details added to it. A null embedded block or
 * recipient list raises IllegalStateException through error(), and an empty list makes first()
 * throw NoSuchElementException.
 */
fun MessageResponse.toTaskGroupRecipientModel(): RecipientModel =
    embedded?.recipients
        ?.first()
        ?.toModel()
        ?.copy(
            completedBy = embedded?.completedBy?.toModel(),
            completedAt = completedAt
        )
        ?: error("toTaskGroupRecipientModel() was called but recipients is null!")

/**
 * These three list mappers convert each message through the matching fromLegacyMessage and keep
 * the input order.
 */
fun List<MessageResponse>.toNewsModelList(): List<NewsModel> = map(NewsModel::fromLegacyMessage)

fun List<MessageResponse>.toEventModelList(): List<EventModel> = map(EventModel::fromLegacyMessage)

fun List<MessageResponse>.toTasksModelList(): List<TaskModel> = map(TaskModel::fromLegacyMessage)

/**
 * Returns null for UNKNOWN items and for APP or PAGE items that have no eid, because those kinds
 * cannot be built without one.
 */
fun MenuResponse.MenuItem.toDomainModel(usePageNavigationScheme: Boolean): MenuItemModel? {
    return when (type) {
        // The URI is rewritten onto the navigate scheme, keeping only its path and fragment.
        MenuResponse.MenuItem.MenuType.FEATURE -> MenuItemModel.Feature(
            uri = context.uri.toNavigateSchemeURI(),
            title = context.title,
            icon = context.icon.toIconModel(),
            menuEntryType = context.itemName?.getMenuItemTypeFromName() ?: MenuItemEntryType.UNKNOWN
        )

        MenuResponse.MenuItem.MenuType.APP -> {
            val appEid = context.eid ?: return null

            MenuItemModel.App(
                eid = appEid,
                isDynamic = context.isDynamic,
                uri = context.uri.toNavigateSchemeURI(),
                title = context.title,
                icon = context.icon.toIconModel(),
                menuEntryType = context.itemName?.getMenuItemTypeFromName() ?: MenuItemEntryType.UNKNOWN
            )
        }

        MenuResponse.MenuItem.MenuType.PAGE -> {
            val pageEid = context.eid ?: return null

            val uri = if (usePageNavigationScheme) {
                context.uri.toPageNavigationSchemeURI(pageEid)
            } else {
                context.uri
            }

            MenuItemModel.Page(
                uri = uri,
                title = context.title,
                icon = context.icon.toIconModel(),
                menuEntryType = context.itemName?.getMenuItemTypeFromName() ?: MenuItemEntryType.UNKNOWN
            )
        }

        MenuResponse.MenuItem.MenuType.LINK -> {
            val linkUri = if (context.uri.scheme.orEmpty().isEmpty()) {
                URI("https://${context.uri}")
            } else {
                context.uri
            }

            // Internal links are wrapped in an in-app links route. Both the target and the title
            // are form-encoded with UTF-8, so a space becomes +.
            if (context.isInternalLink) {
                MenuItemModel.InternalLink(
                    uri = URI("navigate://app.example/links/?redirect=" + URLEncoder.encode(linkUri.toString(), "UTF-8") + "&title=" + URLEncoder.encode(context.title, "UTF-8")),
                    title = context.title,
                    icon = context.icon.toIconModel(),
                    menuEntryType = context.itemName?.getMenuItemTypeFromName() ?: MenuItemEntryType.UNKNOWN
                )
            } else {
                MenuItemModel.ExternalLink(
                    uri = linkUri,
                    title = context.title,
                    icon = context.icon.toIconModel(),
                    menuEntryType = context.itemName?.getMenuItemTypeFromName() ?: MenuItemEntryType.UNKNOWN
                )
            }
        }

        MenuResponse.MenuItem.MenuType.UNKNOWN -> null
    }
}

/**
 * Only TASKS, JOURNEYS and KNOWLEDGE_BASE have matching entry types; every other name maps to
 * UNKNOWN.
 */
private fun MenuResponse.MenuItemName.getMenuItemTypeFromName(): MenuItemEntryType {
    return when (this) {
        MenuResponse.MenuItemName.TASKS -> MenuItemEntryType.TASKS
        MenuResponse.MenuItemName.JOURNEYS -> MenuItemEntryType.JOURNEYS
        MenuResponse.MenuItemName.KNOWLEDGE_BASE -> MenuItemEntryType.KNOWLEDGE_BASE
        else -> MenuItemEntryType.UNKNOWN
    }
}

fun MenuResponse.MenuIcon.toIconModel() = IconModel(
    name = name,
    unicode = unicode,
    url = url
)

/**
 * Uses the scheme, host, path and fragment constructor, so the original host, port, query and user
 * info are all dropped.
 */
private fun URI.toNavigateSchemeURI() = URI(
    "navigate",
    "app.example",
    path,
    fragment
)

/**
 * The receiver's own components are ignored; only the page eid shapes the result.
 */
private fun URI.toPageNavigationSchemeURI(pageEid: String) = URI(
    "navigate",
    "app.example/page/$pageEid",
    null,
    null
)

fun List<TagResponse>.toTagModelList(): List<TagModel> = map(TagResponse::toDomain)

/**
 * The timestamps are converted with the device's default time zone at the moment of mapping, so
 * the same response can map to different zoned times on different devices.
 */
fun ConversationResponse.toModel(activeUser: UserModel) = ConversationModel(
    eid = eid,
    started = started.toInstant().atZone(ZoneId.systemDefault()),
    lastUpdated = lastUpdated.toInstant().atZone(ZoneId.systemDefault()),
    numUnreadMessages = numUnreadMessages,
    details = conversationType.let { conversationType ->
        when (conversationType) {
            ConversationResponse.ConversationType.ONE_ON_ONE -> {
                // The other participant is the first whose eid differs from the active user's.
                // first throws NoSuchElementException if no such participant exists.
                val participant = embedded.participants.first { it.eid != activeUser.eid }

                ConversationModel.ConversationDetail.Single(
                    otherUserEid = participant.eid,
                    participantFullName = participant.fullName,
                    userState = participant.mapUserState()
                )
            }

            ConversationResponse.ConversationType.GROUP -> {
                ConversationModel.ConversationDetail.Group(
                    title = title,
                    iconThumbnailUrl = iconThumbnailUrl,
                    numParticipants = numParticipants
                )
            }
        }
    },
    participants = embedded.participants.map(UserResponse::toModel),
    lastMessage = embedded.lastMessage?.toModel()
)

/**
 * The same response is wrapped by each legacy adapter, and every one of them reads from this
 * single object.
 */
fun MessageResponse.toModel() = ConversationMessageModel(
    legacyMessageModel = LegacyMessageModel(this),
    legacyHasAuthorModel = LegacyHasAuthorModel(this),
    legacyHasBodyModel = LegacyHasBodyModel(this),
    legacyHasAttachmentModel = LegacyHasAttachmentsModel(this),
    legacyHasDateModel = LegacyHasDateModel(this),
    legacyHasAnnouncementType = LegacyHasAnnouncementTypeModel(this),
    legacyOriginatorModel = LegacyHasOriginatorModel(this),
    legacyHasParticipantsModel = LegacyHasParticipantsModel(this),
    data = conversationData?.let {
        // Data exists only when conversationData is present, which holds title-change details.
        // Missing titles become "".
        ConversationMessageModel.Data(
            title = it.newTitle ?: "",
            previousTitle = it.previousTitle ?: "",
            iconThumbnailUrl = it.iconThumbnailUrl
        )
    }
)

/**
 * The category response carries no type or permissions, so these are fixed to UNKNOWN and "".
 * Recipients come from the embedded groups, or an empty list when there are none, and
 * numRecipients is taken from numAudiences.
 */
fun KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory.toModel() =
    KnowledgeBaseCategoryModel(
        eid = eid,
        type = MessageModel.Type.UNKNOWN,
        permissions = "",
        parentCategoryEID = parentCategoryEID,
        title = title,
        description = description,
        iconColor = iconColor,
        iconName = iconName,
        headerBackgroundUrl = headerBackgroundUrl,
        numArticles = numArticles,
        numSubCategories = numSubcategories,
        numSubArticles = numSubArticles,
        recipients = embedded?.groups?.map { it.toModel() } ?: emptyList(),
        numRecipients = numAudiences
    )
