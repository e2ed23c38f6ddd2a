/*
 * Checks the comments list on its own by adding CommentsListFragment straight into MainActivity's
 * content view, after signing in to the second seeded network with translations switched on. Each
 * test works through a comment's Options sheet and checks the screen, the comment bodies the stub
 * server holds, or both. start sets main and postEid and waits for the comments to load, and every
 * test relies on all of that.
 */
package com.vallelix.ui.fragments

import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubTranslations
import java.util.Locale
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The comments under a post, as the detail screens embed them. */
@RunWith(RobolectricTestRunner::class)
class CommentsListFragmentTest {

    private val driver = AppDriver()
    /**
     * Declared lateinit because these are only known after start has signed in.
     */
    private lateinit var main: MainActivity
    private lateinit var postEid: String

    @Before
    fun start() {
        driver.start()
        // The network offers translations; the comments' options sheets offer them.
        driver.server.state().networkEid(SEED_NETWORK_2).let {
            driver.server.state().setTranslationsEnabled(it, true)
            driver.server.state().setNetworkFeature(it, "translate_button_android", true)
        }
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        main = driver.pickNetwork(select, SEED_NETWORK_2)
        val networkEid = driver.server.state().networkEid(SEED_NETWORK_2)
        postEid = StubInteractions.postEid(driver.server.state(), networkEid, "Test flight")
        // commitNow adds the fragment synchronously, so it is in place before the wait for its
        // comments begins.
        main.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CommentsListFragment.newInstance(networkEid, postEid))
            .commitNow()
        // Waiting for one seeded comment ensures the list has loaded before any test acts on it.
        driver.waitUntil { "Thanks! Next one on Friday." in driver.screenText(main) }
    }

    @After
    fun stop() = driver.stop()

    @Test
    fun theCommentsShowAndTheUserDeletesHerOwn() {
        val text = driver.screenText(main)
        // Filtering the screen text to the three seeded comments checks their order on screen,
        // regardless of any other text.
        assertEquals(listOf("Great news, well done!", "Thanks! Next one on Friday.", "I'll be there."),
            text.filter { it in listOf("Great news, well done!", "Thanks! Next one on Friday.", "I'll be there.") })

        // The Options click here acts on "Great news, well done!", which is the comment the
        // following steps delete.
        driver.click(main, "Options")
        driver.click(main, "Delete comment")
        // "Delete" confirms the deletion in the dialog that follows the sheet.
        driver.click(main, "Delete")

        driver.waitUntil { "Great news, well done!" !in driver.screenText(main) }
        // Only the two other comments remain on the server, still in their order.
        assertEquals(listOf("Thanks! Next one on Friday.", "I'll be there."),
            StubInteractions.of(driver.server.state()).commentBodies(postEid))
    }

    @Test
    fun aRefusedDeletionShowsItsMessageAndKeepsTheComment() {
        driver.click(main, "Options")
        driver.click(main, "Delete comment")
        // The comment is gone at the server before the user confirms: the server refuses.
        StubInteractions.of(driver.server.state()).deleteComment(postEid, "Great news, well done!")
        driver.click(main, "Delete")

        // A refused deletion shows the generic toast, and the comment stays on screen.
        driver.waitUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
        assertTrue("Great news, well done!" in driver.screenText(main))
    }

    @Test
    fun aCommentIsTranslatedAndShownInTheOriginalAgain() {
        val interactions = StubInteractions.of(driver.server.state())
        // A translation with no title and the body "Goed nieuws!" is stored for this comment in
        // the device's language.
        StubTranslations.of(driver.server.state()).set(interactions.commentEid(postEid, "Great news, well done!"), Locale.getDefault().language, null, "Goed nieuws!")
        driver.click(main, "Options")
        driver.click(main, "Translate comment")
        // The translated text replaces the original in place.
        driver.waitUntil { "Goed nieuws!" in driver.screenText(main) && "Great news, well done!" !in driver.screenText(main) }

        driver.click(main, "Options")
        // The same sheet now offers "Show original", which brings back the comment's own text.
        driver.click(main, "Show original")
        driver.waitUntil { "Great news, well done!" in driver.screenText(main) && "Goed nieuws!" !in driver.screenText(main) }
    }
}
