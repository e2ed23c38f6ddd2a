/*
 * Holds stateless helpers over the API models: an extension that cuts a message's embed list down
 * to the ones the app shows, and a permission check on a recipient group. hasPermission splits the
 * comma-separated permissions text and compares each piece exactly, so "post,comment" grants
 * "comment" but not "com".
 */
package com.vallelix.module.data.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.RecipientGroupModel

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

    /** Whether the active user holds [permission] in [group]; false without metadata. */
    fun hasPermission(group: RecipientGroupModel, permission: String) =
        group.endUserMetadata?.permissions?.split(",")?.contains(permission) == true
}
