/*
 * Keeps the current FabState and derives from it both the visibility and the action a tap hands to
 * the listener.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A screen's floating compose button, as its [FabState] says: hidden, or one action handed to the selection
 * listener when tapped (a menu of several actions shows the first one).
 */
class ExpandableFab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FloatingActionButton(context, attrs) {

    private var state: FabState = FabState.NONE
    private var listener: ((FabAction) -> Unit)? = null

    init {
        setImageResource(android.R.drawable.ic_input_add)
        // A tap does nothing while no action is available or no listener is set.
        setOnClickListener { action()?.let { listener?.invoke(it) } }
    }

    fun setState(state: FabState) {
        this.state = state
        // Hidden when there is no action, for NONE and also for MULTIPLE with an empty list.
        visibility = if (action() == null) GONE else VISIBLE
    }

    fun setSelectionListener(listener: (FabAction) -> Unit) {
        this.listener = listener
    }

    private fun action(): FabAction? = when (val s = state) {
        FabState.NONE -> null
        is FabState.SINGLE -> s.action
        is FabState.MULTIPLE -> s.actions.firstOrNull()
    }
}
