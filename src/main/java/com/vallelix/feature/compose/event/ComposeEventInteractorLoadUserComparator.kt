/*
 * Orders UserModel values so that the one whose eid matches currentUser sorts before the others,
 * which compare equal to each other.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.UserModel
import kotlin.comparisons.compareValues

class ComposeEventInteractorLoadUserComparator<T>(
    private val currentUser: UserModel
) : Comparator<T> {

    // Descending order: the current user comes first.
    override fun compare(a: T, b: T): Int = compareValues(
        (b as UserModel).eid == currentUser.eid,
        (a as UserModel).eid == currentUser.eid
    )
}
