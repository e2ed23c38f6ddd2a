/*
 * Maps message types to the content-type labels sent with analytics; both update types share one
 * label, and unlisted types get an empty string.
 */
package com.vallelix.usecase.kvi

import com.vallelix.module.data.model.domain.MessageModel

object AnalyticsMapper {
    fun getAnalyticsContentType(messageType: MessageModel.Type): String = when (messageType) {
        MessageModel.Type.EVENT -> "Event"
        MessageModel.Type.UPDATE, MessageModel.Type.APP_UPDATE -> "Update"
        MessageModel.Type.POLL -> "Poll"
        MessageModel.Type.NEWS -> "News"
        MessageModel.Type.COMMENT -> "Comment"
        MessageModel.Type.TASK -> "Task"
        else -> ""
    }
}
