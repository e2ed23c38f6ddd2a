/*
 * Runs event composition end to end: signing in, opening the composer from the feed's compose
 * button, and filling views in ComposeEventActivity. Results are checked in the stub server's
 * state and in a freshly launched EventDetailActivity. The h2400dp qualifier gives the screen
 * 2400dp of height to lay out in. One test covers the happy path with a cover image, one an end
 * date before the start, and one editing an existing event through the detail's options.
 */
package com.vallelix.feature.compose

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vallelix.AppDriver
import com.vallelix.feature.compose.event.ComposeEventActivity
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.stubs.StubComposeEvents
import com.vallelix.stubs.StubEvents
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.toIntent
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Composing an event (ComposeEventActivity) from the Feed tab's compose button, and editing one, in "Vallelix Harbour". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class ComposeEventTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * The seed post's text on the feed shows the main screen has loaded.
     */
    private fun signIn(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Test flight went well, all systems nominal." in driver.screenText(main) }
        return main
    }

    private fun openComposer(main: MainActivity): ComposeEventActivity {
        // click() throws while "Create a post" is absent, so it is retried until the button
        // appears.
        driver.waitUntil { runCatching { driver.click(main, "Create a post") }.isSuccess }
        driver.waitUntil { "Event" in driver.screenText(main) }
        driver.click(main, "Event")
        val composer = driver.next() as ComposeEventActivity
        // Recipient "Everyone" shows that the composer has finished loading.
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        return composer
    }

    /**
     * Shorthand for a view that must exist, typed as TextView.
     */
    private fun Activity.text(id: Int) = requireViewById<TextView>(id)

    /**
     * Robolectric's last dialog created, whether still shown or not.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()

    @Test
    fun anEventWithACoverImageIsPublishedAndOpens() {
        val main = signIn()
        val composer = openComposer(main)

        // The cover image: picked from the device, uploaded, kept with the event.
        composer.text(R.id.coverImageButton).performClick()
        // The image source is chosen from a list dialog: entry 1 is clicked through its adapter
        // view, and it must start an ACTION_GET_CONTENT pick.
        driver.waitUntil { latestDialog()?.isShowing == true }
        (latestDialog() as AlertDialog).listView.let { it.performItemClick(it.adapter.getView(1, null, it), 1, 1) }
        val pick = driver.startedIntent()!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // A 40×20 PNG is written to the cache and returned as the pick result, as a file Uri.
        val image = File(composer.cacheDir, "quay.png").apply { ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", this) }
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The cover image view becoming visible shows the pick was accepted.
        driver.waitUntil { composer.requireViewById<android.view.View>(R.id.coverImageView).visibility == android.view.View.VISIBLE }

        composer.requireViewById<EditText>(R.id.titleEditText).setText("Harbour barbecue")
        composer.requireViewById<EditText>(R.id.locationEditText).setText("South quay")
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        composer.text(R.id.sendButton).performClick()
        // The composer finishing signals that publishing succeeded.
        driver.waitUntil { composer.isFinishing }

        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // The server must have stored a cover image with a .png name; the !! fails when none was
        // kept.
        assertTrue(StubComposeEvents.coverImageName(driver.server.state(), harbour, "Harbour barbecue")!!.endsWith(".png"))
        driver.waitUntil { "Harbour barbecue" in driver.screenText(main) }
        // The event's eid is read from server state, and its detail is opened directly.
        val detail = driver.launch(EventDetailActivity.getIntent(driver.app, StubEvents.of(driver.server.state()).eid("Harbour barbecue")))
        driver.waitUntil { "South quay" in driver.screenText(detail) }
    }

    @Test
    fun anEventEndingBeforeItStartsIsRefusedWithAMessage() {
        val composer = openComposer(signIn())
        composer.requireViewById<EditText>(R.id.titleEditText).setText("Backwards")
        // The end a day before the start.
        composer.text(R.id.endDateTextView).performClick()
        // Waits for the date picker the end-date view opens.
        driver.waitUntil { latestDialog() is DatePickerDialog && latestDialog()!!.isShowing }
        val picker = latestDialog() as DatePickerDialog
        val end = picker.datePicker
        // Moves the picker's date back one day before confirming it.
        picker.updateDate(end.year, end.month, end.dayOfMonth - 1)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        // Sending is allowed; the refusal comes after submitting.
        composer.text(R.id.sendButton).performClick()

        // The refusal shows as the generic error, and the composer stays open with send enabled
        // again.
        driver.waitUntil { "Something went wrong. Please try again." in driver.screenText(composer) }
        assertFalse(composer.isFinishing)
        assertTrue(composer.text(R.id.sendButton).isEnabled)
    }

    @Test
    fun theOrganiserEditsTheirEvent() {
        signIn()
        val events = StubEvents.of(driver.server.state())
        // The options sheet's edit, once confirmed, leads to the event's composer, filled in.
        val detail = driver.launch(EventDetailActivity.getIntent(driver.app, events.eid("Harbour clean-up")))
        // The seed event's location shows that the detail has loaded.
        driver.waitUntil { "North pier" in driver.screenText(detail) }
        driver.click(detail, "More options")
        driver.waitUntil { "Edit event" in driver.screenText(detail) }
        driver.click(detail, "Edit event")
        driver.waitUntil { "Continue" in driver.screenText(detail) }
        // Editing asks for confirmation first, and only Continue opens the composer.
        driver.click(detail, "Continue")
        val composer = driver.next() as ComposeEventActivity
        // Waits until the composer is filled from the event and ready to send.
        driver.waitUntil { composer.text(R.id.titleEditText).text.toString() == "Harbour clean-up" && composer.text(R.id.sendButton).isEnabled }
        assertEquals("North pier", composer.text(R.id.locationEditText).text.toString())

        composer.requireViewById<EditText>(R.id.locationEditText).setText("South pier")
        composer.text(R.id.sendButton).performClick()
        driver.waitUntil { composer.isFinishing }
        // A new detail screen shows the location the server now holds.
        val edited = driver.launch(EventDetailActivity.getIntent(driver.app, events.eid("Harbour clean-up")))
        driver.waitUntil { "South pier" in driver.screenText(edited) }
    }
}
