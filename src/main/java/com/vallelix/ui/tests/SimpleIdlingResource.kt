package com.vallelix.ui.tests

import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Espresso waits for test actions while isIdleNow returns false; it starts idle, so tests run
 * freely until setIdleState(false) is called.
 */
class SimpleIdlingResource : IdlingResource {

    @Volatile
    private var mCallback: IdlingResource.ResourceCallback? = null

    // Idleness is controlled with this boolean.
    private val mIsIdleNow = AtomicBoolean(true)

    override fun getName(): String {
        return SimpleIdlingResource::class.java.name
    }

    override fun isIdleNow(): Boolean {
        return mIsIdleNow.get()
    }

    /**
     * The callback is never stored, so Espresso is not notified on becoming idle and relies on
     * polling isIdleNow.
     */
    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {}

    /**
     * Sets the new idle state.
     *
     * @param isIdleNow false if there are pending operations, true if idle.
     */
    fun setIdleState(isIdleNow: Boolean) {
        mIsIdleNow.set(isIdleNow)
    }
}
