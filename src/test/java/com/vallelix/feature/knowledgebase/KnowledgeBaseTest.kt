package com.vallelix.feature.knowledgebase

import com.vallelix.AppDriver
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The custom pages of "Vallelix Harbour", from the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeBaseTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun menu(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Knowledge base" in driver.screenText(main) }
        return main
    }

    @Test
    fun aCustomPageOfTheMenuOpensOnItsOwn() {
        val main = menu()
        driver.tapMenuItem(main, "Harbour rules")
        val page = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Keep the quay clear at all times." in driver.screenText(page) }
        assertEquals("Harbour rules", page.title)
    }
}
