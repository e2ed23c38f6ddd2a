/*
 * Drives the more menu from the Feed into About, Settings and their sub screens against the stub
 * server. menu signs in to the second network and opens the menu, waiting for "About" so later
 * taps find their entries. Each test follows entries, checks the activity started with driver.next
 * or startedIntent, and confirms changes in the server state through StubSettings or the state
 * itself; the locale and low data mode are read from the app directly.
 */
package com.vallelix.feature.settings

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.vallelix.AppDriver
import com.vallelix.feature.legaldocuments.LegalDocumentActivity
import com.vallelix.feature.legaldocuments.LegalNoticeActivity
import com.vallelix.feature.legaldocuments.PrivacyStatementActivity
import com.vallelix.feature.legaldocuments.PrivacyStatementDialogFragment
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.settings.language.LanguageSettingsActivity
import com.vallelix.feature.settings.media.MediaSettingsActivity
import com.vallelix.feature.settings.privacy.PrivacySettingsActivity
import com.vallelix.feature.settings.profile.ProfileSettingsActivity
import com.vallelix.stubs.StubSettings
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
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
    fun aboutShowsTheNetworkAndTheSignedInUserAndSettingsOpenTheProfileEventRemindersLanguageAndMedia() {
        val main = menu()

        driver.tapMenuItem(main, "About")
        val about = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { listOf("About", SEED_NETWORK_2, "Ada Lovelace").all { it in driver.screenText(about) } }

        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Settings" in driver.screenText(settings) }
        // No legal documents are set for the network in this test, so settings offer no Legal
        // entry; the second test sets them and the entry appears.
        assertFalse("Legal" in driver.screenText(settings))
        driver.click(settings, "My profile")
        // The profile entry is checked only by the component of the intent it starts.
        assertEquals(ProfileSettingsActivity::class.java.name, driver.startedIntent()?.component?.className)

        driver.click(settings, "Event reminders")
        driver.waitUntil { "1 day before" in driver.screenText(settings) }
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // A lambda, so each call reads the server state afresh inside the waits.
        val reminders = { StubSettings.of(driver.server.state()).defaultReminders(harbour, SEED_EMAIL) }
        driver.click(settings, "1 day before")
        // Reminders are kept in minutes: one day is 1440, and adding 15 minutes gives [15, 1440]
        // at the server.
        driver.waitUntil { reminders() == listOf(1440) }
        driver.click(settings, "15 minutes before")
        driver.waitUntil { reminders() == listOf(15, 1440) }
        // Back leaves the reminder page for the settings list, which shows "Media" again.
        settings.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { "Media" in driver.screenText(settings) }

        driver.click(settings, "Language")
        val language = driver.next() as LanguageSettingsActivity
        // The list has no child rows until it is measured and laid out; 1080 by 1920 gives room
        // for the language rows.
        language.list.measure(0, 0)
        language.list.layout(0, 0, 1080, 1920)
        (0 until language.list.childCount).map(language.list::getChildAt)
            .first { it.requireViewById<TextView>(R.id.country_name).text == "Nederlands" }.performClick()
        assertEquals("nl", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Application locales are set for the whole app, so they are reset to empty to keep the
        // rest of the run in the language whose texts the tests match.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

        driver.click(settings, "Media")
        val media = driver.next() as MediaSettingsActivity
        // The click is expected to change the setting at once, so it is checked without a wait.
        assertFalse(media.sharedStorageUtils.isLowDataModeEnabled)
        driver.click(media, "Low data mode")
        assertTrue(media.sharedStorageUtils.isLowDataModeEnabled)
    }

    @Test
    fun aNewPrivacyStatementIsAcceptedOnStartAndTheLegalDocumentsAreReadFromSettings() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // Version 2 is one the seed user has not accepted, so the statement is shown for
        // acceptance when the app starts.
        state.setPrivacyStatement(harbour, 2, "We keep your posts for as long as the network exists.")
        state.setLegalNotice(harbour, 1, "Vallelix Harbour is run by the harbour office.")
        val main = menu()

        var accept: Button? = null
        // The dialog and its positive button may not exist yet and the button may still be
        // disabled, so the wait repeats the lookup until it can be clicked.
        driver.waitUntil {
            accept = (main.supportFragmentManager.findFragmentByTag(PrivacyStatementDialogFragment.TAG) as DialogFragment?)
                ?.dialog?.let { (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE) }
            accept?.isEnabled == true
        }
        accept!!.performClick()
        driver.waitUntil { state.acceptedPrivacyVersion(SEED_EMAIL, harbour) == 2 }

        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Legal" in driver.screenText(settings) }
        driver.click(settings, "Legal")
        driver.waitUntil { listOf("Privacy statement", "Legal notice").all { it in driver.screenText(settings) } }
        assertFalse("Terms of use" in driver.screenText(settings))
        driver.click(settings, "Legal notice")
        val notice = driver.next() as LegalNoticeActivity
        // The notice is loaded in a web view from a path that holds the network's eid.
        driver.waitUntil { shadowOf(notice.webView).lastLoadedUrl?.endsWith("/legal/$harbour/legal-notice") == true }
        assertEquals("Legal notice", notice.title)

        val crew = state.networkEid(SEED_NETWORK)
        // The first seed network has no privacy statement, so the screen shows its error view with
        // the exact text below.
        val missing = driver.launch(PrivacyStatementActivity.getStartIntent(driver.app, crew)) as LegalDocumentActivity
        driver.waitUntil { missing.errorView.isShown }
        assertEquals("The terms of use could not be loaded. (Error not_found)", missing.errorView.text.toString())
    }

    @Test
    fun privacySettingsShareTheEmailAddressAndTheUsageDataAsChosen() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // Enabling this feature makes the usage data choice appear in privacy settings.
        state.setNetworkFeature(harbour, "tracking_users", true)
        val main = menu()

        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Privacy" in driver.screenText(settings) }
        driver.click(settings, "Privacy")
        val privacy = driver.next() as PrivacySettingsActivity
        driver.waitUntil { "Share usage data to improve the app" in driver.screenText(privacy) }

        driver.click(privacy, "Show my e-mail address to colleagues")
        driver.waitUntil { StubSettings.of(state).setting(harbour, SEED_EMAIL, "share_email")?.asBoolean == true }
        driver.click(privacy, "Share usage data to improve the app")
        // One tap on the usage data entry leaves the consent at the server as "declined".
        driver.waitUntil { state.trackingConsent(SEED_EMAIL) == "declined" }
    }
}
