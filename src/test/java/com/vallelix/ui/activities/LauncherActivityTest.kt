/*
 * Launches the launcher three times, changing only shared storage between launches, and reads the
 * class of the activity it starts each time. No tokens leads to login, tokens alone lead to
 * network selection, and tokens plus a stored network lead to the main screen. Storage written
 * through the first launcher carries over to the later launches.
 */
package com.vallelix.ui.activities

import android.content.Intent
import com.vallelix.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the launcher sends a user, signed out, signed in without a network, and with one. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    private val driver = AppDriver()

    private fun launchAndFollow(): Pair<LauncherActivity, String?> {
        val launcher = driver.launch(Intent(driver.app, LauncherActivity::class.java)) as LauncherActivity
        // Pairs the launcher with the class name of the intent it started, or null if it started
        // none.
        return launcher to driver.startedIntent()?.component?.className
    }

    @Test
    fun theLauncherRoutesBySignInAndNetwork() {
        val (launcher, signedOut) = launchAndFollow()
        assertEquals(LoginActivity::class.java.name, signedOut)

        launcher.sharedStorageUtils.storeTokens("access", "refresh", 3600)
        assertEquals(SelectNetworkActivity::class.java.name, launchAndFollow().second)

        launcher.sharedStorageUtils.storeNetworkEid("network")
        assertEquals(MainActivity::class.java.name, launchAndFollow().second)
    }
}
