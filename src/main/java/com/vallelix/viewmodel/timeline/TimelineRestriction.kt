/*
 * Names why a timeline may show no posts; Unrestricted is its only case.
 */
package com.vallelix.viewmodel.timeline

/**
 * Why a timeline shows no posts. A user's own timeline can be restricted (a blocked user); those timelines are
 * not shown yet, so every timeline shown is [Unrestricted].
 */
sealed class TimelineRestriction {
    data object Unrestricted : TimelineRestriction()
}
