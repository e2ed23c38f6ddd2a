/*
 * Every step that reaches the network runs through runBusy: it hides the last error, disables the
 * button and shows progress, then re-enables the button when the step ends, and sends any
 * exception to ErrorHandler. Both onCreate and onNewIntent pass their intent to
 * handleSamlRedirect, so the browser's return is taken whether it starts a new instance or reaches
 * the running one. The SAML state lives in this activity's preferences between the two calls.
 * signedIn is the only place tokens are stored, and it ends this screen.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.vallelix.api.webservice.AuthService
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.module.data.model.api.response.LoginInfoResponse.IdentityProvider
import com.vallelix.module.data.other.Constants
import com.vallelix.usecase.GetSamlBridgeUriUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityLoginBinding

/**
 * Sign-in: the e-mail address decides the identity provider (`logininfo`). The default provider asks for the
 * password and trades it for tokens; SAML opens the bridge in the browser, which comes back to
 * [Constants.SAML_REDIRECT_SCHEME] with the tokens and the state this screen sent. With tokens stored, the launcher
 * routes on, handed the "NAVIGATION_DATA" this screen was opened with (a push tapped while signed out), so that it
 * opens once signed in.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    @Inject
    lateinit var authService: AuthService

    @Inject
    lateinit var getSamlBridgeUriUseCase: GetSamlBridgeUriUseCase

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Set in onCreate before any listener is attached; runBusy, showError and the click handlers
     * all read it.
     */
    private lateinit var binding: ActivityLoginBinding

    companion object {
        /**
         * The state is kept in preferences rather than a field, so it is still there if the
         * browser's return arrives in a new instance of this screen.
         */
        private const val SAML_STATE = "saml_state"

        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.loginButton.setOnClickListener { onLoginClicked() }
        // A plain start has no data and returns at once from handleSamlRedirect; a redirect that
        // starts this screen signs in here.
        handleSamlRedirect(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSamlRedirect(intent)
    }

    private fun onLoginClicked() {
        val email = binding.emailEditText.text.toString().trim()
        // An empty address does nothing and shows no error.
        if (email.isEmpty()) return
        // The password field's visibility is the only record of the step reached: it is shown only
        // after lookUpIdentityProvider got DEFAULT, so the next tap signs in.
        if (binding.passwordTextInputLayout.visibility == android.view.View.VISIBLE) {
            signIn(email, binding.passwordEditText.text.toString())
        } else {
            lookUpIdentityProvider(email)
        }
    }

    private fun lookUpIdentityProvider(email: String) = runBusy {
        val loginInfo = authService.getLoginInfo(email)
        when (loginInfo.identityProvider) {
            IdentityProvider.DEFAULT -> {
                binding.passwordTextInputLayout.setVisible(true)
                binding.loginButton.setText(R.string.LOGIN_SIGN_IN)
                binding.passwordEditText.requestFocus()
            }
            IdentityProvider.SAML2 -> {
                // The state goes out in the redirect and has to come back in it: tokens from a sign-in this screen
                // didn't start are refused.
                val state = UUID.randomUUID().toString()
                getPreferences(MODE_PRIVATE).edit().putString(SAML_STATE, state).apply()
                // The redirect target carries the state as a query parameter; handleSamlRedirect
                // accepts the return only if the same value comes back.
                val bridge = getSamlBridgeUriUseCase.executeCo(loginInfo.form["network_eid"], "${Constants.SAML_REDIRECT_SCHEME}?state=$state")
                startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(bridge.uri)))
            }
            else -> showError(getString(R.string.LOGIN_UNKNOWN_ACCOUNT))
        }
    }

    private fun signIn(email: String, password: String) = runBusy {
        // Retrofit's execute() blocks, so it runs on the IO dispatcher; the result is handled back
        // on the main thread.
        val response = withContext(Dispatchers.IO) {
            authService.getToken(AuthService.GRANT_TYPE_PASSWORD, email, password).execute()
        }
        val tokens = response.body()
        // A non-success answer and an empty body both count as a wrong password; a thrown network
        // error instead reaches runBusy's catch and ErrorHandler.
        if (response.isSuccessful && tokens != null) {
            signedIn(tokens.accessToken, tokens.refreshToken, tokens.expiresIn)
        } else {
            showError(getString(R.string.LOGIN_WRONG_PASSWORD))
        }
    }

    /** The SAML bridge answers with `vallelix://login/?state=…&access_token=…&refresh_token=…&expires_in=…`. */
    private fun handleSamlRedirect(intent: Intent?) {
        val data = intent?.data ?: return
        if (!data.toString().startsWith(Constants.SAML_REDIRECT_SCHEME)) return
        val state = getPreferences(MODE_PRIVATE).getString(SAML_STATE, null)
        // No stored state (no SAML sign-in started here, or one already used) or a different one:
        // the redirect is ignored without a message.
        if (state == null || data.getQueryParameter("state") != state) return
        // The state is removed before the tokens are read, so one state signs in at most once, and
        // a redirect without an access token still uses it up.
        getPreferences(MODE_PRIVATE).edit().remove(SAML_STATE).apply()
        val accessToken = data.getQueryParameter("access_token") ?: return
        // A missing or non-numeric expires_in becomes 0; for example "3600" gives 3600 and "abc"
        // gives 0.
        signedIn(accessToken, data.getQueryParameter("refresh_token"), data.getQueryParameter("expires_in")?.toLongOrNull() ?: 0)
    }

    private fun signedIn(accessToken: String, refreshToken: String?, expiresIn: Long) {
        sharedStorageUtils.storeTokens(accessToken, refreshToken, expiresIn)
        startActivity(
            Intent(this, LauncherActivity::class.java)
                .putExtra("NAVIGATION_DATA", IntentCompat.getParcelableExtra(intent, "NAVIGATION_DATA", Parcelable::class.java))
        )
        // Finished so that Back from the launcher's next screen doesn't return to sign-in.
        finish()
    }

    private fun showError(message: String) {
        binding.errorTextView.text = message
        binding.errorTextView.setVisible(true)
    }

    private fun runBusy(block: suspend () -> Unit) {
        binding.errorTextView.setVisible(false)
        // A second tap can't start a parallel request while one runs.
        binding.loginButton.isEnabled = false
        binding.progressBar.setVisible(true)
        lifecycleScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // The finally below re-enables the button on every path, including after signedIn
                // has already finished the activity.
                ErrorHandler.handleError(this@LoginActivity, e)
            } finally {
                binding.loginButton.isEnabled = true
                binding.progressBar.setVisible(false)
            }
        }
    }
}
