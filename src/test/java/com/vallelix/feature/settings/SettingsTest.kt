package com.vallelix.feature.settings

import android.view.View
import com.vallelix.AppDriver
import com.vallelix.feature.legaldocuments.LegalDocumentActivity
import com.vallelix.feature.legaldocuments.LegalNoticeActivity
import com.vallelix.feature.legaldocuments.PrivacyStatementActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.settings.profile.ProfileSettingsActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings and About from the more menu's header and entries, and the network's legal documents from settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun menu(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "About" in driver.screenText(main) }
        return main
    }

    @Test
    fun aboutShowsTheNetworkAndTheSignedInUserAndSettingsOpenTheProfile() {
        val main = menu()

        driver.tapMenuItem(main, "About")
        val about = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { listOf("About", SEED_NETWORK_2, "Ada Lovelace").all { it in driver.screenText(about) } }

        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Settings" in driver.screenText(settings) }
        assertFalse("Legal" in driver.screenText(settings))
        driver.click(settings, "My profile")
        assertEquals(ProfileSettingsActivity::class.java.name, driver.startedIntent()?.component?.className)
    }

    @Test
    fun theNetworksLegalDocumentsAreReadFromSettingsAndAMissingOneShowsItsError() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        state.setLegalNotice(harbour, 1, "Vallelix Harbour is run by the harbour office.")
        val main = menu()

        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Legal" in driver.screenText(settings) }
        driver.click(settings, "Legal")
        driver.waitUntil { "Legal notice" in driver.screenText(settings) }
        assertFalse("Privacy statement" in driver.screenText(settings))
        driver.click(settings, "Legal notice")
        val notice = driver.next() as LegalNoticeActivity
        driver.waitUntil { shadowOf(notice.webView).lastLoadedUrl?.endsWith("/legal/$harbour/legal-notice") == true }
        assertEquals("Legal notice", notice.title)

        val missing = driver.launch(PrivacyStatementActivity.getStartIntent(driver.app, harbour)) as LegalDocumentActivity
        driver.waitUntil { missing.errorView.isShown }
        assertEquals("The terms of use could not be loaded. (Error 404)", missing.errorView.text.toString())
    }
}
