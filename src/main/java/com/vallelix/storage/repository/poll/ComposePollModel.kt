/*
 * Holds a poll draft as an immutable value; only eid is required, with the title defaulting to
 * empty and both permissions off.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.RecipientModel

data class ComposePollModel(
    val eid: String,
    val recipient: RecipientModel? = null,
    val title: String = "",
    val body: String? = null,
    val allowComments: Boolean = false,
    val allowReactions: Boolean = false
)
