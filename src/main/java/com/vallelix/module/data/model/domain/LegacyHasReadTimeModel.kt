/*
 * Exposes a legacy message's read time as a domain model, delegating MessageModel members to a
 * LegacyMessageModel of the same response.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessageResponse.ReadTimeUnitResponse

internal class LegacyHasReadTimeModel(message: MessageResponse) :
    HasReadTimeModel, MessageModel by LegacyMessageModel(message) {

    override val readTimeModel: ReadTimeModel? = with(message) {
        // A response without a read time gives null, not a zero value.
        readTime?.let {
            ReadTimeModel(
                value = it.value,
                readTimeUnit = when (it.unit) {
                    ReadTimeUnitResponse.SECOND -> ReadTimeUnitModel.SECOND
                    ReadTimeUnitResponse.MINUTE -> ReadTimeUnitModel.MINUTE
                }
            )
        }
    }
}
