/*
 * Drives the journeys of the second seeded network, reached from the menu's Journeys entry; the
 * helper returns once the active journey shows. The overview test checks the Active and Completed
 * tabs and their progress lines. The detail test waits until the stub server sees the app
 * following journey updates. It then completes a step on the server and expects the screen to
 * catch up, completes the last step in the app, and closes the screen through the completion
 * dialog. The quiz test submits a wrong answer and expects the right one to be shown.
 */
package com.vallelix.feature.journeys

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.vallelix.AppDriver
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubJourneys
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Ada's journeys in "Vallelix Harbour", from the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class JourneysTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Signs in, picks the network and opens the Journeys entry; the active journey's title marks
     * the overview as loaded.
     */
    private fun journeys(): MoreMenuNavigationActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Journeys" in driver.screenText(main) }
        driver.tapMenuItem(main, "Journeys")
        val overview = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Welcome aboard" in driver.screenText(overview) }
        return overview
    }

    @Test
    fun theOverviewListsActiveAndCompletedJourneysWithTheirProgress() {
        val overview = journeys()
        assertEquals("Journeys", overview.title)
        assertTrue("1 of 3 steps completed" in driver.screenText(overview))
        // The completed journey must not show until the Completed tab is picked.
        assertFalse("First week" in driver.screenText(overview))
        driver.click(overview, "Completed")
        driver.waitUntil { listOf("First week", "1 of 1 steps completed").all { it in driver.screenText(overview) } }
        // The Completed tab shows only completed journeys, so the active one must be gone.
        assertFalse("Welcome aboard" in driver.screenText(overview))
    }

    @Test
    fun aJourneyFollowsProgressMadeElsewhereAndIsCompletedStepByStep() {
        val overview = journeys()
        driver.click(overview, "Welcome aboard")
        val journey = driver.next() as JourneyDetailActivity
        driver.waitUntil { "1 of 3 steps completed" in driver.screenText(journey) }
        val journeys = StubJourneys.of(driver.server.state())
        // This waits until the server sees the app following this user's journeys in this network,
        // so the change made next happens while the app listens.
        driver.waitUntil { journeys.isFollowed(SEED_EMAIL, driver.server.state().networkEid(SEED_NETWORK_2)) }
        // Done on another device: the server tells the app over the emitter.
        journeys.completeStep("Welcome aboard", "Safety first")
        // The step count rises with no action in the app, from 1 of 3 to 2 of 3.
        driver.waitUntil { "2 of 3 steps completed" in driver.screenText(journey) }

        driver.click(journey, "Find the canteen")
        // The step's position and text show once it is opened.
        driver.waitUntil { listOf("Step 3 of 3", "The canteen is behind the crane depot.").all { it in driver.screenText(journey) } }
        driver.click(journey, "Complete step")
        driver.waitUntil { "You completed Welcome aboard." in driver.screenText(journey) }
        // The last step's completion reached the server, not only the screen.
        assertTrue(journeys.isCompleted("Welcome aboard", "Find the canteen"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitUntil { journey.isFinishing }
    }

    @Test
    fun aQuizStepIsAnsweredOnceAndShowsTheRightAnswer() {
        val overview = journeys()
        driver.click(overview, "Harbour basics")
        val journey = driver.next() as JourneyDetailActivity
        driver.waitUntil { "Which side is port?" in driver.screenText(journey) }
        driver.click(journey, "Which side is port?")
        driver.waitUntil { listOf("Left", "Right", "Submit answer").all { it in driver.screenText(journey) } }
        driver.click(journey, "Right")
        driver.click(journey, "Submit answer")
        // A wrong answer reveals the right one, and the submit button goes away, so the quiz is
        // answered only once.
        driver.waitUntil { "Your answer is wrong. The right answer is Left." in driver.screenText(journey) }
        assertFalse("Submit answer" in driver.screenText(journey))
        driver.waitUntil { "You completed Harbour basics." in driver.screenText(journey) }
        // Even a wrong answer completes the step on the server.
        assertTrue(StubJourneys.of(driver.server.state()).isCompleted("Harbour basics", "Which side is port?"))
    }
}
