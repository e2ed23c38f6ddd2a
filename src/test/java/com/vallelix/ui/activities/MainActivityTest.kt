package com.vallelix.ui.activities

import com.vallelix.AppDriver
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's tabs and the intents that open it on one of them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun title(main: MainActivity) = driver.screenText(main).first()

    @Test
    fun theNewsIntentOpensTheNewsTabAndTheTabsSwitchTheTopBar() {
        val main = driver.launch(MainActivity.getIntentForNews(driver.app, "PUBLISHED")) as MainActivity
        driver.waitUntil { title(main) == "News" }

        driver.click(main, "Feed")
        driver.waitUntil { title(main) == "Feed" }

        val inbox = driver.launch(MainActivity.getIntentForInbox(driver.app)) as MainActivity
        driver.waitUntil { title(inbox) == "Chat" }
    }
}
