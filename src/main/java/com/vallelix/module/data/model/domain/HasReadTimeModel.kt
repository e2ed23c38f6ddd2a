package com.vallelix.module.data.model.domain

/**
 * A message model that always carries a non-null read time model.
 */
interface HasReadTimeModel : MessageModel {

    val readTimeModel: ReadTimeModel
}
