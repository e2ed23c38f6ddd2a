/*
 * Runs the e-mail confirmation flow against the stub server. Each test signs in, picks the second
 * seeded network and lands on the confirmation screen, which it can do because `start` cleared the
 * seeded user's primary e-mail. The main test sends an address, waits for the "sent" message, then
 * opens the link the server recorded, as the app opens such links, and expects the main screen.
 * The other test checks the field's two validation messages, then a link whose token was replaced,
 * which must show an error and start nothing.
 */
package com.vallelix.feature.emailconfirmation

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.vallelix.AppDriver
import com.vallelix.module.data.model.domain.UrlType
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.navigation.toNavigation
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A network asking for a confirmed e-mail address ("Vallelix Harbour"), chosen by Ada without one. */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmationActivityTest {

    /**
     * One driver per test instance; `start` and `stop` bracket every test.
     */
    private val driver = AppDriver()

    @Before
    fun start() {
        driver.start()
        // Clearing the primary e-mail before any sign-in is what the tests rely on to reach the
        // confirmation screen instead of the main one after choosing the network.
        driver.server.state().setPrimaryEmail(SEED_EMAIL, null)
    }

    @After
    fun stop() = driver.stop()

    private fun chooseHarbour(): EmailConfirmationActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        driver.chooseNetwork(select, SEED_NETWORK_2)
        // The cast fails the test if choosing the network led to any other screen.
        return driver.next() as EmailConfirmationActivity
    }

    private fun send(confirmation: EmailConfirmationActivity, email: String) {
        confirmation.requireViewById<EditText>(R.id.emailEditText).setText(email)
        // Setting the text and clicking go through the same listeners that typing and a tap would.
        confirmation.requireViewById<View>(R.id.confirmButton).performClick()
    }

    /** Opens the confirmation link as the app opens a link of its kind. */
    private fun openLink(link: String) = driver.launch(UrlType.ConfirmEmail(link, null, null, null).toNavigation().toIntent(driver.app)!!)

    @Test
    fun theUserGivesHerAddressOpensTheLinkSentToItAndEntersTheNetwork() {
        val confirmation = chooseHarbour()
        send(confirmation, "ada.lovelace@vallelix.test")
        val sent = "We sent a link to ada.lovelace@vallelix.test. Open it to enter $SEED_NETWORK_2."
        driver.waitUntil { sent in driver.screenText(confirmation) }

        // The link is read back from the stub server's state for the seeded account, so the test
        // never builds it itself.
        openLink(driver.server.state().emailConfirmationLink(SEED_EMAIL))

        driver.next() as MainActivity
    }

    @Test
    fun anEmptyOrMalformedAddressAndARefusedLinkSaySo() {
        val confirmation = chooseHarbour()
        val input = confirmation.requireViewById<TextInputLayout>(R.id.emailTextInputLayout)
        send(confirmation, "")
        assertEquals("Enter your e-mail address.", input.error)
        send(confirmation, "ada at vallelix.test")
        assertEquals("This is not an e-mail address.", input.error)
        send(confirmation, "ada.lovelace@vallelix.test")
        // Waiting for the link proves the valid address reached the server before the test alters
        // the link.
        driver.waitUntil { driver.server.state().emailConfirmationLink(SEED_EMAIL) != null }

        // Only the token's value changes, so the rest of the link stays intact and only the token
        // check fails. For example, token=ab12 becomes token=0.
        val refused = openLink(driver.server.state().emailConfirmationLink(SEED_EMAIL).replace(Regex("token=\\w+"), "token=0"))

        driver.waitUntil { "This link no longer confirms your e-mail address. Ask for a new one." in driver.screenText(refused) }
        // Nothing may be started after a refused link, so the user stays on the error screen.
        assertNull(driver.startedIntent())
    }
}
