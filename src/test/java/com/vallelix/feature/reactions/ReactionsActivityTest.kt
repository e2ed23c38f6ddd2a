/*
 * Opens the reactions screen straight from its intent for a seeded post and checks that the tabs
 * built from the passed counts list who gave each reaction. Before each test the seed user signs
 * in and picks the second network, so the screen loads with a session.
 */
package com.vallelix.feature.reactions

import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Who reacted to a post, by reaction type, opened with the app's intent. */
@RunWith(RobolectricTestRunner::class)
class ReactionsActivityTest {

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
    fun eachReactionTypeListsWhoGaveIt() {
        val postEid = StubInteractions.postEid(driver.server.state(), driver.server.state().networkEid(SEED_NETWORK_2), "Test flight")
        // Only the first and third counts are 1; the expected screen text shows tabs for just
        // "Like 1" and "Celebrate 1", so zero counts get no tab.
        val counts = ReactionsActivity.ReactionsCount(1, 0, 1, 0, 0, 0)
        val reactions = driver.launch(ReactionsActivity.getReactionsIntent(driver.app, postEid, counts, "Update"))
        driver.waitUntil { "Margaret Hamilton" in driver.screenText(reactions) }
        // The full text list pins the order: the tabs, then the single person of the first tab,
        // then the title.
        assertEquals(listOf("Like 1", "Celebrate 1", "Margaret Hamilton", "Reactions"), driver.screenText(reactions))

        driver.click(reactions, "Celebrate 1")
        driver.waitUntil { "Ada Lovelace" in driver.screenText(reactions) }
        // Switching tabs replaces the list rather than adding to it, so the first tab's person is
        // gone.
        assertFalse("Margaret Hamilton" in driver.screenText(reactions))
    }
}
