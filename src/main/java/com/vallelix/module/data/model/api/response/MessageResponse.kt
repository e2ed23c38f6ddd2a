/*
 * Models one message-like item from the API: a post, comment, event, task or poll, plus its linked
 * resources, as Gson reads it from JSON. SerializedName annotations map JSON keys onto Kotlin
 * names, and nested types model each sub-object. A few computed properties at the end derive a
 * sort date and audience flags from the parsed fields. The companion of ReactionType converts
 * reactions to and from the domain ReactableModel type. Fields declared as var can be reassigned
 * after parsing, while val fields keep their parsed values.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.domain.ReactableModel
import java.time.ZonedDateTime
import java.util.Date

/**
 * Central response type; eid, type and messageType are the only constructor parameters without
 * defaults, so every construction from Kotlin must supply them.
 */
@Suppress("LongParameterList")
data class MessageResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    // Comment related
    @SerializedName("parentEID")
    val parentEid: String? = null,
    val body: String? = null,
    val htmlBody: String? = null,
    val markdownBody: String? = null,
    val bubble: Bubble? = null,
    @SerializedName("commentable")
    var isCommentable: Boolean = false,
    @SerializedName("reactable")
    var isReactable: Boolean? = null,
    @SerializedName("acknowledgeable")
    val isAcknowledgeable: Boolean = false,
    val created: Date? = null,
    val lastEdited: Date? = null,
    val embeds: List<Embed>? = null,
    val file: File? = null,
    val headerBackground: HeaderBackground? = null,
    val headerBackgroundUrl: String? = null,
    @SerializedName("locked")
    var isLocked: Boolean = false,
    val mentions: List<Mention>? = null,
    // messageType to differentiate between message and event type
    val messageType: String,
    // Task related
    val taskType: TaskType? = null,
    val numRecipients: Int = 0,
    val numReaders: Int = 0,
    val numVideoViews: Int = 0,
    val numAttachments: Int = 0,
    var numComments: Int = 0,
    @SerializedName("numLikes")
    var numReactions: Int = 0,
    var numReplies: Int = 0,
    var parentComment: ParentComment? = null,
    val numAcknowledged: Int = 0,
    val numAssignees: Int = 0,
    val numCompleted: Int = 0,
    val title: String? = null,
    var deletedBy: String? = null,
    val answers: List<Answer>? = null,
    val numVotes: Int = 0,
    @SerializedName("ended")
    val isEnded: Boolean = false,
    var event: Event? = null,
    val numFiles: Int = 0,
    val numImages: Int = 0,
    val numVideos: Int = 0,
    @SerializedName("_user")
    val endUserMetadata: EndUserMetadata = EndUserMetadata(),
    @SerializedName("_embedded")
    var embedded: Embedded? = null,
    var pinned: Pinned? = null,
    val status: Status? = null,
    val publishAt: ZonedDateTime? = null,
    var completedAt: Date? = null,
    @SerializedName("completed")
    var isCompleted: Boolean = false,
    val dueDate: Date? = null,
    var reactionStats: List<ReactionStat>? = null,
    val announcement: String? = null,
    @SerializedName("data")
    val conversationData: ConversationData? = null,
    val isDuplicate: Boolean = false,
    val readTime: ReadTimeResponse? = null,
) : IApiObject {
    // Declared in the body rather than the constructor, so it stays out of equals, hashCode, copy
    // and toString; the transient modifier also makes Gson skip it, so it only ever holds local
    // state and starts false.
    @Transient
    var isMessagePostingFailed: Boolean = false

    // The value string repeats the JSON name given in SerializedName; Gson reads the annotation,
    // while value is there for code that needs the plain string.
    enum class ReactionType(val value: String) {
        @SerializedName("like")
        LIKE("like"),

        @SerializedName("love")
        LOVE("love"),

        @SerializedName("celebrate")
        CELEBRATE("celebrate"),

        @SerializedName("laugh")
        LAUGH("laugh"),

        @SerializedName("surprised")
        SURPRISED("surprised"),

        @SerializedName("sad")
        SAD("sad"),
        ;

        companion object {
            @Suppress("CyclomaticComplexMethod")
            fun ReactionType.toDomain() = when (this) {
                LIKE -> ReactableModel.ReactionType.LIKE
                LOVE -> ReactableModel.ReactionType.LOVE
                CELEBRATE -> ReactableModel.ReactionType.CELEBRATE
                LAUGH -> ReactableModel.ReactionType.LAUGH
                SURPRISED -> ReactableModel.ReactionType.SURPRISED
                SAD -> ReactableModel.ReactionType.SAD
            }

            @Suppress("CyclomaticComplexMethod")
            fun ReactableModel.ReactionType.fromDomain() = when (this) {
                ReactableModel.ReactionType.LIKE -> LIKE
                ReactableModel.ReactionType.LOVE -> LOVE
                ReactableModel.ReactionType.CELEBRATE -> CELEBRATE
                ReactableModel.ReactionType.LAUGH -> LAUGH
                ReactableModel.ReactionType.SURPRISED -> SURPRISED
                ReactableModel.ReactionType.SAD -> SAD
            }
        }
    }

    // When present, bubbled takes precedence over created in sortDate.
    data class Bubble(val bubbled: Date, val numRecentCommenters: Int, val reason: BubbleReason?)

    // The constant DATE_TIME_CHANGE is read from the JSON string date_time_changed; a string
    // matching no constant reaches Kotlin as a null reason, which is why Bubble.reason is
    // nullable.
    enum class BubbleReason {
        @SerializedName("new_comment")
        NEW_COMMENT,

        @SerializedName("date_time_changed")
        DATE_TIME_CHANGE,

        @SerializedName("location_changed")
        LOCATION_CHANGED,

        @SerializedName("details_changed")
        DETAILS_CHANGED,

        @SerializedName("poll_ended")
        POLL_ENDED,

        @SerializedName("poll_reactivated")
        POLL_REACTIVATED,
    }

    // Both Embed and its Metadata map the JSON key url to a property named embedUrl; the two are
    // read independently.
    data class Embed(
        val desktopThumbnailUrl: String,
        val metadata: Metadata,
        @SerializedName("url")
        val embedUrl: String,
    ) {
        data class Metadata(
            val providerName: String? = null,
            val providerUrl: String? = null,
            val description: String? = null,
            val title: String? = null,
            val authorUrl: String? = null,
            val authorName: String? = null,
            @SerializedName("url")
            val embedUrl: String? = null,
            val thumbnailUrl: String? = null,
            val version: String? = null,
            val type: String,
            val thumbnailWidth: Int = 0,
            val thumbnailHeight: Int = 0,
            val height: Int = 0,
            val width: Int = 0,
            val giphyId: String? = null,
        )
    }

    // One option of a poll; hasUserVoted and the vote counts are read as sent, not computed here.
    data class Answer(
        @SerializedName("EID")
        override val eid: String,
        override val type: String,
        val title: String,
        val numVotes: Int,
        val percentageVotes: Int,
        val hasUserVoted: Boolean,
    ) : IApiObject

    // Resources linked under _embedded; parent, parentComment, attachments, files, images, videos
    // and replies are themselves MessageResponse, so the structure can nest to any depth.
    data class Embedded(
        val app: ApplicationResponse? = null,
        val author: UserResponse? = null,
        val originalAuthor: UserResponse? = null,
        val originator: UserResponse? = null,
        val parent: MessageResponse? = null,
        val parentComment: MessageResponse? = null,
        val recentCommenters: List<UserResponse>? = null,
        val recipients: List<Recipient>? = null,
        val recipient: Recipient? = null,
        val likers: List<UserResponse>? = null,
        @SerializedName("rsvpSortedAudience")
        var audience: List<UserResponse> = ArrayList(),
        val attachments: List<MessageResponse> = ArrayList(),
        val files: List<MessageResponse> = ArrayList(),
        val images: List<MessageResponse> = ArrayList(),
        val videos: List<MessageResponse> = ArrayList(),
        var pinner: UserResponse? = null,
        var completedBy: UserResponse? = null,
        val tags: List<TagResponse> = ArrayList(),
        val participants: List<UserResponse>? = ArrayList(),
        val replies: List<MessageResponse> = ArrayList(),
        @SerializedName("knowledge_base_categories")
        val knowledgeBaseCategory: KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory? = null,
        @SerializedName("parent_knowledge_base_category")
        val knowledgeBaseCategoryParent: List<KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory> =
            ArrayList(),
        val groups: List<Recipient>? = null,
    )

    // Per-user state read from the _user key; permissions is kept as one comma-separated string
    // and is handled by the two methods below.
    data class EndUserMetadata(
        val hasVoted: Boolean = false,
        @SerializedName("hasLiked")
        var hasReacted: Boolean = false,
        var permissions: String? = null,
        @SerializedName("read")
        var isRead: Boolean = false,
        @SerializedName("acknowledged")
        val isAcknowledged: Boolean = false,
        @SerializedName("subscribed")
        var isSubscribed: Boolean = false,
        var rsvp: RsvpStatus? = null,
        var reminders: List<Reminder>? = null,
        var reactionType: ReactionType? = null,
    ) {
        // Searches the raw string for the given text anywhere in it, with no splitting on commas;
        // null permissions yield false. For example, edit is found in read,edit.
        fun hasPermission(permission: String) = permissions?.contains(permission) ?: false

        // Builds and returns a new string and does not assign it, so the caller must store the
        // result in permissions to keep the change.
        fun addOrRemovePermission(
            permission: String,
            add: Boolean,
        ): String {
            // Splitting into a set collapses duplicates, and toMutableSet keeps insertion order,
            // so read,edit with pin added gives read,edit,pin and with edit removed gives read;
            // null permissions start from an empty set.
            return (permissions?.split(",")?.toMutableSet() ?: mutableSetOf())
                .apply {
                    if (add) add(permission) else remove(permission)
                }.joinToString(",")
        }
    }

    // responderCounts keys each count by an RsvpStatus constant.
    data class Event(
        val start: TimeWindow,
        val end: TimeWindow,
        @SerializedName("allDay")
        val isAllDay: Boolean,
        @SerializedName("canceled")
        val isCanceled: Boolean,
        val location: Location?,
        val responderCounts: Map<RsvpStatus, Int>,
    )

    // Description of an attached or stored file; dimensions is nullable and has no default, so
    // Kotlin callers must pass it explicitly.
    @Suppress("detekt.UndocumentedPublicClass")
    data class File(
        val displayUrls: DisplayUrls? = null,
        val extension: String,
        val filename: String,
        val hasSubfolders: Boolean = false,
        val mimeType: String,
        val name: String,
        val numChildren: Int = 0,
        val path: List<Path>,
        val size: Int = 0,
        @SerializedName("trashed")
        val isTrashed: Boolean = false,
        val type: FileType? = null,
        @SerializedName("url")
        val fileUrl: String,
        val dimensions: Dimension?,
    ) {
        data class Dimension(val width: Int, val height: Int)

        /**
         * Alternative URLs for the same file at different display sizes; each may be absent, and
         * the JSON key HLS maps to hls.
         */
        data class DisplayUrls(
            val profileImage: String? = null,
            val thumbnail: String? = null,
            val lightboxPreview: String? = null,
            val timelinePreviewSmall: String? = null,
            val attachment: String? = null,
            val androidTimelineHdpi: String? = null,
            val timelinePreviewLarge: String? = null,
            @SerializedName("HLS")
            val hls: String? = null,
        )

        /**
         * JSON strings outside these five constants give a null type.
         */
        @Suppress("detekt.UndocumentedPublicProperty")
        enum class FileType(val value: String) {
            @SerializedName("folder")
            FOLDER("folder"),

            @SerializedName("image")
            IMAGE("image"),

            @SerializedName("video")
            VIDEO("video"),

            @SerializedName("document")
            DOCUMENT("document"),

            @SerializedName("file")
            FILE("file"),
        }

        /**
         * Each path entry pairs an EID with a name.
         */
        data class Path(@SerializedName("EID") val eid: String, val name: String)
    }

    data class HeaderBackground(@SerializedName("EID") val eid: String?, val type: String?)

    data class Location(val description: String?)

    data class Mention(
        @SerializedName("EID")
        override val eid: String,
        override val type: String,
        val length: Int,
        val offset: Int,
    ) : IApiObject

    // type defaults to message when built from Kotlin, so only the EID is needed to point at a
    // parent comment.
    data class ParentComment(@SerializedName("EID") override val eid: String, override val type: String = "message") :
        IApiObject

    data class Pinned(val until: ZonedDateTime?)

    // total is mutable so a count can be changed in place for its reaction type.
    data class ReactionStat(var total: Int, val type: ReactionType)

    data class Reminder(val minutesBefore: Int)

    // dateTime is required, while timeZone may be missing.
    data class TimeWindow(val timeZone: String?, val dateTime: ZonedDateTime)

    // Publication state; value repeats the JSON string for code that needs it.
    @Suppress("detekt.UndocumentedPublicProperty")
    enum class Status(val value: String) {
        @SerializedName("published")
        PUBLISHED("published"),

        @SerializedName("scheduled")
        SCHEDULED("scheduled"),

        @SerializedName("draft")
        DRAFT("draft"),

        @SerializedName("duplicated")
        DUPLICATED("duplicated"),
    }

    @Suppress("detekt.UndocumentedPublicProperty")
    enum class TaskType(val value: String) {
        @SerializedName("individual")
        INDIVIDUAL("individual"),

        @SerializedName("shared")
        SHARED("shared"),

        @SerializedName("split")
        SPLIT("split"),
    }

    // sortValue gives the order yes 0, maybe 1, no 2, unspecified 3, which differs from
    // declaration order, so sorting by ordinal would put no before maybe.
    enum class RsvpStatus(val serializedName: String, val sortValue: Int) {
        @SerializedName("yes")
        YES("yes", 0),

        @SerializedName("no")
        NO("no", 2),

        @SerializedName("maybe")
        MAYBE("maybe", 1),

        @SerializedName("unspecified")
        UNSPECIFIED("unspecified", 3),
    }

    // name is typed Any so the JSON name field parses whatever shape it has; callers read it
    // through safeName.
    data class Recipient(
        @SerializedName("EID") override val eid: String,
        override val type: String,
        private val name: Any? = null,
        val fullName: String? = null,
        val avatarThumbnailUrl: String? = null,
        val emblemThumbnailUrl: String? = null,
        val parent: RecipientParent? = null,
        @SerializedName("deleted") override val isDeleted: Boolean? = null,
        override val userState: String? = null,
        val groupType: String? = null,
        @SerializedName("_user") val endUserMetaData: EndUserMetaData? = null,
    ) : IApiObject,
        HasUserStateProps {
        /**
         * Uses name only when it is a String and otherwise falls back to fullName; a name sent as
         * an object or number therefore yields fullName, which may also be null.
         */
        val safeName: String?
            get() = name as? String ?: fullName

        /**
         * Prefers the avatar thumbnail and falls back to the emblem thumbnail.
         */
        val avatar: String?
            get() = avatarThumbnailUrl ?: emblemThumbnailUrl

        /**
         * Every field is nullable, so a missing _user block or missing keys leave null rather than
         * false.
         */
        data class EndUserMetaData(
            @SerializedName("member") val isMember: Boolean?,
            val permissions: String?,
            val role: String?,
            @SerializedName("notificationsEnabled") val isNotificationsEnabled: Boolean?,
        )
    }

    data class RecipientParent(
        @SerializedName("EID")
        val eid: String,
        val name: String,
        val type: String,
        val groupType: String,
    )

    data class ConversationData(
        val newTitle: String? = null,
        val previousTitle: String? = null,
        val iconThumbnailUrl: String? = null,
    )

    // value is measured in unit, so a value of 3 means three seconds or three minutes.
    data class ReadTimeResponse(
        val unit: ReadTimeUnitResponse,
        val value: Int,
    )

    // Bubble time first, else the creation time; null only when both are missing.
    val sortDate: Date?
        get() = bubble?.bubbled ?: created

    // True only for event messages whose recipients list exists and holds no recipient of a type
    // other than user; all returns true on an empty list, so an event with zero recipients counts
    // as private, while a null list gives false.
    val isPrivateEvent
        get() = messageType == "event" && embedded?.recipients?.all { it.type == "user" } == true

    // Looks at the first recipient only; a null or empty list gives false, as does a network
    // recipient listed second.
    val isNetworkAddressed
        get() = embedded?.recipients?.firstOrNull()?.type == "network"

    // Unit used by ReadTimeResponse, read from the strings second and minute.
    enum class ReadTimeUnitResponse {
        @SerializedName("second")
        SECOND,

        @SerializedName("minute")
        MINUTE,
    }
}
