/*
 * Runs the poll composer through AppDriver. openComposer signs in, picks Poll from the Feed's
 * create menu, and waits until the audience and the two starting answer fields are there. write
 * fills the question and the answers, adding fields as needed. The tests then send and check the
 * timeline, the question field's error, or the audience the server recorded.
 */
package com.vallelix.feature.compose

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vallelix.AppDriver
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.stubs.StubCompose
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Composing a poll (ComposePollActivity) from the Feed tab's compose button, against "Vallelix Harbour". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class ComposePollTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppDriver.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * audience defaults to Everyone; a test passing another name expects the composer to pick that
     * audience on its own.
     */
    private fun openComposer(audience: String = "Everyone"): Pair<MainActivity, ComposePollActivity> {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Test flight went well, all systems nominal." in driver.screenText(main) }
        // Retried until the click stops throwing, as the create button may not be ready once the
        // feed shows.
        driver.waitUntil { runCatching { driver.click(main, "Create a post") }.isSuccess }
        driver.waitUntil { "Poll" in driver.screenText(main) }
        driver.click(main, "Poll")
        val composer = driver.next() as ComposePollActivity
        // Two answers to fill in, to the audience the user may post polls to (the network, where she may).
        driver.waitUntil {
            composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == audience &&
                composer.requireViewById<LinearLayout>(R.id.answersLayout).childCount == 2
        }
        return main to composer
    }

    /**
     * Each answer beyond the fields on screen gets a new field from the add button. For example,
     * three answers with two fields press add once, at index 2.
     */
    private fun ComposePollActivity.write(question: String, vararg answers: String) {
        requireViewById<EditText>(R.id.questionEditText).setText(question)
        answers.forEachIndexed { i, answer ->
            if (i >= requireViewById<LinearLayout>(R.id.answersLayout).childCount) {
                requireViewById<TextView>(R.id.addAnswerButton).performClick()
                // Waits for the new field to exist, since getChildAt(i) returns null before that
                // and the cast would fail.
                driver.waitUntil { requireViewById<LinearLayout>(R.id.answersLayout).childCount > i }
            }
            (requireViewById<LinearLayout>(R.id.answersLayout).getChildAt(i) as EditText).setText(answer)
        }
    }

    /**
     * Returns the send button itself rather than sending; callers check or click it.
     */
    private fun ComposePollActivity.send() = requireViewById<TextView>(R.id.sendButton)

    @Test
    fun aPollIsPostedAndShowsInTheTimeline() {
        val (main, composer) = openComposer()
        composer.write("Where do we meet?", "Quay", "Lighthouse", "Café")
        driver.waitUntil { composer.send().isEnabled }
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }

        // The timeline shows the answers as bullet lines joined by newlines, in the order written.
        driver.waitUntil { driver.screenText(main).containsAll(listOf("Where do we meet?", "• Quay\n• Lighthouse\n• Café")) }
    }

    @Test
    fun aQuestionTooLongIsMarkedAndNotPosted() {
        val (_, composer) = openComposer()
        // Five characters repeated 60 times make a 300-character question. Send still enables, so
        // the length is only judged on send.
        composer.write("Why? ".repeat(60), "Yes", "No")
        driver.waitUntil { composer.send().isEnabled }
        composer.send().performClick()
        // The refusal shows as the field's error while the composer stays open.
        driver.waitUntil { composer.requireViewById<EditText>(R.id.questionEditText).error != null }
        assertEquals("This is too long", composer.requireViewById<EditText>(R.id.questionEditText).error.toString())
        assertFalse(composer.isFinishing)
    }

    @Test
    fun aUserWhoMayPostPollsOnlyToHerGroupHasItAsTheAudience() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // Adds the user to a new public group, then withholds network polls, so the group is the
        // only audience left.
        StubPeople.of(state).addGroupMember(StubPeople.of(state).addGroup(harbour, "Deck crew", "public", null, null), SEED_EMAIL, false)
        state.withholdPermission(SEED_EMAIL, harbour, "post_polls_to_network")
        val (main, composer) = openComposer("Deck crew")
        composer.write("Which knot first?", "Bowline", "Cleat hitch")
        composer.requireViewById<EditText>(R.id.descriptionEditText).setText("For the new deckhands.")
        driver.waitUntil { composer.send().isEnabled }
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }

        driver.waitUntil { "Which knot first?" in driver.screenText(main) }
        // The description is unique to this test, so it is what finds the server's record.
        assertEquals("Deck crew", StubCompose.recipientName(state, harbour, "For the new deckhands."))
    }
}
