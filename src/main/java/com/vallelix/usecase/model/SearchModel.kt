/*
 * Defines the search result models: a page with its total hit count, and one model for each kind
 * of result. Message-based results read their fields once from a MessageResponse in the
 * SearchMessageModel constructor, and file results add file fields in SearchFileModel. Each
 * concrete class adds only its marker interfaces and a fromLegacyMessage factory. Conversations
 * are built from their own response type instead.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.SearchConversationResponse
import com.vallelix.module.data.model.domain.SearchItemModel

/** One page of what a search found of [selectedFilter], with the count of all its hits. */
data class SearchModel(
    val results: List<SearchModelData>,
    val totalHits: Int,
    val selectedFilter: SearchItemType,
)

/** One thing a search found. */
abstract class SearchModelData : SearchItemModel

/**
 * A user result; jobTitle and avatarUrl may be missing.
 */
data class SearchUserModel(
    override val eid: String,
    val fullName: String,
    val jobTitle: String?,
    val avatarUrl: String?,
) : SearchModelData()

/**
 * A group result. The business unit and department results below carry the same fields in separate
 * types, so the kind of result stays in the type.
 */
data class SearchGroupModel(
    override val eid: String,
    val name: String,
    val numMembers: Int,
    val emblemThumbnailUrl: String?,
) : SearchModelData()

data class SearchBusinessUnitModel(
    override val eid: String,
    val name: String,
    val numMembers: Int,
    val emblemThumbnailUrl: String?,
) : SearchModelData()

data class SearchDepartmentModel(
    override val eid: String,
    val name: String,
    val numMembers: Int,
    val emblemThumbnailUrl: String?,
) : SearchModelData()

/** A message found by a search: its title (news, events, polls) or text, and its author. */
abstract class SearchMessageModel(message: MessageResponse) : SearchModelData() {
    /**
     * Values are copied from the message at construction.
     */
    override val eid: String = message.eid
    val title: String? = message.title
    /**
     * A null body becomes an empty string, while the title stays nullable.
     */
    val body: String = message.body.orEmpty()
    /**
     * The author name is null when the message has no embedded author.
     */
    val authorName: String? = message.embedded?.author?.fullName
}

/**
 * Adds nothing to SearchMessageModel; only the subclass marks the kind of result.
 */
class SearchUpdateModel(message: MessageResponse) : SearchMessageModel(message) {
    companion object {
        /**
         * fromLegacyMessage just calls the constructor, as do the factories below.
         */
        fun fromLegacyMessage(message: MessageResponse) = SearchUpdateModel(message)
    }
}

class SearchPollModel(message: MessageResponse) : SearchMessageModel(message) {
    companion object {
        fun fromLegacyMessage(message: MessageResponse) = SearchPollModel(message)
    }
}

class SearchNewsModel(message: MessageResponse) : SearchMessageModel(message) {
    companion object {
        fun fromLegacyMessage(message: MessageResponse) = SearchNewsModel(message)
    }
}

class SearchEventModel(message: MessageResponse) : SearchMessageModel(message) {
    companion object {
        fun fromLegacyMessage(message: MessageResponse) = SearchEventModel(message)
    }
}

/** A file message found by a search: the file's name, address and kind. */
abstract class SearchFileModel(message: MessageResponse) : SearchMessageModel(message), SearchItemModel.File {
    /**
     * The name falls back to the message title and then to an empty string; a file with no name
     * but titled "Report", for example, shows "Report".
     */
    override val name: String = message.file?.name ?: message.title.orEmpty()
    /**
     * url and mimeType are null when the message has no file.
     */
    override val url: String? = message.file?.fileUrl
    override val mimeType: String? = message.file?.mimeType
}

class SearchDocumentModel(message: MessageResponse) : SearchFileModel(message) {
    companion object {
        fun fromLegacyMessage(message: MessageResponse) = SearchDocumentModel(message)
    }
}

/**
 * Images add only the Image interface to the file fields.
 */
class SearchImageModel(message: MessageResponse) : SearchFileModel(message), SearchItemModel.Image {
    companion object {
        fun fromLegacyMessage(message: MessageResponse) = SearchImageModel(message)
    }
}

class SearchVideoModel(message: MessageResponse) : SearchFileModel(message), SearchItemModel.Video {
    /**
     * The HLS address is null when there is no file or no display urls.
     */
    override val hls: String? = message.file?.displayUrls?.hls

    companion object {
        fun fromLegacyMessage(message: MessageResponse) = SearchVideoModel(message)
    }
}

/** A conversation found by a search, with its title or its participants' names and its last message. */
data class SearchConversationModel(
    override val eid: String,
    val title: String,
    val lastMessage: String?,
) : SearchModelData() {
    companion object {
        /**
         * An untitled conversation is named after its participants that have a name, joined with
         * ", ", so two named participants give "first, second". With no named participant the
         * title is empty. lastMessage is the body of the last message, or null when there is none.
         */
        fun fromConversationResponse(conversation: SearchConversationResponse) = SearchConversationModel(
            eid = conversation.eid,
            title = conversation.title ?: conversation.embedded.participants.mapNotNull { it.fullName }.joinToString(),
            lastMessage = conversation.embedded.lastMessage?.body,
        )
    }
}
