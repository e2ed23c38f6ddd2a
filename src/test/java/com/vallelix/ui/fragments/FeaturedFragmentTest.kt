/*
 * Drives the app from sign-in through the Menu tab to the Featured screen and checks three things:
 * the seeded links and files are listed, a web link is handed to the system as a view intent, and
 * a file opens in the preview screen. A link whose target has no web scheme only raises a toast.
 * Each test gets its own driver, started before it and stopped after it, and openFeatured keeps
 * the navigation order that both tests share.
 */
package com.vallelix.ui.fragments

import android.content.Intent
import com.vallelix.AppDriver
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubFeatured
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The featured links and files of "Vallelix Crew", from the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class FeaturedFragmentTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh driver and no state
     * carries over between tests.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun openFeatured(): MoreMenuNavigationActivity {
        // Signs in with the seeded account and picks the seeded network. Each later step waits
        // until its target is on screen before tapping it.
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Featured" in driver.screenText(main) }
        driver.tapMenuItem(main, "Featured")
        // The cast fails the test if the next started activity is not the more-menu host.
        return driver.next() as MoreMenuNavigationActivity
    }

    @Test
    fun theFeaturedLinksAndFilesListAndOpen() {
        val featured = openFeatured()
        driver.waitUntil { driver.screenText(featured).containsAll(listOf("Crew handbook", "How we work on board", "Crew roster.txt", "Who is on board")) }
        assertEquals("Featured", featured.title)

        driver.click(featured, "Crew handbook")
        var opened: Intent? = null
        // The started intent is captured inside the wait because the condition is re-run until one
        // exists. The non-null intent that ends the wait is the one checked below.
        driver.waitUntil { driver.startedIntent()?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW to "https://crew.example/handbook", opened!!.action to opened!!.dataString)

        driver.click(featured, "Crew roster.txt")
        // Tapping a file opens a separate preview activity, whose text shows the file's contents.
        val preview = driver.next() as FilePreviewActivity
        driver.waitUntil { "Ada, Katherine, Dorothy, Mary" in driver.screenText(preview) }
    }

    @Test
    fun aLinkThatIsNoWebAddressSaysSo() {
        val crew = driver.server.state().networkEid(SEED_NETWORK)
        // The link is added to the server state before openFeatured, so the list loaded on opening
        // already holds it.
        StubFeatured.of(driver.server.state()).addLink(crew, "Old intranet", "intranet/home", null)
        val featured = openFeatured()
        driver.waitUntil { "Old intranet" in driver.screenText(featured) }

        driver.click(featured, "Old intranet")
        // The toast quotes the stored target exactly as it was saved.
        driver.waitUntil { ShadowToast.getTextOfLatestToast() == "This link is not a valid web address: intranet/home" }
    }
}
