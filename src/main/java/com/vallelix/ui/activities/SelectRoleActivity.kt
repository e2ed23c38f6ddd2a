/*
 * Shows a Compose list of roles and returns the picked one to the caller as an activity result.
 * onCreate sets the status bar color, installs a ComposeView and asks the activity-scoped
 * RolesViewModel to load roles. The composable observes the view model's UI state, raises a toast
 * on error and renders Roles. Picking a role puts its key and name into the result intent and
 * finishes, while navigating back finishes without setting a result.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.vallelix.feature.integrations.role.Roles
import com.vallelix.feature.integrations.role.RolesUiModel
import com.vallelix.feature.integrations.role.RolesUiState
import com.vallelix.feature.integrations.role.RolesViewModel
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.util.NetworkColorUtils
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R

/**
 * Hilt generates Hilt_SelectRoleActivity as a subclass of the named AppCompatActivity, so this
 * class extends that generated base to receive injection.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SelectRoleActivity : Hilt_SelectRoleActivity() {

    private val viewModel by viewModels<RolesViewModel>()

    companion object {
        const val SELECT_ROLE_REQUEST_CODE = 503

        @JvmStatic
        fun getStartIntent(context: Context): Intent {
            return Intent(context, SelectRoleActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkColorUtils.setStatusBarColor(this)

        val composeView = ComposeView(this)
        composeView.setContent { ContentContainer() }
        setContentView(composeView)

        // Loading starts after the content is set, and the composable reads state through
        // observeUiState, so roles appear as results arrive.
        viewModel.loadRoles()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The toolbar up button takes the same path as a system back press, so it also gets
            // the slide-back animation.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    @Deprecated("")
    override fun onBackPressed() {
        super.onBackPressed()
        // This follows super.onBackPressed so the slide-back animations apply to the transition
        // that finishes this activity.
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out)
    }

    @Composable
    private fun ContentContainer() {
        VallelixTheme {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                val state by viewModel.observeUiState()
                handleEvents(state)

                // setResult runs before finish, which is required for the caller to receive the
                // role. onNavigateBack only finishes, so the caller gets the default cancelled
                // result.
                Roles(
                    state = state,
                    onNavigateBack = { finish() },
                    onSelectRole = { role ->
                        setResult(role)
                        finish()
                    }
                )
            }
        }
    }

    private fun setResult(model: RolesUiModel) {
        val data = Intent().apply {
            // The caller reads these two extras by these exact string keys, and they carry the
            // role's key and its display name.
            putExtra("SELECT_ROLE_ACTIVITY_RESULT_KEY", model.key)
            putExtra("SELECT_ROLE_ACTIVITY_RESULT_NAME", model.name)
        }

        setResult(Activity.RESULT_OK, data)
    }

    private fun handleEvents(state: RolesUiState) {
        if (state.error.get(state) != null) {
            Toast.makeText(this, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
        }
    }
}
