/*
 * Checks that a locale-change broadcast sends the device's time zone to the chat part of the stub
 * server, but only once a network is active. The first broadcast comes after sign-in and before
 * network selection, and it must leave no stored zone. The second one, sent with a network chosen,
 * must store the JVM's default zone id for the user in that network.
 */
package com.vallelix.receiver

import android.content.Intent
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A change of the device's locale tells the server the time zone in the active network, and nothing without one. */
@RunWith(RobolectricTestRunner::class)
class LocaleChangeReceiverTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun aLocaleChangeSendsTheTimeZoneForTheActiveNetwork() {
        val crew = driver.server.state().networkEid(SEED_NETWORK)
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        driver.app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        driver.pickNetwork(select, SEED_NETWORK)
        // Picking the network does not send the zone by itself, and the earlier broadcast stored
        // nothing.
        assertNull(driver.server.chat().timezone(SEED_EMAIL, crew))

        driver.app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // Sending is awaited and compared as a zone id string, for example Europe/Paris.
        driver.waitUntil { driver.server.chat().timezone(SEED_EMAIL, crew) == ZoneId.systemDefault().id }
    }
}
