/*
 * Checks a news item's detail screen against the stub server. openLaunchNews signs in with the
 * seeded account, picks the second network, taps the seeded news item in the feed and waits for
 * its body. Each test then works the screen's controls and checks both the views and the stub's
 * records of acknowledgements, reactions, reads and translations. Some of these records are set in
 * the stub before anyone signs in.
 */
package com.vallelix.feature.news.detail

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.vallelix.AppDriver
import com.vallelix.stubs.StubDetails
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubTimeline
import com.vallelix.stubs.StubTranslations
import java.util.Locale
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A news item opened from the Feed tab: read, acknowledged, reacted to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class NewsDetailActivityTest {

    private val driver = AppDriver()
    /**
     * A getter, so nothing is read from the server when the test instance is built; the network id
     * is looked up at each use.
     */
    private val harbour get() = driver.server.state().networkEid(SEED_NETWORK_2)

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun openLaunchNews(): NewsDetailActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Launch moved to Friday" in driver.screenText(main) }
        driver.click(main, "Launch moved to Friday")
        val news = driver.next() as NewsDetailActivity
        // The body is matched by its start only, which is enough to show the detail has loaded.
        driver.waitUntil { driver.screenText(news).any { it.startsWith("The release window is now Friday") } }
        return news
    }

    @Test
    fun aNewsItemOpenedFromTheFeedIsReadAcknowledgedAndReactedTo() {
        val news = openLaunchNews()
        // The post is looked up by the start of its text, so its id can be used to query the
        // stub's records.
        val eid = StubInteractions.postEid(driver.server.state(), harbour, "The release window")

        // Margaret asks her readers to acknowledge it: once confirmed, the server knows and the button goes.
        val acknowledge = news.requireViewById<View>(R.id.acknowledgeNewsButton)
        driver.waitUntil { acknowledge.isShown }
        acknowledge.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both must hold: the button is hidden and "Acknowledged" is shown.
        driver.waitUntil { !acknowledge.isShown && "Acknowledged" in driver.screenText(news) }
        // Exactly one user, the signed-in one, is recorded as having acknowledged the post.
        assertEquals(setOf(SEED_EMAIL), StubDetails.of(driver.server.state()).acknowledgedBy(eid))

        news.requireViewById<View>(R.id.btnReaction).performClick()
        // A single tap on the reaction button records a LIKE for the user. The reactions container
        // then becomes visible.
        driver.waitUntil { StubInteractions.of(driver.server.state()).reaction(eid, SEED_EMAIL) == "LIKE" }
        driver.waitUntil { news.requireViewById<View>(R.id.containerReactions).isShown }
    }

    @Test
    fun anAcknowledgementTheServerRefusesShowsAnErrorAndTheButtonStays() {
        val news = openLaunchNews()
        val acknowledge = news.requireViewById<View>(R.id.acknowledgeNewsButton)
        driver.waitUntil { acknowledge.isShown }
        val eid = StubInteractions.postEid(driver.server.state(), harbour, "The release window")
        // The post is made unacknowledgeable only after the button has shown. The request sent
        // once the dialog is confirmed is then refused.
        StubDetails.of(driver.server.state()).setAcknowledgeable(eid, false)

        acknowledge.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitUntil { driver.screenText(news).any { it.startsWith("Something went wrong") } }
        // After the refusal an error shows, the button stays and the stub records no one.
        assertTrue(acknowledge.isShown)
        assertEquals(emptySet<String>(), StubDetails.of(driver.server.state()).acknowledgedBy(eid))
    }

    @Test
    fun itsAuthorSeesWhoReadAndAcknowledgedIt() {
        val eid = StubInteractions.postEid(driver.server.state(), harbour, "The release window")
        StubTimeline.read(driver.server.state(), SEED_EMAIL, eid)
        // The read and the acknowledgement are recorded before anyone signs in. The colleague then
        // signs in and sees both counters.
        StubDetails.of(driver.server.state()).acknowledge(SEED_EMAIL, eid)
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_COLLEAGUE_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Launch moved to Friday" in driver.screenText(main) }
        // The detail is launched directly from its intent rather than from the feed.
        val news = driver.launch(NewsDetailActivity.getIntent(driver.app, eid, false))
        val readBy = news.requireViewById<View>(R.id.readByTextView)
        driver.waitUntil { readBy.isShown && news.requireViewById<View>(R.id.acknowledgedByTextView).isShown }

        driver.startedIntent() // what the main screen opened meanwhile
        // Because startedIntent was read just before, the intent read after this tap is the one
        // the tap started.
        readBy.performClick()
        // The test launches the readers screen from the recorded intent and checks that it lists
        // the reader.
        val readers = driver.launch(driver.startedIntent()!!) as UserListActivity
        driver.waitUntil { driver.screenText(readers).any { it.startsWith("Ada Lovelace") } }
    }

    @Test
    fun translatedOnRequestAndShownInTheOriginalAgain() {
        driver.server.state().setNetworkFeature(harbour, "translate_button_android", true)
        val eid = StubInteractions.postEid(driver.server.state(), harbour, "The release window")
        // The translate button is a network feature switched on in the stub. The translation is
        // stored under Locale.getDefault().language, and the screen shows it when asked.
        StubTranslations.of(driver.server.state()).set(eid, Locale.getDefault().language, "Lancering naar vrijdag", "Het venster is nu vrijdag.")
        val news = openLaunchNews()
        val translate = news.requireViewById<View>(R.id.seeTranslationLayout)
        driver.waitUntil { translate.isShown }

        translate.performClick()
        driver.waitUntil { driver.screenText(news).containsAll(listOf("Lancering naar vrijdag", "Het venster is nu vrijdag.")) }
        news.requireViewById<View>(R.id.seeOriginalLayout).performClick()
        // Back on the original, the translated body is gone and the translate button shows again.
        driver.waitUntil { translate.isShown && "Het venster is nu vrijdag." !in driver.screenText(news) }
        assertTrue(driver.screenText(news).any { it.startsWith("The release window is now Friday") })
    }

    @Test
    fun aTranslationTheServerRefusesShowsAnError() {
        driver.server.state().setNetworkFeature(harbour, "translate_button_android", true)
        // Unlike the previous test, no translation is stored here, and the translate request ends
        // in an error.
        val news = openLaunchNews()
        val translate = news.requireViewById<View>(R.id.seeTranslationLayout)
        driver.waitUntil { translate.isShown }

        translate.performClick()
        driver.waitUntil { driver.screenText(news).any { it.startsWith("Something went wrong") } }
        // The error leaves the translate button in place.
        assertTrue(translate.isShown)
    }
}
