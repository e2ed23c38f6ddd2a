/*
 * Opens the seeded update from the feed and works its comment field: it loads the user's comment
 * into the field, edits it and sends it, then writes and sends a new comment. Each send is checked
 * against the stub server through commentBodies, and the new comment is also checked on screen.
 * The send button's enabled state is checked between steps, since the button must follow what is
 * in the field.
 */
package com.vallelix.ui.fragments

import android.view.View
import android.widget.EditText
import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The comment field of an update's screen: a comment edited, then one written. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class ComposeCommentFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun theUserEditsHerCommentThenWritesOne() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { driver.screenText(main).any { it.startsWith("Test flight went well") } }
        driver.click(main, driver.screenText(main).first { it.startsWith("Test flight went well") })
        val update = driver.next() as UpdateDetailActivity
        driver.waitUntil { "Great news, well done!" in driver.screenText(update) }
        // One interactions view of the stub server, reused below to read the post's comment bodies
        // after each send.
        val comments = StubInteractions.of(driver.server.state())
        val eid = StubInteractions.postEid(driver.server.state(), driver.server.state().networkEid(SEED_NETWORK_2), "Test flight")
        val field = update.requireViewById<EditText>(R.id.composeCommentInput)
        val send = update.requireViewById<View>(R.id.composeCommentSend)

        // "Edit comment" asks for confirmation, and once "Continue" is tapped the comment's text
        // is put into the field.
        driver.click(update, "Options")
        driver.click(update, "Edit comment")
        driver.click(update, "Continue")
        driver.waitUntil { field.text.toString() == "Great news, well done!" }
        // setText triggers the field's text watchers just as typing would, and the wait below then
        // sees send enabled.
        field.setText("Great news, well done! See you Friday.")
        driver.waitUntil { send.isEnabled }
        send.performClick()
        // The edited text must reach the server as one of the post's comment bodies.
        driver.waitUntil { "Great news, well done! See you Friday." in comments.commentBodies(eid) }

        // An empty comment isn't sent.
        driver.waitUntil { field.text.isEmpty() }
        // After a send the field is cleared, and with an empty field send stays disabled.
        assertFalse(send.isEnabled)
        field.setText("Count me in.")
        driver.waitUntil { send.isEnabled }
        send.performClick()
        // The new comment must be both on the server and on the screen.
        driver.waitUntil { "Count me in." in comments.commentBodies(eid) && "Count me in." in driver.screenText(update) }
    }
}
