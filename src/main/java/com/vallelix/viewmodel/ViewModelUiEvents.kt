/*
 * The contract by which a screen subscribes to its view model's one-time events, tied to a
 * lifecycle owner.
 */
package com.vallelix.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.vallelix.ui.event.EventObserver

/** A view model that hands its screen one-time [com.vallelix.ui.event.Event]s. */
interface ViewModelUiEvents<E> {
    fun observeEvents(owner: LifecycleOwner, observer: EventObserver<E>)
}
