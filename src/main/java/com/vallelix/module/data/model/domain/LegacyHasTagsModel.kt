/*
 * Turns the embedded tags into TagModels through toTagModelList, passing an empty list when no
 * embed block or no tags are present.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasTagsModel(message: MessageResponse) :
    HasTagsModel, MessageModel by LegacyMessageModel(message) {
    override val tags: List<TagModel> = message.embedded?.tags.orEmpty().toTagModelList()
}
