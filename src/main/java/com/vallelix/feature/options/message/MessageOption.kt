/*
 * Holds one option offered for a message as an immutable value: the message's id and type, the
 * option kind, an optional author id, display text with an optional secondary line, an icon
 * resource and a terminal flag.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType

data class MessageOption(
    val messageEid: String,
    val messageType: MessageModel.Type,
    val optionType: OptionType,
    val authorEid: String?,
    val text: String,
    @Suppress("MemberVisibilityCanBePrivate") val textSecondary: String? = null,
    val iconResId: Int,
    val isTerminalOption: Boolean
)
