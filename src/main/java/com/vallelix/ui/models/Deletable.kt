/*
 * Adds one nullable property on top of Message's eid, type and permissions.
 */
package com.vallelix.ui.models

/**
 * A message that can be deleted; deletedText is what shows in its place once it is (null while it is not).
 */
interface Deletable : Message {
    val deletedText: String?
}
