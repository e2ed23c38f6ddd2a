package com.vallelix.ui.pinning

import com.vallelix.ui.models.Message

/** The pinned messages shown above a timeline; [showIndicator] is true when there are several to page through. */
data class PinnedItemsUiModel(
    val pinnedMessages: List<Message>,
    val showIndicator: Boolean,
)
