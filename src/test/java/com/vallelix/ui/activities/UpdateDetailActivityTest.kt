/*
 * Opens the seeded "Test flight" update from the Feed tab and checks three things on its detail
 * screen: taking back a reaction, the edit history and translation. openTestFlight signs in, taps
 * the feed item that starts with the update's first words, and waits for the detail screen to show
 * it. Tests that change server state do so before calling it, so the screen loads the changed
 * data. The h2400dp qualifier gives a tall screen, so more of the detail screen's views are laid
 * out at once.
 */
package com.vallelix.ui.activities

import android.view.View
import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubTimeline
import com.vallelix.stubs.StubTranslations
import java.util.Locale
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An update opened from the Feed tab: read, its reaction taken back, its edit history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class UpdateDetailActivityTest {

    private val driver = AppDriver()
    /**
     * These are getters, not stored values, so each read goes to the driver's current server
     * state.
     */
    private val state get() = driver.server.state()
    /**
     * The second seeded network's id, read afresh in the same way on each use.
     */
    private val harbour get() = state.networkEid(SEED_NETWORK_2)

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun openTestFlight(): UpdateDetailActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { driver.screenText(main).any { it.startsWith("Test flight went well") } }
        // The item is clicked by its full on-screen text, which is found by its prefix because the
        // text continues after "Test flight went well".
        driver.click(main, driver.screenText(main).first { it.startsWith("Test flight went well") })
        val update = driver.next() as UpdateDetailActivity
        driver.waitUntil { driver.screenText(update).any { it.startsWith("Test flight went well") } }
        return update
    }

    @Test
    fun anUpdateOpenedFromTheFeedIsReadAndTheUsersReactionTakenBack() {
        val update = openTestFlight()
        // The update's id is looked up in the stub from the network and the text "Test flight".
        val eid = StubInteractions.postEid(state, harbour, "Test flight")
        // Ada celebrated it before: a tap takes her reaction back.
        assertEquals("CELEBRATE", StubInteractions.of(state).reaction(eid, SEED_EMAIL))
        // The reaction button is clicked by its view id.
        update.requireViewById<View>(R.id.btnReaction).performClick()
        // The tap must clear the reaction on the server, where reaction then returns null.
        driver.waitUntil { StubInteractions.of(state).reaction(eid, SEED_EMAIL) == null }
    }

    @Test
    fun anEditedUpdatesHistoryShowsItsVersionsLatestFirst() {
        val eid = StubInteractions.postEid(state, harbour, "Test flight")
        // The edit is made on the server before the screen opens, so the update already has two
        // versions when it loads.
        StubTimeline.edit(state, harbour, eid, "Test flight went well. Next one on Friday.")
        val update = openTestFlight()
        // The test waits until the options menu item exists and is visible, which happens once the
        // update has loaded, before it clicks the item.
        driver.waitUntil { shadowOf(update).optionsMenu?.findItem(R.id.action_options)?.isVisible == true }
        shadowOf(update).clickMenuItem(R.id.action_options)
        driver.waitUntil { "Show edit history" in driver.screenText(update) }
        driver.click(update, "Show edit history")
        val history = driver.next() as EditHistoryActivity
        driver.waitUntil { "Original" in driver.screenText(history) }
        val text = driver.screenText(history)
        val latest = text.indexOf("Test flight went well. Next one on Friday.")
        // The latest >= 0 part makes sure the edited version is shown at all. The second part
        // makes sure it appears above the seeded first version.
        assertTrue(latest >= 0 && latest < text.indexOf("Test flight went well, all systems nominal."))
    }

    @Test
    fun theOptionsSheetTranslatesAnUpdateAndShowOriginalGoesBack() {
        // Three things are set before the screen opens: translations for the network, the Android
        // translate feature flag, and a stored translation in the device's language. That
        // translation has no title, only a body.
        state.setTranslationsEnabled(harbour, true)
        state.setNetworkFeature(harbour, "translate_button_android", true)
        StubTranslations.of(state).set(StubInteractions.postEid(state, harbour, "Test flight"), Locale.getDefault().language, null, "Testvlucht geslaagd.")
        val update = openTestFlight()
        driver.waitUntil { shadowOf(update).optionsMenu?.findItem(R.id.action_options)?.isVisible == true }
        shadowOf(update).clickMenuItem(R.id.action_options)
        driver.waitUntil { "Translate update" in driver.screenText(update) }
        driver.click(update, "Translate update")
        // The translated body must appear on screen after the sheet's translate action.
        driver.waitUntil { "Testvlucht geslaagd." in driver.screenText(update) }

        // The see-original area is clicked by its view id rather than by text.
        update.requireViewById<View>(R.id.seeOriginalLayout).performClick()
        // Showing the original removes the translated text and brings back the view that offers
        // the translation again.
        driver.waitUntil { "Testvlucht geslaagd." !in driver.screenText(update) && update.requireViewById<View>(R.id.seeTranslationView).isShown }
    }
}
