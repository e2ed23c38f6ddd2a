/*
 * Signs in, picks the first seeded network and taps logout on the terms-of-use dialog, then checks
 * what follows. The app must start the launcher, clear the stored refresh token and network eid,
 * and drop the network from the local database. The server must also stop accepting the old
 * refresh token.
 */
package com.vallelix.usecase

import android.view.View
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LauncherActivity
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logging out (here from the terms-of-use gate) ends the session at the server and forgets it on the device. */
@RunWith(RobolectricTestRunner::class)
class LogOutUseCaseTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun logOutRevokesTheRefreshTokenClearsTheStoredStateAndReturnsToTheLauncher() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        // The token and the eid are read before logout so the server and the database can be
        // checked for them afterwards.
        val refreshToken = main.sharedStorageUtils.refreshToken!!
        val networkEid = main.sharedStorageUtils.networkEid!!

        driver.termsDialog(main).requireDialog().requireViewById<View>(R.id.logoutButton).performClick()

        // The launcher, storage and database checks run right after the click, while the token's
        // revocation on the server is awaited, since that call may finish later.
        assertEquals(LauncherActivity::class.java.name, driver.startedIntent()?.component?.className)
        assertNull(main.sharedStorageUtils.refreshToken)
        assertNull(main.sharedStorageUtils.networkEid)
        assertNull(main.dbHandler.getNetwork(networkEid))
        driver.waitUntil { !driver.server.state().isRefreshTokenValid(refreshToken) }
    }
}
