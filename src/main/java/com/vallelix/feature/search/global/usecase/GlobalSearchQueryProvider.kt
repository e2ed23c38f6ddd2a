/*
 * Builds search request parameters from a SearchItemType. For one type, provideEmbed, provideType
 * and providePaginationTypeEmbed return matching values: the related data to embed, the result
 * type to search, and offset and limit keys scoped to that type's list name. The no-argument
 * overloads join fixed lists into one comma-separated value that covers many types at once.
 * provideAllowList returns one map that does not depend on the type.
 */
package com.vallelix.feature.search.global.usecase

import com.vallelix.usecase.model.SearchItemType
import javax.inject.Inject

class GlobalSearchQueryProvider @Inject constructor() {
    fun provideEmbed(
        type: SearchItemType
    ): String {
        // Some types embed more than one path, joined by commas, such as updates together with
        // their authors; UNKNOWN gives an empty string.
        return when (type) {
            SearchItemType.USER -> "users"
            SearchItemType.UPDATE -> "messages:update,messages:update.author"
            SearchItemType.COMMENT -> "messages:comment.author,messages:comment.parent"
            SearchItemType.NEWS -> "messages:news"
            SearchItemType.PRIVATE_MESSAGE -> "conversations.lastMessage,conversations.lastMessage.author"
            SearchItemType.DOCUMENT -> "messages:file:document"
            SearchItemType.EVENT -> "messages:event"
            SearchItemType.IMAGE -> "messages:file:image"
            SearchItemType.VIDEO -> "messages:file:video"
            SearchItemType.GROUP -> "groups:basic"
            SearchItemType.BUSINESS_UNIT -> "groups:business_unit"
            SearchItemType.DEPARTMENT -> "groups:any_department"
            SearchItemType.POLL -> "messages:poll,messages:poll.author"
            SearchItemType.KNOWLEDGE_BASE_ARTICLE ->
                "knowledge_base_articles,knowledge_base_articles.knowledge_base_categories,knowledge_base_articles.knowledge_base_categories.parent_knowledge_base_category"
            SearchItemType.UNKNOWN -> ""
        }
    }

    fun providePaginationTypeEmbed(
        type: SearchItemType,
        offset: Int,
        count: Int
    ): Map<String, Int> {
        // The bracketed suffix repeats the list name used in provideEmbed for the same type,
        // without sub-paths. For example, POLL uses [messages:poll] while its embed also contains
        // messages:poll.author.
        val pageSize = when (type) {
            SearchItemType.USER -> "[users]"
            SearchItemType.UPDATE -> "[messages:update]"
            SearchItemType.COMMENT -> "[messages:comment]"
            SearchItemType.NEWS -> "[messages:news]"
            SearchItemType.PRIVATE_MESSAGE -> "[conversations]"
            SearchItemType.DOCUMENT -> "[messages:file:document]"
            SearchItemType.EVENT -> "[messages:event]"
            SearchItemType.IMAGE -> "[messages:file:image]"
            SearchItemType.VIDEO -> "[messages:file:video]"
            SearchItemType.GROUP -> "[groups:basic]"
            SearchItemType.BUSINESS_UNIT -> "[groups:business_unit]"
            SearchItemType.DEPARTMENT -> "[groups:any_department]"
            SearchItemType.POLL -> "[messages:poll]"
            SearchItemType.KNOWLEDGE_BASE_ARTICLE -> "[knowledge_base_articles]"
            SearchItemType.UNKNOWN -> ""
        }

        // For example, USER with offset 40 and count 20 gives offset[users] mapped to 40 and
        // limit[users] mapped to 20. For UNKNOWN the suffix is empty, so the keys become plain
        // offset and limit.
        return mapOf(
            "offset" + pageSize to offset,
            "limit" + pageSize to count
        )
    }

    fun provideType(
        type: SearchItemType
    ): String {
        return when (type) {
            SearchItemType.USER -> "user"
            SearchItemType.UPDATE -> "message:update"
            SearchItemType.COMMENT -> "message:comment"
            SearchItemType.NEWS -> "message:news"
            // Private messages are searched with conversation>message, which is not the
            // conversations name they are embedded under.
            SearchItemType.PRIVATE_MESSAGE -> "conversation>message"
            SearchItemType.DOCUMENT -> "message:file:document"
            SearchItemType.EVENT -> "message:event"
            SearchItemType.IMAGE -> "message:file:image"
            SearchItemType.VIDEO -> "message:file:video"
            SearchItemType.GROUP -> "group:basic"
            SearchItemType.BUSINESS_UNIT -> "group:business_unit"
            SearchItemType.DEPARTMENT -> "group:any_department"
            SearchItemType.POLL -> "message:poll"
            SearchItemType.KNOWLEDGE_BASE_ARTICLE -> "knowledge_base_article"
            SearchItemType.UNKNOWN -> ""
        }
    }

    fun provideEmbed(): String {
        // mutableSetOf keeps insertion order and drops repeats, so the joined string lists each
        // path once, in the order it was added.
        val embedParams = mutableSetOf<String>()
        embedParams.add("users")
        // This list leaves out the knowledge base paths that the per-type overload returns, so
        // this combined embed never requests them.
        embedParams.addAll(
            mutableListOf(
                "messages:update",
                "messages:update.author",
                "messages:comment.author",
                "messages:comment.parent",
                "conversations.lastMessage",
                "conversations.lastMessage.author",
                "messages:news",
                "messages:file:document",
                "messages:event",
                "messages:file:image",
                "messages:file:video",
                "groups:basic",
                "groups:business_unit",
                "groups:any_department",
                "messages:poll",
                "messages:poll.author"
            )
        )
        return embedParams.joinToString(separator = ",")
    }

    /**
     * Built the same way as the combined embed: user first, then each other type string once, with
     * no knowledge_base_article.
     */
    fun provideType(): String {
        val types = mutableSetOf<String>()
        types.add("user")
        types.addAll(
            mutableListOf(
                "message:update",
                "message:comment",
                "conversation>message",
                "message:news",
                "message:file:document",
                "message:event",
                "message:file:image",
                "message:file:video",
                "group:basic",
                "group:business_unit",
                "group:any_department",
                "message:poll"
            )
        )
        return types.joinToString(separator = ",")
    }

    /**
     * Takes no type, so every search gets the same allow list.
     */
    fun provideAllowList(): Map<String, String> = propertyAllowListMap
}
