package com.vallelix.module.data.model

import com.vallelix.module.data.model.api.response.MessageResponse

object ModelExtensions {
    /**
     * How many link embeds of a message the app shows: one, the link preview.
     */
    private const val SUPPORTED_EMBED_SIZE = 1

    /**
     * The embeds a message shows, the first [SUPPORTED_EMBED_SIZE] of them; later ones are dropped.
     */
    val List<MessageResponse.Embed>.supportedEmbedSize: List<MessageResponse.Embed>
        get() = take(SUPPORTED_EMBED_SIZE)
}
