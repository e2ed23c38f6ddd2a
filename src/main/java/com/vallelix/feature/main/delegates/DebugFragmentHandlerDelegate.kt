package com.vallelix.feature.main.delegates

import androidx.fragment.app.FragmentManager
import com.vallelix.Environment
import javax.inject.Inject

/**
 * Receives key-up events for debug handling. Key presses are currently ignored.
 */
class DebugFragmentHandlerDelegate @Inject constructor(
    private val environment: Environment
) {

    /**
     * The body is empty, so every key code is ignored and the fragment manager, network EID and
     * environment go unused.
     */
    fun handleKeyUp(keyCode: Int, fragmentManager: FragmentManager, networkEid: String) {
    }
}
