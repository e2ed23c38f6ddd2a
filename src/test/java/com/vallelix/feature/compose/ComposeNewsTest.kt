/*
 * Drives the news composer end to end through AppDriver. signIn lands on the second seed network.
 * openComposer goes through the Feed's create menu to ComposeNewsActivity and waits for the
 * default audience. Each test then fills the form, sends, and checks both the server state
 * (through the Stub helpers) and what the News tab or the detail screen shows. Pickers and the
 * camera are answered by hand with receiveResult on the composer, using the intent the driver
 * recorded as started, so the order is always click, pick, then hand back the result.
 */
package com.vallelix.feature.compose

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.vallelix.AppDriver
import com.vallelix.feature.compose.news.ComposeNewsActivity
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.stubs.StubComposeNews
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubUploads
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.IntentFactory
import com.vallelix.ui.navigation.NavigateToEdit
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

/** Composing news (ComposeNewsActivity) from the Feed tab's compose button, and editing it, in "Vallelix Harbour". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class ComposeNewsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppDriver,
     * started in start and stopped in stop.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Signs in with the seed account and picks the second seed network. The wait on a known feed
     * post makes sure the timeline has loaded before a test clicks anything on the main screen.
     */
    private fun signIn(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Test flight went well, all systems nominal." in driver.screenText(main) }
        return main
    }

    private fun openComposer(main: MainActivity): ComposeNewsActivity {
        // The create button may not be clickable straight after the feed shows, so the click is
        // retried until it no longer throws.
        driver.waitUntil { runCatching { driver.click(main, "Create a post") }.isSuccess }
        // The create menu opens as its own step, so its News entry is clicked only once its text
        // is on screen.
        driver.waitUntil { "News" in driver.screenText(main) }
        driver.click(main, "News")
        // driver.next() hands back the activity the click started, and the cast fails at once if
        // another screen opened.
        val composer = driver.next() as ComposeNewsActivity
        // Everyone as the recipient shows the composer has loaded its default audience before the
        // test fills it in.
        driver.waitUntil { composer.text(R.id.recipientTextView).text.toString() == "Everyone" }
        return composer
    }

    /**
     * Typed as TextView so buttons, labels and fields all fit; requireViewById throws if the id is
     * not in the layout.
     */
    private fun Activity.text(id: Int) = requireViewById<TextView>(id)

    private fun ComposeNewsActivity.write(title: String, body: String) {
        requireViewById<EditText>(R.id.titleEditText).setText(title)
        requireViewById<EditText>(R.id.bodyEditText).setText(body)
    }

    /**
     * ShadowDialog returns the dialog shown most recently, or null before any, so callers check
     * for null and for isShowing.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /** Picks the item at [position] of the menu dialog shown. */
    private fun pickFromMenu(position: Int) {
        // The menu may show only after the click is processed, hence the wait before the cast.
        // performItemClick needs a row view, so the adapter builds the one for that position, and
        // the position doubles as the item id.
        driver.waitUntil { latestDialog()?.isShowing == true }
        (latestDialog() as AlertDialog).listView.let { it.performItemClick(it.adapter.getView(position, null, it), position, 1) }
    }

    /** Picks [option] of the composer's attach menu and hands back [file] as the picked one. */
    private fun attach(composer: ComposeNewsActivity, option: Int, file: File) {
        composer.text(R.id.attachMediaButton).performClick()
        pickFromMenu(option)
        // The result is handed back on the intent the composer started for the pick, carrying the
        // file's Uri as the picked item's data.
        shadowOf(composer).receiveResult(driver.startedIntent()!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * The harbour network's id in the server state, needed to look posts up there.
     */
    private fun harbour() = driver.server.state().networkEid(SEED_NETWORK_2)

    @Test
    fun aNewsItemWithACoverImageIsPublishedAndShowsInTheNewsTabAndItsDetail() {
        val main = signIn()
        val composer = openComposer(main)

        // Item 0 of the cover menu must be the camera here, since the next step reads EXTRA_OUTPUT
        // from the intent it started.
        composer.text(R.id.coverImageButton).performClick()
        pickFromMenu(0)
        // The camera writes the photo into the capture file it was handed.
        val camera = driver.startedIntent()!!
        // A 40 by 20 PNG is written through the content resolver into the EXTRA_OUTPUT Uri, so the
        // composer finds a real image where it asked for one.
        composer.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", it)
        }
        // RESULT_OK with null data, because a capture reports through the output file rather than
        // through the result intent.
        shadowOf(composer).receiveResult(camera, Activity.RESULT_OK, null)
        driver.waitUntil { composer.requireViewById<View>(R.id.coverImageView).visibility == View.VISIBLE }

        composer.write("Quay reopens", "The south quay is open again from Monday.")
        // Waiting for send to enable avoids clicking before the composer has taken in the title
        // and body.
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        composer.text(R.id.sendButton).performClick()
        // isFinishing marks a completed send; when the server refuses, the composer stays open, as
        // the last test shows.
        driver.waitUntil { composer.isFinishing }

        // The stored cover's name is expected to end in .jpg although the capture was written as
        // PNG.
        assertTrue(StubComposeNews.coverImageName(driver.server.state(), harbour(), "Quay reopens")!!.endsWith(".jpg"))
        driver.click(main, "News")
        driver.waitUntil { "Quay reopens" in driver.screenText(main) }
        // The post is found in the server state by text from its body, then its detail is launched
        // directly through IntentFactory rather than from the list.
        val eid = StubInteractions.postEid(driver.server.state(), harbour(), "The south quay")
        val detail = driver.launch(IntentFactory.news(driver.app, eid))
        driver.waitUntil { "The south quay is open again from Monday." in driver.screenText(detail) }
    }

    @Test
    fun aNewsItemWithAnImageAndAFileIsPublishedAndItsDetailShowsThem() {
        val main = signIn()
        val composer = openComposer(main)
        // Menu position 1 takes the image and position 3 the file; each file is written into
        // cacheDir first so its Uri points at real content.
        attach(composer, 1, File(composer.cacheDir, "berth.png").apply { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", this) })
        attach(composer, 3, File(composer.cacheDir, "harbour-plan.txt").apply { writeText("Berth 4") })
        // Both names on screen show both attachments were taken in before the send.
        driver.waitUntil { driver.screenText(composer).containsAll(listOf("berth.png", "harbour-plan.txt")) }
        composer.write("Berth plan", "Berth 4 is ours from Friday.")
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        composer.text(R.id.sendButton).performClick()
        driver.waitUntil { composer.isFinishing }

        val eid = StubInteractions.postEid(driver.server.state(), harbour(), "Berth 4 is ours")
        // Sorted, so only the set of names counts and not the order the uploads finished in.
        assertEquals(listOf("berth.png", "harbour-plan.txt"), StubUploads.of(driver.server.state()).attachmentNames(eid).sorted())
        val detail = driver.launch(IntentFactory.news(driver.app, eid))
        driver.waitUntil { "harbour-plan.txt" in driver.screenText(detail) }
    }

    @Test
    fun aNewsItemScheduledForTomorrowShowsInTheScheduledNewsOnly() {
        val main = signIn()
        val composer = openComposer(main)
        composer.write("Crane inspection", "The cranes are inspected on Thursday.")
        // Turning scheduling on shows the publish date with a default value, which is kept as now
        // so the change can be detected.
        composer.text(R.id.scheduleSwitch).performClick()
        fun publishAt() = composer.text(R.id.publishDateTextView).text.toString()
        driver.waitUntil { composer.text(R.id.publishDateTextView).isShown && publishAt().isNotEmpty() }
        val now = publishAt()
        composer.text(R.id.publishDateTextView).performClick()
        // The check covers type and showing, because latestDialog may still be an earlier dialog
        // while the date picker opens.
        driver.waitUntil { latestDialog() is DatePickerDialog && latestDialog()!!.isShowing }
        val date = latestDialog() as DatePickerDialog
        // Sets the date to one day after the picker's current date.
        date.datePicker.let { date.updateDate(it.year, it.month, it.dayOfMonth + 1) }
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // A TimePickerDialog follows the date; accepting it unchanged keeps the current time on
        // the next day.
        driver.waitUntil { latestDialog() is TimePickerDialog && latestDialog()!!.isShowing }
        (latestDialog() as TimePickerDialog).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
        // Waits until the label differs from the default and send is enabled again.
        driver.waitUntil { publishAt() != now && composer.text(R.id.sendButton).isEnabled }
        // Kept so it can be compared with what the editor shows later.
        val tomorrow = publishAt()
        composer.text(R.id.sendButton).performClick()
        driver.waitUntil { composer.isFinishing }

        driver.click(main, "News")
        // The published seed item shows the News list has loaded, so the missing scheduled title
        // is a real absence and not a slow load.
        driver.waitUntil { "New safety briefing for everyone" in driver.screenText(main) }
        assertFalse("Crane inspection" in driver.screenText(main))
        // SCHEDULED opens a new MainActivity on the scheduled news list.
        main.startActivity(MainActivity.getIntentForNews(main, "SCHEDULED"))
        val scheduled = driver.next() as MainActivity
        driver.waitUntil { driver.screenText(scheduled).containsAll(listOf("The year in review", "Crane inspection")) }
        // Edited, it opens scheduled, at its date.
        val eid = StubInteractions.postEid(driver.server.state(), harbour(), "The cranes are inspected")
        // NavigateToEdit builds the edit intent; toIntent may return null, which the !! turns into
        // an immediate failure.
        val edit = driver.launch(NavigateToEdit(MessageModel.Type.NEWS, eid).toIntent(scheduled)!!) as ComposeNewsActivity
        // The same label text as when it was scheduled shows the stored date came back unchanged.
        driver.waitUntil { edit.text(R.id.publishDateTextView).isShown && edit.text(R.id.publishDateTextView).text.toString() == tomorrow }
        assertTrue((edit.text(R.id.scheduleSwitch) as SwitchCompat).isChecked)
    }

    @Test
    fun theAuthorEditsTheirNewsItemFromItsOptionsSheet() {
        signIn()
        // A seed news item found by body text; its title is checked once the composer loads.
        val eid = StubInteractions.postEid(driver.server.state(), harbour(), "Please read the updated safety briefing")
        val detail = driver.launch(IntentFactory.news(driver.app, eid))
        // The options item shows only once the detail has loaded, so the click waits for it to be
        // visible.
        driver.waitUntil { shadowOf(detail).optionsMenu?.findItem(R.id.action_options)?.isVisible == true }
        shadowOf(detail).clickMenuItem(R.id.action_options)
        driver.waitUntil { "Edit news item" in driver.screenText(detail) }
        driver.click(detail, "Edit news item")
        // Editing asks for confirmation first, and Continue opens the composer.
        driver.waitUntil { "Continue" in driver.screenText(detail) }
        driver.click(detail, "Continue")
        val composer = driver.next() as ComposeNewsActivity
        driver.waitUntil { composer.text(R.id.titleEditText).text.toString() == "New safety briefing for everyone" }

        // Cleared first, so that the send waits on the draft holding the new title (a save races a send).
        composer.requireViewById<EditText>(R.id.titleEditText).setText(" ")
        // Send disabled shows the blank title has reached the draft.
        driver.waitUntil { !composer.text(R.id.sendButton).isEnabled }
        composer.requireViewById<EditText>(R.id.titleEditText).setText("Safety briefing, second edition")
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        composer.text(R.id.sendButton).performClick()
        driver.waitUntil { composer.isFinishing }
        // Launching the detail again reads the item from the server rather than from the closed
        // composer.
        val edited = driver.launch(IntentFactory.news(driver.app, eid))
        driver.waitUntil { "Safety briefing, second edition" in driver.screenText(edited) }
    }

    @Test
    fun aNewsItemNeedsATitleAndASaveTheServerRefusesShowsTheError() {
        val main = signIn()
        val eid = StubInteractions.postEid(driver.server.state(), harbour(), "Please read the updated safety briefing")
        // Opens the editor directly from the edit intent, skipping the options sheet.
        val composer = driver.launch(NavigateToEdit(MessageModel.Type.NEWS, eid).toIntent(main)!!) as ComposeNewsActivity
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        composer.requireViewById<EditText>(R.id.titleEditText).setText(" ")
        // Blanking the title and waiting for send to disable makes the later enable a sure sign
        // that the new title reached the draft.
        driver.waitUntil { !composer.text(R.id.sendButton).isEnabled }

        // Deleted meanwhile: the save is refused and the composer stays, ready to try again.
        StubInteractions.of(driver.server.state()).delete(eid)
        composer.requireViewById<EditText>(R.id.titleEditText).setText("Safety briefing")
        driver.waitUntil { composer.text(R.id.sendButton).isEnabled }
        composer.text(R.id.sendButton).performClick()
        // The error shows inside the composer itself, which stays open with send enabled for
        // another try.
        driver.waitUntil { "Something went wrong. Please try again." in driver.screenText(composer) }
        assertFalse(composer.isFinishing)
        assertTrue(composer.text(R.id.sendButton).isEnabled)
    }
}
