/*
 * The root contract that every Has* interface except HasRecipientBadge extends; both tile models
 * set type to a fixed MessageModel.Type and pass permissions through.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel

/**
 * An item of a feed or timeline list as the UI shows it: a message, or a tile standing in a
 * message's place. The Has* interfaces add what each kind of item displays.
 */
interface Message {
    val eid: String
    val type: MessageModel.Type

    /** The server's permission string of the item (empty for tiles that aren't messages). */
    val permissions: String
}
