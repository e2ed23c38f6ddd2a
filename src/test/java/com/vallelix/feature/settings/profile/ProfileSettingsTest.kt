/*
 * Drives the app through the stub server from sign-in to the profile settings screen, then checks
 * that each edit reaches the stored profile. One AppDriver launches activities, waits on screen
 * text and exposes the server's state. The server lambda reads one profile field back as a string,
 * so each assertion compares the exact JSON or value that was saved. Order matters: pronouns are
 * picked in a child activity before going back to the contact section, and the contact checks rely
 * on the rows the server already holds.
 */
package com.vallelix.feature.settings.profile

import android.view.View
import android.widget.EditText
import com.vallelix.AppDriver
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionActivity
import com.vallelix.feature.settings.profile.view.EmailInputView
import com.vallelix.feature.settings.profile.view.TelephoneInputView
import com.vallelix.module.data.model.api.response.UserResponse.TelephoneNumber
import com.vallelix.stubs.StubProfiles
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.view.SectionView
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's own profile from settings: pronouns, address, e-mail addresses and phone numbers, saved on the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {

    /**
     * One driver per test instance, started before and stopped after every test.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Acts like a user entering and then leaving the field, so views that react to focus changes
     * see both transitions as well as the new text.
     */
    private fun edit(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        field.clearFocus()
    }

    @Test
    fun pronounsAndContactInfoAreShownAsTheServerHoldsThemAndSavedThere() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        // The menu opens asynchronously, so the settings button is clicked only once it is shown.
        driver.waitUntil { main.findViewById<View>(R.id.settingsButton)?.isShown == true }
        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "My profile" in driver.screenText(settings) }
        driver.click(settings, "My profile")
        val profile = driver.next() as ProfileSettingsActivity
        // harbour is the network's id on the stub server. server(field) reads that field of the
        // signed-in user's profile in that network, or null when the field is not stored.
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        val server = { field: String -> StubProfiles.of(driver.server.state()).field(harbour, SEED_EMAIL, field)?.toString() }

        driver.waitUntil { "Ada Lovelace" in driver.screenText(profile) }
        driver.click(profile, "Personal info")
        // Before any edit, the pronouns row reads None.
        driver.waitUntil { listOf("Analyst", "Pronouns", "None").all { it in driver.screenText(profile) } }
        driver.click(profile, "Pronouns")
        val pronouns = driver.next() as PronounSelectionActivity
        driver.waitUntil { "she/her" in driver.screenText(pronouns) }
        driver.click(pronouns, "she/her")
        driver.waitUntil { pronouns.isFinishing }
        // A predefined choice is stored as its key with an empty custom text, and the selection
        // activity finishes itself after the click.
        assertEquals("""{"predefined":"she_her","custom":""}""", server("pronouns"))
        profile.onBackPressedDispatcher.onBackPressed()

        driver.waitUntil { "Contact info" in driver.screenText(profile) }
        driver.click(profile, "Contact info")
        val city = profile.requireViewById<EditText>(R.id.cityTextInputEditText)
        val phones = profile.requireViewById<SectionView>(R.id.phoneSectionView)
        // Both conditions are awaited because the city and the phone rows fill in from the server.
        // Two phone rows mean one stored number plus the blank row for a new one, as the removal
        // at the end shows.
        driver.waitUntil { city.text.toString() == "Amsterdam" && phones.childCount == 2 }
        // Wrapping the text in brackets makes any leading or trailing whitespace visible in a
        // failure.
        assertEquals("[Quay 1]", "[${profile.requireViewById<EditText>(R.id.addressTextInputEditText).text}]")
        // The number is held as a country code plus national digits, while the dialling prefix is
        // shown separately on screen.
        assertEquals(TelephoneNumber("NL", "201234567"), (phones.getChildAt(0) as TelephoneInputView).getEntry())
        assertTrue("+31" in driver.screenText(profile))

        edit(city, "Rotterdam")
        // Only the city key is checked inside the stored address JSON, so the other address fields
        // may be in any order.
        driver.waitUntil { server("address")?.contains("\"city\":\"Rotterdam\"") == true }

        val emails = profile.requireViewById<SectionView>(R.id.emailSectionView)
        val newEmail = emails.getChildAt(0) as EmailInputView
        // An invalid address shows an inline error and is not sent: the server then has no
        // emailAddresses field at all, not even an empty list.
        edit(newEmail.editText, "ada at home")
        assertEquals("This is not an e-mail address.", newEmail.inputLayout.error)
        assertNull(server("emailAddresses"))
        edit(newEmail.editText, "ada@home.example")
        // A valid address is saved as a one-element list, and the section adds a fresh blank row,
        // giving two children.
        driver.waitUntil { server("emailAddresses") == """[{"email":"ada@home.example"}]""" && emails.childCount == 2 }

        (phones.getChildAt(0) as TelephoneInputView).let { it.getChildAt(it.childCount - 1).performClick() }
        // The phone row's last child removes it. Removing the only number stores an empty list and
        // leaves just the blank row.
        driver.waitUntil { server("telephoneNumbers") == "[]" && phones.childCount == 1 }
    }
}
