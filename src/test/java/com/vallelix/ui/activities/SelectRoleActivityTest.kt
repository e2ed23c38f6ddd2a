/*
 * Opens the role picker after sign-in, checks that it lists the network's roles from the server,
 * and checks that the picked role is handed back to the caller. The result is read from
 * Robolectric's shadow of the activity, which records the result code and intent given to
 * setResult even though no real caller is waiting.
 */
package com.vallelix.ui.activities

import android.app.Activity
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picking a role of the network for an integration: the server's roles, one picked and handed back. */
@RunWith(RobolectricTestRunner::class)
class SelectRoleActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun theNetworksRolesAreListedAndThePickedOneIsHandedBack() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        // The picker is launched only after the main screen has loaded, so a network has been
        // picked by then.
        driver.waitUntil { "Feed" in driver.screenText(main) }

        val picker = driver.launch(SelectRoleActivity.getStartIntent(driver.app))
        driver.waitUntil { driver.screenText(picker).containsAll(listOf("Administrators", "Communicators")) }
        driver.click(picker, "Communicators")
        // RESULT_OK confirms that the pick, not a cancel, set the result.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        // The result carries the role's key and its display name as two extras. Comparing them as
        // a pair checks both in one assertion: "communicator" for the key and "Communicators" for
        // the name.
        assertEquals("communicator" to "Communicators",
            result.getStringExtra("SELECT_ROLE_ACTIVITY_RESULT_KEY") to result.getStringExtra("SELECT_ROLE_ACTIVITY_RESULT_NAME"))
    }
}
