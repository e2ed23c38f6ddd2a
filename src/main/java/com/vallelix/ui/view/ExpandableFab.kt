package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import nl.vallelix.vallelix.R

/**
 * A screen's floating action button ([FabState]): hidden, one action, or several that show above it once it is
 * tapped. A tapped action goes to [onActionClickListener].
 */
class ExpandableFab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var onActionClickListener: ((FabAction) -> Unit)? = null

    private val actions = LinearLayout(context).apply { orientation = VERTICAL }
    private val mainButton = FloatingActionButton(context)
    private var state: FabState = FabState.NONE

    init {
        orientation = VERTICAL
        addView(actions)
        addView(mainButton)
        mainButton.setOnClickListener {
            when (val s = state) {
                is FabState.SINGLE -> onActionClickListener?.invoke(s.action)
                is FabState.MULTIPLE -> actions.visibility = if (actions.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                FabState.NONE -> Unit
            }
        }
        setState(FabState.NONE)
    }

    fun setState(state: FabState) {
        this.state = state
        visibility = if (state == FabState.NONE) View.GONE else View.VISIBLE
        actions.removeAllViews()
        actions.visibility = View.GONE
        mainButton.setImageResource(R.drawable.ic_add)
        (state as? FabState.MULTIPLE)?.actions?.forEach { action ->
            actions.addView(FloatingActionButton(context).apply {
                size = FloatingActionButton.SIZE_MINI
                setImageResource(R.drawable.ic_add)
                setOnClickListener {
                    this@ExpandableFab.actions.visibility = View.GONE
                    onActionClickListener?.invoke(action)
                }
            })
        }
    }
}
