/*
 * Exposes a non-null Body; both tile models implement it.
 */
package com.vallelix.ui.models

/**
 * A message with a body text.
 */
interface HasBody : Message {
    val body: Body
}
