/*
 * Requests a message's editor, carrying the two values IntentFactory.editMessage takes.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.MessageModel

data class NavigateToEdit(
    val messageType: MessageModel.Type,
    val messageEid: String,
) : NavigateTo
