/*
 * Both tile models compute hasOptions as options.isNotEmpty().
 */
package com.vallelix.ui.models

/**
 * A message with an options sheet; hasOptions tells whether the sheet has anything to offer.
 */
interface HasOptions : Message {
    val hasOptions: Boolean
}
