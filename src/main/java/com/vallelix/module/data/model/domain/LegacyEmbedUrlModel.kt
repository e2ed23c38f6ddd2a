/*
 * Adapts a legacy MessageResponse into an EmbedUrlModel. The URL, thumbnail and size properties
 * are read from the first embed of the response. Every MessageModel member is delegated to a
 * LegacyMessageModel built from the same response. Equality and hashing consider only the
 * embed-derived values, so two messages that carry identical embeds compare equal.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyEmbedUrlModel(
    message: MessageResponse,
) : MessageModel by LegacyMessageModel(message), EmbedUrlModel {

    /**
     * Requires embeds to be non-null and non-empty, otherwise construction throws.
     * LegacyHasAttachmentsModel passes copies that each hold exactly one embed.
     */
    private val embed = message.embeds!!.first()

    override val url = embed.embedUrl
    override val urlType = embed.metadata.type
    override val thumbnailUrl = embed.desktopThumbnailUrl
    /**
     * A missing title, description or provider URL becomes an empty string instead of null.
     */
    override val title = embed.metadata.title ?: ""
    override val description = embed.metadata.description ?: ""
    override val providerUrl = embed.metadata.providerUrl ?: ""
    override val thumbnailHeight = embed.metadata.thumbnailHeight
    override val thumbnailWidth = embed.metadata.thumbnailWidth
    override val giphyId = embed.metadata.giphyId
    override val width = embed.metadata.width
    override val height = embed.metadata.height

    /**
     * Delegated MessageModel members such as the eid are not consulted here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LegacyEmbedUrlModel

        if (url != other.url) return false
        if (urlType != other.urlType) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (providerUrl != other.providerUrl) return false
        if (thumbnailHeight != other.thumbnailHeight) return false
        if (thumbnailWidth != other.thumbnailWidth) return false
        if (giphyId != other.giphyId) return false
        if (width != other.width) return false
        return height == other.height
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + urlType.hashCode()
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + providerUrl.hashCode()
        result = 31 * result + thumbnailHeight
        result = 31 * result + thumbnailWidth
        // giphyId is the only nullable value in the hash and adds 0 when absent.
        result = 31 * result + (giphyId?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
