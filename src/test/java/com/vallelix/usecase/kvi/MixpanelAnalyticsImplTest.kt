/*
 * Drives the app under Robolectric through one AppDriver against the stub server's state. The test
 * first sets that state so the consent prompt is due, with consent unknown and the tracking_users
 * feature on for the second seed network. It then signs in, picks that network, accepts the prompt
 * and waits for Mixpanel to follow. Last, it walks Menu, settings and Privacy, switches usage
 * sharing off and waits for the opt-out. Every check goes through driver.waitUntil, so each step
 * waits for the app's work after the previous click.
 */
package com.vallelix.usecase.kvi

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.vallelix.AppDriver
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.settings.privacy.PrivacySettingsActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import android.view.View
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mixpanel follows the user's consent: allowed in the prompt she is tracked under her id, declined in privacy settings she is opted out. */
@RunWith(RobolectricTestRunner::class)
class MixpanelAnalyticsImplTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver,
     * started and stopped by the two methods below.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun consentOptsTheUserInAndDecliningOptsHerOut() {
        val state = driver.server.state()
        state.setTrackingConsent(SEED_EMAIL, "unknown")
        state.setNetworkFeature(state.networkEid(SEED_NETWORK_2), "tracking_users", true)
        val main = driver.pickNetwork(driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD), SEED_NETWORK_2)
        // Mixpanel keeps one instance per token, so this lookup reads the same tracking state the
        // app changes.
        val mixpanel = MixpanelAPI.getInstance(driver.app, driver.app.getString(R.string.mixpanel_token), false)

        driver.waitUntil { "Help us improve the app" in driver.screenText(main) }
        driver.click(main, "Allow")
        // The distinct id must be the user's eid from the stub state, not an anonymous id, and
        // opting out must not have happened.
        driver.waitUntil { mixpanel.distinctId == state.userEid(SEED_EMAIL) && !mixpanel.hasOptedOutTracking() }

        driver.click(main, "Menu")
        driver.waitUntil { "About" in driver.screenText(main) }
        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Privacy" in driver.screenText(settings) }
        driver.click(settings, "Privacy")
        val privacy = driver.next() as PrivacySettingsActivity
        driver.waitUntil { "Share usage data to improve the app" in driver.screenText(privacy) }
        // Consent was given above, so tapping this option switches sharing off, and the wait below
        // expects the opt-out.
        driver.click(privacy, "Share usage data to improve the app")
        driver.waitUntil { mixpanel.hasOptedOutTracking() }
    }
}
