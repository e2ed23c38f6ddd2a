/*
 * Walks the News tab end to end: sign in, pick the second network, open News, then check which
 * items show under the published filter and under drafts. The test launches the filter screen from
 * its recorded intent, picks Drafts there, and passes the filter's result code and intent back to
 * the main screen through Robolectric's receiveResult. A last step starts a new main screen on the
 * drafts through MainActivity's news intent.
 */
package com.vallelix.feature.news.list

import android.view.View
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The News tab's list (NewsListFragment) and its filter (NewsFilterActivity) against "Vallelix Harbour". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NewsListFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun theNewsTabListsThePublishedNewsAndItsFilterOrTheDraftsIntentTheUsersDrafts() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "News")
        driver.waitUntil { driver.screenText(main).containsAll(listOf("Published", "Harbour hours over the holidays", "Launch moved to Friday")) }
        // A draft stays hidden while published news is listed.
        assertFalse("Plans for the first quarter" in driver.screenText(main))

        // The filter hands back the drafts: Ada's own show, not Margaret's.
        main.requireViewById<View>(R.id.newsFilterTextView).performClick()
        // The filter's intent is kept because receiveResult matches the result to its request by
        // that intent.
        val pick = driver.startedIntent()!!
        val filter = driver.launch(pick)
        driver.click(filter, "Drafts")
        shadowOf(main).receiveResult(pick, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        driver.waitUntil { "Plans for the first quarter" in driver.screenText(main) && "Launch moved to Friday" !in driver.screenText(main) }
        // Under drafts the published item is gone, and the other user's draft stays hidden.
        assertFalse("Notes for the launch" in driver.screenText(main))

        // Asked for from elsewhere (a copied news item is a draft), a new main screen opens on the drafts.
        main.startActivity(MainActivity.getIntentForNews(main, "DRAFT"))
        // The intent opens a separate main screen, which the driver hands over as the next
        // activity.
        val drafts = driver.next() as MainActivity
        driver.waitUntil { driver.screenText(drafts).containsAll(listOf("Drafts", "Plans for the first quarter")) }
    }
}
