/*
 * Keeps the picker's state in Compose state. [loadRoles] marks it as loading at once, then fetches
 * the roles of the stored network. It replaces the whole state on success, or keeps the last roles
 * with a one-shot error on failure.
 */
package com.vallelix.feature.integrations.role

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.RolesService
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.vallelix.viewmodel.rx.OneShot
import kotlinx.coroutines.launch

/** The roles of the active network that an integration can be given ([RolesService]). */
@HiltViewModel
class RolesViewModel @Inject constructor(
    private val rolesService: RolesService,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    private val uiState = mutableStateOf(RolesUiState(roles = emptyList(), isLoading = false, error = OneShot.empty()))

    fun observeUiState(): State<RolesUiState> = uiState

    fun loadRoles() {
        // This is set before the launch, so the spinner shows in the same frame as the call.
        uiState.value = uiState.value.copy(isLoading = true)
        viewModelScope.launch {
            uiState.value = try {
                // With no stored network, this throws IllegalStateException, which the catch below
                // turns into the error state.
                val networkEid = checkNotNull(sharedStorageUtils.networkEid) { "No network selected" }
                val roles = rolesService.getRoles(networkEid).roles.map { RolesUiModel(it.key, it.name) }
                RolesUiState(roles = roles, isLoading = false, error = OneShot.empty())
            } catch (e: Exception) {
                // The previous roles stay on screen. The error is wrapped in a OneShot so it is
                // handled once.
                uiState.value.copy(isLoading = false, error = OneShot(e))
            }
        }
    }
}
