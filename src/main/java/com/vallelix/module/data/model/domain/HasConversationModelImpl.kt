package com.vallelix.module.data.model.domain

/** The other participant a message being composed starts a conversation with, if it does. */
data class HasConversationModelImpl(val conversationRecipientEid: String?)
