/*
 * Shows a full-screen role picker. It displays a spinner while [RolesUiState.isLoading] is true
 * and a message when there are no roles. Otherwise it shows a divided list whose rows hand the
 * tapped role to the caller. The screen itself neither loads nor selects anything; the state comes
 * in and the callbacks go out.
 */
package com.vallelix.feature.integrations.role

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallelix.feature.ui.composable.TopAppBar
import nl.vallelix.vallelix.R

/** The roles to pick one from, under a top bar that goes back. */
@Composable
fun Roles(state: RolesUiState, onNavigateBack: () -> Unit, onSelectRole: (RolesUiModel) -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(title = stringResource(R.string.SELECT_ROLE_TITLE), onNavigationIconClick = onNavigateBack)
        Box(modifier = Modifier.fillMaxSize()) {
            // The branches are checked in order, so loading wins over empty. An empty, not-loading
            // state, such as before the first load, shows the empty message.
            when {
                state.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                state.roles.isEmpty() -> Text(stringResource(R.string.SELECT_ROLE_EMPTY), modifier = Modifier.padding(24.dp))
                else -> LazyColumn {
                    // Rows are keyed by the server key. Compose throws if two roles share a key.
                    items(state.roles, key = RolesUiModel::key) { role ->
                        ListItem(headlineContent = { Text(role.name) }, modifier = Modifier.clickable { onSelectRole(role) })
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
