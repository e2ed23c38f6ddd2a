package com.vallelix.util

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Asks for system permissions through [registry] on behalf of a screen (added as its lifecycle observer) and
 * reports the answer, permission to granted, in [permissionResult].
 */
class PermissionObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {

    private val result = MutableLiveData<Map<String, Boolean>>()
    val permissionResult: LiveData<Map<String, Boolean>> = result

    private lateinit var launcher: ActivityResultLauncher<Array<String>>

    override fun onCreate(owner: LifecycleOwner) {
        launcher = registry.register(KEY, owner, ActivityResultContracts.RequestMultiplePermissions()) { result.value = it }
    }

    fun requestPermissions(permissions: Array<String>) = launcher.launch(permissions)

    private companion object {
        const val KEY = "permissions"
    }
}
