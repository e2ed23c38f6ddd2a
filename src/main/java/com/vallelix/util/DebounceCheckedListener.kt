package com.vallelix.util

import android.widget.CompoundButton
import com.vallelix.ui.view.Debouncer

/** Shows each change of a check box at once ([onChecked]) and hands the last one on through [debouncer]. */
class DebounceCheckedListener(
    val debouncer: Debouncer<Boolean>,
    private val onChecked: (Boolean) -> Unit,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onChecked(isChecked)
        debouncer.debounce(isChecked)
    }
}
