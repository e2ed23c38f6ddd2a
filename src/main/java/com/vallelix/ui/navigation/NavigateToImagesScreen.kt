/*
 * Carries lists of image URLs and names plus an Int position, with the message type defaulting to
 * null.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.MessageModel

data class NavigateToImagesScreen(val imageUrls: List<String>, val imageNames: List<String>, val position: Int, val messageType: MessageModel.Type? = null) : NavigateTo
