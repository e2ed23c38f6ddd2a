package com.vallelix.feature.poll

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.vallelix.AppDriver
import com.vallelix.stubs.StubEvents
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.IntentFactory
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A poll opened from the Feed: voted in, the vote changed and retracted, reacted to; its author ends, reactivates and locks it; a refused vote. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class PollDetailActivityTest {

    private val driver = AppDriver()
    private val state get() = driver.server.state()
    private val events get() = StubEvents.of(state)
    private val snack = "Which snack for the launch?"

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun signIn(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        return driver.pickNetwork(select, SEED_NETWORK_2)
    }

    private fun open(eid: String): PollDetailActivity {
        signIn()
        val poll = driver.launch(IntentFactory.poll(driver.app, eid)) as PollDetailActivity
        driver.waitUntil { answer(poll, "Pancakes") != null || answer(poll, "Soup") != null }
        return poll
    }

    /** The answer button titled [title], once shown. */
    private fun answer(activity: Activity, title: String): Button? {
        fun find(v: View): Button? = when {
            v is Button && v.isShown && v.text == title -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    private fun vote(poll: Activity, title: String) {
        driver.waitUntil { answer(poll, title) != null }
        answer(poll, title)!!.performClick()
    }

    private fun option(poll: Activity, title: String) {
        driver.waitUntil { shadowOf(poll).optionsMenu?.findItem(R.id.action_options)?.isVisible == true }
        shadowOf(poll).clickMenuItem(R.id.action_options)
        driver.waitUntil { title in driver.screenText(poll) }
        driver.click(poll, title)
    }

    @Test
    fun aPollOpenedFromTheFeedTakesAVoteChangesAndRetractsItAndAReaction() {
        val main = signIn()
        driver.waitUntil { snack in driver.screenText(main) }
        driver.click(main, snack)
        val poll = driver.next() as PollDetailActivity

        vote(poll, "Pancakes")
        driver.waitUntil { events.vote(snack, SEED_EMAIL) == "Pancakes" }
        vote(poll, "Fruit")
        driver.waitUntil { events.vote(snack, SEED_EMAIL) == "Fruit" }
        vote(poll, "Fruit")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitUntil { events.vote(snack, SEED_EMAIL) == null }

        poll.requireViewById<View>(R.id.btnReaction).performClick()
        driver.waitUntil { StubInteractions.of(state).reaction(events.eid(snack), SEED_EMAIL) == "LIKE" }
    }

    @Test
    fun itsAuthorEndsReactivatesAndLocksHerPoll() {
        val poll = open(events.addPoll(state.networkEid(SEED_NETWORK_2), SEED_EMAIL, "Lunch?", "Soup", "Salad"))
        option(poll, "End poll")
        driver.click(poll, "End")
        driver.waitUntil { events.ended("Lunch?") && poll.requireViewById<View>(R.id.isEndedTextView).isShown }

        option(poll, "Reactivate poll")
        driver.click(poll, "Reactivate")
        driver.waitUntil { !events.ended("Lunch?") && !poll.requireViewById<View>(R.id.isEndedTextView).isShown }

        option(poll, "Lock poll")
        driver.waitUntil { "This poll is locked." in driver.screenText(poll) }
    }

    @Test
    fun aVoteTheServerRefusesShowsItsMessageAndChangesNothing() {
        val poll = open(events.eid(snack))
        events.setEnded(snack, true)
        vote(poll, "Pancakes")
        driver.waitUntil { "Something went wrong" in driver.screenText(poll).joinToString() }
        assertNull(events.vote(snack, SEED_EMAIL))
    }
}
