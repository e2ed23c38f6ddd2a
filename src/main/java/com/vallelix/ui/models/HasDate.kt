/*
 * A single non-null Date; neither tile model implements it.
 */
package com.vallelix.ui.models

import java.util.Date

/** A message placed in a feed by [sortedDate]: its last activity, or its creation. */
interface HasDate : Message {
    val sortedDate: Date
}
