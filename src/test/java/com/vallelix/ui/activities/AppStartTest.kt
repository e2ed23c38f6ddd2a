/*
 * Walks one full first start through the AppDriver. The launcher hands over to the login screen.
 * signIn and pickNetwork then step through their screens, each given show so that every screen is
 * printed. The main activity's stored network must equal the server's id for the chosen network
 * name. The terms dialog is handled only when the server reports terms pending for that user and
 * network, and they must no longer be pending after acceptance.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import com.vallelix.AppDriver
import com.vallelix.feature.legaldocuments.TosDialogFragment
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import java.io.File
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start as a user goes through it: launcher, sign-in with e-mail and password, the network list, the
 * network's terms of use, the main screen. The README's start command runs this test; `-Dvallelix.email`,
 * `-Dvallelix.password` and `-Dvallelix.network` pick another account of the server replacement. Each screen is
 * printed as text, the last one drawn to `target/app-start.png`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val driver = AppDriver()
    /**
     * Read when the test instance is created, falling back to the seeded account when a property
     * is unset.
     */
    private val email = System.getProperty("vallelix.email", SEED_EMAIL)
    private val password = System.getProperty("vallelix.password", SEED_PASSWORD)
    private val network = System.getProperty("vallelix.network", SEED_NETWORK)

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Prints the activity's class name as a header, then each visible text line indented by two
     * spaces.
     */
    private fun show(activity: Activity) =
        println("== ${activity.javaClass.simpleName} ==\n" + driver.screenText(activity).joinToString("\n") { "  $it" })

    @Test
    fun aSignedOutUserSignsInPicksTheNetworkAcceptsItsTermsAndLandsOnTheMainScreen() {
        driver.launch(Intent(driver.app, LauncherActivity::class.java))
        // A signed-out user is sent from the launcher to login, which driver.next() returns.
        val select = driver.signIn(driver.next() as LoginActivity, email, password, ::show)
        val main = driver.pickNetwork(select, network, ::show)

        val networkEid = driver.server.state().networkEid(network)
        assertEquals(networkEid, main.sharedStorageUtils.networkEid)
        // Accounts with no pending terms skip the dialog step entirely.
        if (driver.server.state().isTermsPending(email, networkEid)) {
            val terms = driver.termsDialog(main)
            show(main)
            // The checkbox is set directly on the dialog, then continue is clicked.
            terms.requireDialog().requireViewById<CheckBox>(R.id.acceptCheckBox).isChecked = true
            terms.requireDialog().requireViewById<android.view.View>(R.id.continueButton).performClick()
            // Dismissal is detected by the dialog fragment's tag no longer being found.
            driver.waitUntil { main.supportFragmentManager.findFragmentByTag(TosDialogFragment.TAG) == null }
            assertFalse(driver.server.state().isTermsPending(email, networkEid))
        }
        driver.waitUntil { "Feed" in driver.screenText(main) }
        show(main)
        // Taken after the feed shows, so the image holds the loaded main screen. Drawing to a file
        // relies on the class's native graphics mode, and the path is relative to the working
        // directory.
        driver.screenshot(main, File("target/app-start.png"))
    }
}
