/*
 * Property delegate that owns an ActivityResultLauncher for picking visual media, tied to exactly
 * one activity or fragment. It watches that owner's lifecycle: onCreate registers the launcher
 * under the key, and onDestroy unregisters it, so the property can only be read between those two
 * events. A maximum of one item uses the platform single-item picker. Any other maximum uses the
 * custom contract, whose results go with the maximum and a context to handleMultipleResult. Both
 * paths pass results on to the callback.
 */
package com.vallelix.util.files

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vallelix.util.contracts.GetVisualMediaContract
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate class for creating and managing ActivityResultLauncher instances.
 */

internal class VisualMediaPickerLauncherDelegate<T>(
    private val activity: AppCompatActivity?,
    private val fragment: Fragment?,
    private val key: String,
    private val contract: GetVisualMediaContract,
    private val callback: (Any?) -> Unit
) : ReadOnlyProperty<T, ActivityResultLauncher<*>>,
    DefaultLifecycleObserver {

    init {
        // Exactly one owner is allowed; passing both or neither throws IllegalArgumentException.
        require((fragment != null) != (activity != null)) {
            "Only one of activity or fragment should be provided"
        }

        // After the check above, only one of these two calls can do anything; observing the owner
        // is what makes onCreate build the launcher.
        activity?.lifecycle?.addObserver(this)
        fragment?.lifecycle?.addObserver(this)
    }

    /**
     * The getter returns a lambda, so the registry is looked up only when it is invoked in
     * onCreate, not when the delegate is built.
     */
    private val registry: () -> ActivityResultRegistry
        get() = {
            activity?.activityResultRegistry
                ?: fragment?.requireActivity()?.activityResultRegistry
                ?: error("No activity result registry found")
        }
    /**
     * Reading the delegated property before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var launcher: ActivityResultLauncher<*>

    override fun getValue(
        thisRef: T,
        property: KProperty<*>
    ): ActivityResultLauncher<*> = launcher

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // For example, a maximum of 1 picks with PickVisualMedia, and a maximum of 5 picks with
        // the custom contract.
        launcher = if (contract.getMaxItems() == 1) {
            registry().register(
                key,
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                handleSingleResult(uri, callback)
            }
        } else {
            registry().register(key, contract) { imageUris ->
                val context = activity ?: fragment?.requireContext()
                if (context != null) {
                    handleMultipleResult(imageUris, contract.getMaxItems(), context, callback)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removes the registration so the registry no longer holds this callback once the owner is
        // destroyed.
        launcher.unregister()
        super.onDestroy(owner)
    }
}
