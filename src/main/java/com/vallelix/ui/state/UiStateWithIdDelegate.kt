/*
 * Implements the id contract for states that delegate to it.
 */
package com.vallelix.ui.state

import java.util.concurrent.atomic.AtomicLong

/**
 * Each instance, and so each copy of a state delegating to it, takes the next id from a counter
 * shared by all states. It lives outside the primary constructor, so it is not part of a data
 * class's equals.
 */
class UiStateWithIdDelegate : UiStateWithId {

    override var id: Long = nextId()
        /**
         * Private setter, so only resetId can change the id.
         */
        private set

    override fun resetId() {
        id = nextId()
    }

    private companion object {
        /**
         * incrementAndGet hands out 1, 2, 3 and so on with no repeats, even across threads.
         */
        val counter = AtomicLong()

        fun nextId(): Long = counter.incrementAndGet()
    }
}
