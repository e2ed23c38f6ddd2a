/*
 * Extends Message with its restriction state, whose values the domain model RestrictableModel
 * defines.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.RestrictableModel

/**
 * A message whose comments and reactions can be switched off or locked.
 */
interface Restrictable : Message {
    val restrictionState: RestrictableModel.State
}
