/*
 * Scopes one value to a fragment's view lifecycle through a property delegate: the value is built
 * lazily and discarded when that view's lifecycle is destroyed.
 */
package com.vallelix.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that lives as long as the fragment's view: created on first read while the
 * view exists, dropped when the view is destroyed and created anew for the next view. Reading it
 * while the fragment has no view throws, as viewLifecycleOwner does.
 */
class ViewLifecycleAwareDelegate<T : Any>(private val create: () -> T) : ReadOnlyProperty<Fragment, T> {

    /**
     * Null means no value exists for the current view, so the next read calls create.
     */
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: create().also { created ->
            value = created
            // An observer is added only when a new value is created, so each value gets exactly
            // one cleanup observer, tied to the view it was created for.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Without this reset, the next view would get the previous view's instance.
                    value = null
                }
            })
        }
}
