/*
 * Each test drives LoginActivity under Robolectric against the stub server and judges by
 * isRefreshTokenValid whether tokens were stored. The SAML test plays the browser itself: it takes
 * the started view intent, calls the bridge with an HTTP client that doesn't follow redirects, and
 * launches LoginActivity again with the Location it got back.
 */
package com.vallelix.ui.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_EMAIL
import nl.vallelix.vallelix.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in through the SAML bridge, a refused foreign redirect, and a refused password. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * One tap with only the address filled looks up the identity provider.
     */
    private fun enterEmail(login: LoginActivity, email: String) {
        login.requireViewById<EditText>(R.id.emailEditText).setText(email)
        login.requireViewById<View>(R.id.loginButton).performClick()
    }

    @Test
    fun aSamlAccountSignsInThroughTheBridgeAndComesBackWithTokens() {
        // Marks the seed account as SAML, so the lookup opens the bridge instead of the password
        // field.
        driver.server.state().setIdentityProvider(SEED_EMAIL, "saml2")
        val login = driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity
        enterEmail(login, SEED_EMAIL)

        var browser: Intent? = null
        // The lookup runs in a coroutine, so the test waits for the started intent and keeps it.
        driver.waitUntil { driver.startedIntent()?.also { browser = it } != null }
        assertEquals(Intent.ACTION_VIEW, browser!!.action)
        // The stand-in identity provider, given the e-mail address, sends the browser back to the app.
        val idp = OkHttpClient.Builder().followRedirects(false).build()
        val answer = idp.newCall(Request.Builder().url("${browser!!.data}&email=$SEED_EMAIL").build()).execute()
        val redirect = Uri.parse(answer.header("Location"))
        assertTrue(redirect.toString().startsWith("vallelix://login/"))

        // A fresh instance takes the redirect in onCreate; it finds the state the first instance
        // stored, because both read the same activity preferences.
        val back = driver.launch(Intent(Intent.ACTION_VIEW, redirect).setClass(driver.app, LoginActivity::class.java)) as LoginActivity
        assertTrue(back.sharedStorageUtils.isRefreshTokenValid)
        // Tokens stored, the screen hands off to the launcher.
        assertEquals(LauncherActivity::class.java.name, driver.startedIntent()?.component?.className)
    }

    @Test
    fun aRedirectWithTokensThatNoSignInHereStartedIsRefused() {
        // This redirect carries no state, and none was stored, so it is refused at the state
        // check.
        val redirect = Uri.parse("vallelix://login/?access_token=foreign&refresh_token=foreign&expires_in=3600")
        val login = driver.launch(Intent(Intent.ACTION_VIEW, redirect).setClass(driver.app, LoginActivity::class.java)) as LoginActivity
        assertFalse(login.sharedStorageUtils.isRefreshTokenValid)
    }

    @Test
    fun aWrongPasswordIsRefusedAndStoresNoTokens() {
        val login = driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity
        enterEmail(login, SEED_EMAIL)
        // The password field appears only for the default provider.
        driver.waitUntil { login.requireViewById<View>(R.id.passwordTextInputLayout).isShown }
        login.requireViewById<EditText>(R.id.passwordEditText).setText("not the password")
        // With the password field visible, this tap takes the password path.
        login.requireViewById<View>(R.id.loginButton).performClick()

        val error = login.requireViewById<TextView>(R.id.errorTextView)
        driver.waitUntil { error.isShown }
        assertEquals(login.getString(R.string.LOGIN_WRONG_PASSWORD), error.text)
        assertFalse(login.sharedStorageUtils.isRefreshTokenValid)
    }
}
