/*
 * Checks the recipient list for a seeded post and for an id the server doesn't know. The setup
 * signs in and picks the second seeded network before each test, so every launch of the screen
 * runs signed in.
 */
package com.vallelix.ui.activities

import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The recipients of a message, opened with the app's intent. */
@RunWith(RobolectricTestRunner::class)
class RecipientListActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() {
        driver.start()
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        driver.pickNetwork(select, SEED_NETWORK_2)
    }

    @After
    fun stop() = driver.stop()

    @Test
    fun aPostListsItsNetworkAsRecipient() {
        // The post's id comes from the stub state, looked up by network and by the text "Test
        // flight".
        val postEid = StubInteractions.postEid(driver.server.state(), driver.server.state().networkEid(SEED_NETWORK_2), "Test flight")
        val recipients = driver.launch(RecipientListActivity.getStartIntent(driver.app, postEid))
        // The screen text must be exactly the heading and the network's name, so a post sent to
        // the network lists the network as its only recipient.
        driver.waitUntil { driver.screenText(recipients) == listOf("Recipients", SEED_NETWORK_2) }
    }

    @Test
    fun anUnknownMessageShowsTheError() {
        driver.launch(RecipientListActivity.getStartIntent(driver.app, "no-such-post"))
        // An unknown id shows the generic error as a toast, with nothing else checked.
        driver.waitUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
    }
}
