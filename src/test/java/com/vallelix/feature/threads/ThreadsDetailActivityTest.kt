/*
 * Signs in, then opens a comment thread directly by intent, with the post and comment ids looked
 * up on the stub server. It checks what the thread screen shows and what it changes on the server.
 * Setup picks the second seeded network so the post can be found by its title. Each test then
 * picks a seeded comment by its body. Deletion is checked both on screen and in the server's
 * stored comment bodies. A comment removed on the server before opening yields only a toast.
 */
package com.vallelix.feature.threads

import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A comment thread (a comment and its replies), opened with the app's intent. */
@RunWith(RobolectricTestRunner::class)
class ThreadsDetailActivityTest {

    private val driver = AppDriver()
    /**
     * Set in start, after driver.start() and sign-in, because the lookup needs the server state
     * and the chosen network.
     */
    private lateinit var postEid: String

    @Before
    fun start() {
        driver.start()
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        driver.pickNetwork(select, SEED_NETWORK_2)
        postEid = StubInteractions.postEid(driver.server.state(), driver.server.state().networkEid(SEED_NETWORK_2), "Test flight")
    }

    @After
    fun stop() = driver.stop()

    @Test
    fun theThreadShowsTheCommentAndItsReplies() {
        val commentEid = StubInteractions.of(driver.server.state()).commentEid(postEid, "Thanks! Next one on Friday.")
        val thread = driver.launch(ThreadsDetailActivity.getStartIntent(driver.app, commentEid, postEid, false))
        driver.waitUntil {
            // The thread shows the parent comment with its author, and a reply with its author.
            driver.screenText(thread).containsAll(listOf("Margaret Hamilton", "Thanks! Next one on Friday.", "Ada Lovelace", "I'll be there."))
        }
    }

    @Test
    fun theUserDeletesHerCommentFromItsThread() {
        val commentEid = StubInteractions.of(driver.server.state()).commentEid(postEid, "Great news, well done!")
        val thread = driver.launch(ThreadsDetailActivity.getStartIntent(driver.app, commentEid, postEid, false))
        driver.waitUntil { "Great news, well done!" in driver.screenText(thread) }

        driver.click(thread, "Options")
        driver.click(thread, "Delete comment")
        // Delete comment picks the menu entry, and the plain Delete confirms it.
        driver.click(thread, "Delete")
        // The confirmation text reads Post deleted even though a comment was removed.
        driver.waitUntil { "Post deleted" in driver.screenText(thread) }
        assertFalse("Great news, well done!" in StubInteractions.of(driver.server.state()).commentBodies(postEid))
    }

    @Test
    fun aDeletedCommentShowsThatItIsGone() {
        val commentEid = StubInteractions.of(driver.server.state()).commentEid(postEid, "Great news, well done!")
        // The comment is deleted on the server before launch, so the activity meets the deletion
        // only when it loads the thread.
        StubInteractions.of(driver.server.state()).deleteComment(postEid, "Great news, well done!")
        driver.launch(ThreadsDetailActivity.getStartIntent(driver.app, commentEid, postEid, false))
        driver.waitUntil { ShadowToast.showedToast("This comment is no longer available.") }
    }
}
