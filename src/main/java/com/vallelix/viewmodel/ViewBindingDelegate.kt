/*
 * Caches a fragment's view binding through a property delegate for one view lifecycle at a time,
 * inflating it lazily and clearing it when that view is destroyed.
 */
package com.vallelix.viewmodel

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, inflated with the fragment's layout inflater on first read (usually
 * from onCreateView, which returns its root) and dropped when the view is destroyed.
 */
class ViewBindingDelegate<T : ViewBinding>(private val inflate: (LayoutInflater) -> T) : ReadOnlyProperty<Fragment, T> {

    /**
     * This is cleared when the view is destroyed, so the delegate does not keep the old view tree
     * after onDestroyView.
     */
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: inflate(thisRef.layoutInflater).also { created ->
            binding = created
            // The observer is registered on the view's lifecycle rather than the fragment's,
            // because a fragment can outlive many views. One observer is added per inflated
            // binding.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Clearing the binding makes the next read inflate a new binding for the next
                    // view.
                    binding = null
                }
            })
        }
}
