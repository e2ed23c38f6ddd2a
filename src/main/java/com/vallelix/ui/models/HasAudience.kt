/*
 * A Message that shows audience counts as text, where only invitedCountText is never null.
 */
package com.vallelix.ui.models

interface HasAudience : Message {

    val attendingCountText: String?
    val maybeCountText: String?
    val invitedCountText: String
}
