/*
 * A value delivered to one claiming state, keyed by that state's id.
 */
package com.vallelix.viewmodel.rx

import com.vallelix.ui.state.UiStateWithId

/**
 * A value in a screen state that is delivered once, such as an error, a toast or a navigation.
 * The first state that reads it claims it: reading it again through that same state (same id)
 * gives the value again, any other state, including the same state after resetId, gets null.
 * value reads it without claiming it, for carrying it over into a new OneShot. Equality is
 * identity, so a state copied with the same OneShot equals the previous one.
 */
class OneShot<T>(val value: T?) {

    private var claimedBy: Long? = null

    /**
     * For example, read first through a state with id 5, it gives its value there on every read;
     * read through id 6, it gives null. claimedBy is set on the first read even when value is
     * null.
     */
    operator fun get(state: UiStateWithId): T? {
        val owner = claimedBy
        if (owner == null) {
            claimedBy = state.id
            return value
        }
        return if (owner == state.id) value else null
    }

    companion object {
        /**
         * Holds no value, so every read gives null.
         */
        fun <T> empty(): OneShot<T> = OneShot(null)
    }
}
