/*
 * Drives the whole app under Robolectric against the stub server: it seeds one colleague's yes
 * answer to an event, signs in and picks the second network, then opens the event's audience with
 * every count given as zero. The test passes only if each tab's count comes from the page loaded
 * behind it, and if a recreated screen still shows the count of the page it had loaded.
 */
package com.vallelix.feature.event.audience

import androidx.viewpager.widget.ViewPager
import com.vallelix.AppDriver
import com.vallelix.stubs.StubEvents
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An event's audience, one tab per answer, with the counts the server holds. */
@RunWith(RobolectricTestRunner::class)
class EventAudienceActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun theAudienceIsGroupedByAnswerAndCountedAsTheServerHoldsIt() {
        val events = StubEvents.of(driver.server.state())
        // One yes answer, so the attending tab must end at one.
        events.answer("Launch party", SEED_COLLEAGUE_EMAIL, "yes")
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        // The feed text marks the main screen as loaded.
        driver.waitUntil { "Feed" in driver.screenText(main) }

        // The counts the caller passes are stale: each page corrects its tab once loaded.
        val audience = driver.launch(EventAudienceActivity.getIntent(driver.app, events.eid("Launch party"), 0, 0, 0, 0, true))
        driver.waitUntil { "Attending (1)" in driver.screenText(audience) && "Margaret Hamilton" in driver.screenText(audience) }
        // The signed-in user gave no answer, so is not on the attending page.
        assertFalse("Ada Lovelace" in driver.screenText(audience))

        // Index 3 is the tab for members who gave no answer; selecting it loads that page.
        audience.requireViewById<ViewPager>(R.id.audience_pager).currentItem = 3
        driver.waitUntil { "No response (1)" in driver.screenText(audience) && "Ada Lovelace" in driver.screenText(audience) }

        // Turned, the loaded page keeps its count.
        val turned = driver.recreate(audience)
        // The page keeps its view model through the recreation, so it loads nothing and reports
        // the size of the users it holds to the new host.
        driver.waitUntil { "No response (1)" in driver.screenText(turned) }
    }
}
