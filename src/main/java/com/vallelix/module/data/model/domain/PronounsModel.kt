package com.vallelix.module.data.model.domain

/**
 * A user's pronouns: [code] names one of the network's predefined options, [custom] is free text
 * that, when not empty, is shown instead.
 */
data class PronounsModel(
    val code: String?,
    val custom: String?,
)
