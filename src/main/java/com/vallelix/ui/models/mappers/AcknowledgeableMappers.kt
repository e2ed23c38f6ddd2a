/*
 * Copies the six fields of a domain model one for one into a private data class, so callers see
 * only the Acknowledgeable interface.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.AcknowledgeableModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.Acknowledgeable

/** What a label shows of a message its readers may be asked to acknowledge. */
fun AcknowledgeableModel.toAcknowledgeableUiModel(): Acknowledgeable = AcknowledgeableUiModel(
    eid = eid,
    type = type,
    permissions = permissions,
    isAcknowledgeable = isAcknowledgeable,
    isAcknowledgedByUser = isAcknowledgedByUser,
    numAcknowledged = numAcknowledged,
)

/**
 * Private to this file; as a data class, two results with equal fields compare equal.
 */
private data class AcknowledgeableUiModel(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val isAcknowledgeable: Boolean,
    override val isAcknowledgedByUser: Boolean,
    override val numAcknowledged: Int,
) : Acknowledgeable
