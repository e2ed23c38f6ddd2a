/*
 * Shows an AlertDialog whose title, message, button labels, listeners and style come from the
 * constructor and are read in onCreateDialog. Each button is added only when its label is
 * non-empty: the positive one runs the required listener, and the negative one runs the optional
 * listener if one was given. show(fragmentManager) adds the dialog under the fixed TAG.
 */
package com.vallelix.util.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.vallelix.extensions.empty
import nl.vallelix.vallelix.R

/**
 * General purpose dialog with optional positive and negative buttons.
 */
class AppDialogFragment(
    private val title: String,
    private val message: String,
    private val firstButtonTitle: String = String.empty(),
    private val secondButtonTitle: String = String.empty(),
    private val positiveButtonClickListener: (() -> Unit),
    private val negativeButtonClickListener: (() -> Unit)? = null,
    @StyleRes private val style: Int = R.style.AppCompatAlertDialogStyle
) : DialogFragment() {
    /**
     * Used by the framework when it recreates the fragment; builds a dialog without content or buttons.
     */
    constructor() : this(String.empty(), String.empty(), positiveButtonClickListener = {})

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(
            requireContext(),
            style
        ).setTitle(title)
            .setMessage(message)
            .apply {
                // An empty label, which is the default, leaves the button out, so a dialog built
                // with both defaults has no buttons.
                if (firstButtonTitle.isNotEmpty()) {
                    setPositiveButton(firstButtonTitle) { _, _ ->
                        positiveButtonClickListener()
                    }
                }
                if (secondButtonTitle.isNotEmpty()) {
                    // A null negative listener makes this click run no extra code.
                    setNegativeButton(secondButtonTitle) { _, _ ->
                        negativeButtonClickListener?.invoke()
                    }
                }
            }
            .create()
    }

    fun show(fragmentManager: FragmentManager) {
        show(
            fragmentManager,
            TAG
        )
    }

    companion object {
        /**
         * Fixed tag under which show(fragmentManager) adds every instance.
         */
        const val TAG = "AppDialogFragment"
    }
}
