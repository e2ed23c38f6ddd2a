/*
 * Adds acknowledgement state and a count to Message; NewsTileUiModel implements it.
 */
package com.vallelix.ui.models

interface Acknowledgeable : Message {
    val isAcknowledgeable: Boolean
    val isAcknowledgedByUser: Boolean
    val numAcknowledged: Int
}
