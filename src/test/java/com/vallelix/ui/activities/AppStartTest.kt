package com.vallelix.ui.activities

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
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
    private val email = System.getProperty("vallelix.email", SEED_EMAIL)
    private val password = System.getProperty("vallelix.password", SEED_PASSWORD)
    private val network = System.getProperty("vallelix.network", SEED_NETWORK)

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun show(activity: Activity) =
        println("== ${activity.javaClass.simpleName} ==\n" + driver.screenText(activity).joinToString("\n") { "  $it" })

    @Test
    fun aSignedOutUserSignsInPicksTheNetworkAcceptsItsTermsAndLandsOnTheMainScreen() {
        driver.launch(Intent(driver.app, LauncherActivity::class.java))
        val login = driver.next() as LoginActivity
        login.requireViewById<EditText>(R.id.emailEditText).setText(email)
        login.requireViewById<android.view.View>(R.id.loginButton).performClick()
        driver.waitUntil { login.requireViewById<android.view.View>(R.id.passwordTextInputLayout).isShown }
        login.requireViewById<EditText>(R.id.passwordEditText).setText(password)
        show(login)
        login.requireViewById<android.view.View>(R.id.loginButton).performClick()

        driver.next() as LauncherActivity
        val select = driver.next() as SelectNetworkActivity
        val list = select.requireViewById<RecyclerView>(R.id.networkRecyclerView)
        driver.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        show(select)
        val row = (0 until list.childCount).map(list::getChildAt)
            .first { (it.requireViewById<android.widget.TextView>(R.id.network_name)).text == network }
        row.performClick()

        val main = driver.next() as MainActivity
        val networkEid = driver.server.state().networkEid(network)
        assertEquals(networkEid, main.sharedStorageUtils.networkEid)
        if (driver.server.state().isTermsPending(email, networkEid)) {
            var terms: TosDialogFragment? = null
            driver.waitUntil { (main.supportFragmentManager.findFragmentByTag(TosDialogFragment.TAG) as TosDialogFragment?).also { terms = it } != null }
            val accept = terms!!.requireDialog().requireViewById<CheckBox>(R.id.acceptCheckBox)
            driver.waitUntil { accept.isEnabled }
            show(main)
            accept.isChecked = true
            terms!!.requireDialog().requireViewById<android.view.View>(R.id.continueButton).performClick()
            driver.waitUntil { main.supportFragmentManager.findFragmentByTag(TosDialogFragment.TAG) == null }
            assertFalse(driver.server.state().isTermsPending(email, networkEid))
        }
        driver.waitUntil { "Feed" in driver.screenText(main) }
        show(main)
        driver.screenshot(main, File("target/app-start.png"))
    }
}
