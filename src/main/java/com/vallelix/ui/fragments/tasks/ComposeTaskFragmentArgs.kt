/*
 * Rebuilds the composer's argument from a navigation bundle under the key "taskOperation", the key
 * the directions and nav host write.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs

/** The task composer's navigation argument: what it is opened for. */
data class ComposeTaskFragmentArgs(val taskOperation: TaskOperation) : NavArgs {
    companion object {
        /**
         * Throws when the bundle holds no TaskOperation under that key.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ComposeTaskFragmentArgs(BundleCompat.getParcelable(bundle, "taskOperation", TaskOperation::class.java)!!)
    }
}
