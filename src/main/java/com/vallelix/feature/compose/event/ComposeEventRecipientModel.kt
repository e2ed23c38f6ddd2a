/*
 * Pairs a recipient's eid, RecipientType and display name.
 */
package com.vallelix.feature.compose.event

data class ComposeEventRecipientModel(
    val eid: String,
    val type: RecipientType,
    val name: String
)
