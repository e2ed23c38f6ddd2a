package com.vallelix.module.data.model.domain

/**
 * A message model that may carry a read time model (null when the message has no read time).
 */
interface HasReadTimeModel : MessageModel {

    val readTimeModel: ReadTimeModel?
}
