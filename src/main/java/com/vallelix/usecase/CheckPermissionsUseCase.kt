/*
 * Checks a permission against the application context and reports the answer as a one-value flow.
 */
package com.vallelix.usecase

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Whether the app holds an Android [permission]. */
class CheckPermissionsUseCase @Inject constructor(@ApplicationContext private val context: Context) {
    fun execute(permission: String): Flow<Boolean> = flow {
        // The check runs each time the flow is collected, not when execute is called, so a
        // collection made after a grant sees the new state.
        emit(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
    }
}
