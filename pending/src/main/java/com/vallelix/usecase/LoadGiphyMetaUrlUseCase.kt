/*
 * Builds legacy embed models for a Giphy media item. execute fetches the media URL's metadata from
 * the message service on the IO dispatcher, puts the media's ID into that metadata as gifId, and
 * emits it wrapped in a synthetic message. getPlaceholderEmbed builds the same kind of wrapper
 * locally, with no network call. Both go through getDummyMessage, which gives each wrapper a fresh
 * random UUID as its eid, so no two wrappers share an ID.
 */
package com.vallelix.usecase

import com.giphy.sdk.core.models.Media
import com.vallelix.api.webservice.MessageService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.LegacyEmbedUrlModel
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoadGiphyMetaUrlUseCase(
    private val api: MessageService,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    fun execute(giphyMedia: Media): Flow<LegacyEmbedUrlModel> = flow {
        // A null media URL throws inside the flow before any request is made, so the collector
        // gets the exception and nothing is emitted.
        val url = giphyMedia.url ?: throw NullPointerException("Giphy Media URL is not available")
        api.getUrlMetadata(url).let {
            // the metadata response has no Giphy ID, so it is taken from the media
            it.copy(metadata = it.metadata.copy(gifId = giphyMedia.id))
        }.let {
            // the embed is wrapped in a MessageResponse for LegacyEmbedUrlModel
            val message = getDummyMessage(it)
            LegacyEmbedUrlModel(message).let { emit(it) }
        }
    }.flowOn(dispatcher)

    private fun getDummyMessage(embed: MessageResponse.Embed) = UUID.randomUUID().toString()
        .run {
            MessageResponse(
                eid = this,
                messageType = LEGACY_EMBED_TYPE,
                post = "fake_message",
                embeds = listOf(embed),
            )
        }

    fun getPlaceholderEmbed(giphyMedia: Media): EmbedUrlModel {
        // A null URL becomes an empty string, which is used as both the embed URL and the external
        // video URL. The metadata type is always "gif".
        val url = giphyMedia.url ?: ""

        return MessageResponse.Embed(
            url,
            metadata = MessageResponse.Embed.Metadata(type = "gif", gifId = giphyMedia.id),
            externalVideoUrl = url,
        ).run {
            val message = getDummyMessage(this)
            LegacyEmbedUrlModel(message)
        }
    }

    companion object {
        private const val LEGACY_EMBED_TYPE = "fake_type"
    }
}
