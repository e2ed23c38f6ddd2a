/*
 * Exercises the update composer, ComposeMessageActivity, through AppDriver. openComposer opens it
 * fresh from the Feed's create menu, and openEditor opens it on an existing update through
 * NavigateToEdit. The tests cover the audience picker, back with unsaved text, markdown from
 * spans, gallery, camera and file attachments, a refused upload, mentions and link previews.
 * Pickers are answered by handing the composer a result for the intent it last started, so each
 * attach clicks first and answers second. Outcomes are checked on screen and in the server state,
 * with posts found by their text.
 */
package com.vallelix.feature.compose

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.text.Spannable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.vallelix.AppDriver
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.stubs.StubCompose
import com.vallelix.stubs.StubComposeText
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubTimeline
import com.vallelix.stubs.StubUploads
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.toIntent
import io.noties.markwon.core.spans.StrongEmphasisSpan
import java.io.File
import java.io.OutputStream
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
import org.robolectric.shadows.ShadowToast

/** Composing an update (ComposeMessageActivity) from the Feed tab's compose button, against "Vallelix Harbour". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class ComposeUpdateTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppDriver.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Does not wait for the audience; tests that need it wait for Everyone themselves.
     */
    private fun openComposer(): Pair<MainActivity, ComposeMessageActivity> {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Test flight went well, all systems nominal." in driver.screenText(main) }
        driver.waitUntil { runCatching { driver.click(main, "Create a post") }.isSuccess }
        driver.waitUntil { "Update" in driver.screenText(main) }
        driver.click(main, "Update")
        // The cast applies to driver.next() alone, since as binds tighter than the infix to.
        return main to driver.next() as ComposeMessageActivity
    }

    /**
     * An extension on any Activity that returns the send button.
     */
    private fun Activity.send() = requireViewById<TextView>(R.id.sendButton)

    @Test
    fun anUpdateToAGroupIsPostedAndShowsInTheTimeline() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // A public group with the user as a member, so the audience picker offers it next to the
        // network.
        StubPeople.of(state).addGroupMember(StubPeople.of(state).addGroup(harbour, "Deck crew", "public", null, null), SEED_EMAIL, false)
        val (main, composer) = openComposer()
        // Addressed to the network's timeline it was opened from; nothing to post yet.
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        // Send stays disabled while the body is empty.
        assertFalse(composer.send().isEnabled)

        // The audience: the network or a group of the user's.
        composer.requireViewById<TextView>(R.id.recipientTextView).performClick()
        // The picker is launched by hand from the intent the composer started, and its result is
        // later handed back with receiveResult.
        val pick = driver.startedIntent()!!
        val groups = driver.launch(pick) as GroupSelectionActivity
        driver.waitUntil { driver.screenText(groups).containsAll(listOf("Everyone", "Deck crew")) }
        driver.click(groups, "Deck crew")
        // Copies the picker's result code and data onto the composer's result for that pick.
        shadowOf(composer).receiveResult(pick, shadowOf(groups).resultCode, shadowOf(groups).resultIntent)
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Deck crew" }

        composer.requireViewById<EditText>(R.id.bodyEditText).setText("Nets mended, ready for Friday.")
        driver.waitUntil { composer.send().isEnabled }
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }

        // The timeline shows it as the server holds it, to the group.
        driver.waitUntil { "Nets mended, ready for Friday." in driver.screenText(main) }
        // Checks that the server, not only the screen, records the group as the recipient.
        assertEquals("Deck crew", StubCompose.recipientName(state, harbour, "Nets mended, ready for Friday."))
    }

    @Test
    fun leavingWithTextAsksFirstAndDiscardingPostsNothing() {
        val (_, composer) = openComposer()
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        composer.requireViewById<EditText>(R.id.bodyEditText).setText("Half a thought")
        // Waiting for send to enable confirms the text reached the composer before back is
        // pressed.
        driver.waitUntil { composer.send().isEnabled }

        // Back goes through the dispatcher, so the composer's registered callback gets to ask.
        composer.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { "Discard your changes?" in driver.screenText(composer) }
        // The negative button keeps the composer open with its text.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(composer.isFinishing)

        composer.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { "Discard your changes?" in driver.screenText(composer) }
        // The positive button discards, and the composer finishes.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        driver.waitUntil { composer.isFinishing }
    }

    /**
     * Clicks a button of the latest dialog, chosen by its AlertDialog constant.
     */
    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    /** Ada's update "Nets mended", opened in its composer as the options sheet's edit does. */
    private fun openEditor(): Triple<MainActivity, ComposeMessageActivity, String> {
        val state = driver.server.state()
        // The update is put in the server state before sign-in, so the timeline holds it once
        // loaded.
        val eid = StubTimeline.post(state, state.networkEid(SEED_NETWORK_2), SEED_EMAIL, "update", null, "Nets mended")
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Nets mended" in driver.screenText(main) }
        // The body filled with the stored text shows the draft has loaded.
        val composer = driver.launch(NavigateToEdit(MessageModel.Type.UPDATE, eid).toIntent(main)!!) as ComposeMessageActivity
        driver.waitUntil { composer.requireViewById<EditText>(R.id.bodyEditText).text.toString() == "Nets mended" }
        return Triple(main, composer, eid)
    }

    @Test
    fun anUpdateEditedFromItsOptionsIsSavedWithItsMarkdown() {
        val (main, composer) = openEditor()
        val body = composer.requireViewById<EditText>(R.id.bodyEditText)
        // When editing, the send button reads Save.
        assertEquals("Save", composer.send().text.toString())
        body.text!!.append(" and tarred")
        // Bold on the first four characters, "Nets"; the timeline check expects them saved as
        // **Nets** markdown.
        body.text!!.setSpan(StrongEmphasisSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        driver.waitUntil { composer.send().isEnabled }
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }

        driver.waitUntil { "**Nets** mended and tarred" in driver.screenText(main) }
    }

    /** Taps [button] of the composer's bar and hands back [file] as the picked one. */
    private fun attach(composer: ComposeMessageActivity, button: Int, file: File) {
        composer.requireViewById<View>(button).performClick()
        shadowOf(composer).receiveResult(driver.startedIntent()!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Writes an 8 by 6 PNG; use closes the stream even if compress throws.
     */
    private fun writeImage(out: OutputStream) = out.use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

    @Test
    fun anEditAddsAnImageThatTheServerKeeps() {
        val (_, composer, eid) = openEditor()
        attach(composer, R.id.galleryImageButton, File(composer.cacheDir, "berth.png").apply { writeImage(outputStream()) })
        // The name on screen together with send enabled shows the upload finished before saving.
        driver.waitUntil { "berth.png" in driver.screenText(composer) && composer.send().isEnabled }
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }
        // The server's attachment list for the edited post, looked up by its id.
        assertEquals(listOf("berth.png"), StubUploads.of(driver.server.state()).attachmentNames(eid))
    }

    @Test
    fun aPhotoTakenWithTheCameraIsPostedWithTheUpdate() {
        val (_, composer) = openComposer()
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        composer.requireViewById<View>(R.id.cameraImageButton).performClick()
        // The camera writes the photo into the capture file it was handed.
        val camera = driver.startedIntent()!!
        // The capture Uri comes from EXTRA_OUTPUT of the started camera intent, and the image is
        // written there before the result is handed back.
        writeImage(composer.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!)
        shadowOf(composer).receiveResult(camera, Activity.RESULT_OK, null)
        // Send enables from the photo alone, before any body text.
        driver.waitUntil { composer.send().isEnabled }
        composer.requireViewById<EditText>(R.id.bodyEditText).setText("From the quay")
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }
        val state = driver.server.state()
        val names = StubUploads.of(state).attachmentNames(StubInteractions.postEid(state, state.networkEid(SEED_NETWORK_2), "From the quay"))
        // Exactly one attachment, whose name starts with IMG_ rather than a name the test chose.
        assertTrue(names.single().startsWith("IMG_"))
    }

    @Test
    fun anUpdateWithAnImageAndAFileIsPostedAndShowsThem() {
        val (main, composer) = openComposer()
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        attach(composer, R.id.galleryImageButton, File(composer.cacheDir, "berth.png").apply { writeImage(outputStream()) })
        attach(composer, R.id.attachmentImageButton, File(composer.cacheDir, "harbour-plan.txt").apply { writeText("Berth 4") })
        // Uploaded as they are picked: then the update may be posted.
        driver.waitUntil { driver.screenText(composer).containsAll(listOf("berth.png", "harbour-plan.txt")) && composer.send().isEnabled }
        composer.requireViewById<EditText>(R.id.bodyEditText).setText("Plan for Friday")
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }

        val eid = StubInteractions.postEid(driver.server.state(), driver.server.state().networkEid(SEED_NETWORK_2), "Plan for Friday")
        // Sorted, so the order the uploads finished in does not matter.
        assertEquals(listOf("berth.png", "harbour-plan.txt"), StubUploads.of(driver.server.state()).attachmentNames(eid).sorted())
        driver.waitUntil { "Plan for Friday" in driver.screenText(main) }
        // Opens the detail by clicking the timeline row rather than launching it directly.
        driver.click(main, "Plan for Friday")
        val update = driver.next() as UpdateDetailActivity
        driver.waitUntil { "harbour-plan.txt" in driver.screenText(update) }
    }

    @Test
    fun aRefusedUploadSaysSoAndLeavesTheDraft() {
        val (_, composer) = openComposer()
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        // An empty file: the toast, the missing name and the disabled send show nothing was
        // attached.
        attach(composer, R.id.attachmentImageButton, File(composer.cacheDir, "empty.txt").apply { writeText("") })
        driver.waitUntil { ShadowToast.getTextOfLatestToast() == "Couldn't upload empty.txt" }
        assertFalse("empty.txt" in driver.screenText(composer))
        assertFalse(composer.send().isEnabled)
    }

    @Test
    fun anUpdateMentionsAColleagueAndPreviewsItsLink() {
        val (main, composer) = openComposer()
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        val body = composer.requireViewById<EditText>(R.id.bodyEditText)
        // The trailing space ends the last word, so the mention is added after it.
        body.setText("Tides: https://harbour.vallelix.test/tides thanks ")
        // The preview's title appears in the composer once the link has been looked up.
        driver.waitUntil { "Tide tables" in driver.screenText(composer) }
        // "@" and a name offer the colleagues it matches; the one picked takes their place.
        body.setSelection(body.length())
        // The mention button starts a mention at the cursor, and the appended Marg then filters
        // the suggestions.
        composer.requireViewById<View>(R.id.mentionImageButton).performClick()
        body.text!!.append("Marg")
        val suggestions = composer.requireViewById<RecyclerView>(R.id.userSuggestionsRecyclerView)
        // Searches only the rows currently laid out; it is a function so each call looks again as
        // the list changes.
        fun margaret() = (0 until suggestions.childCount).map { suggestions.getChildAt(it) as TextView }.find { it.text == "Margaret Hamilton" }
        driver.waitUntil { suggestions.isShown && margaret() != null }
        margaret()!!.performClick()
        // The picked name replaces the typed query, so the body ends with "thanks " followed by
        // the full name.
        driver.waitUntil { body.text.toString().endsWith("thanks Margaret Hamilton") && composer.send().isEnabled }
        composer.send().performClick()
        driver.waitUntil { composer.isFinishing }

        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        val eid = StubInteractions.postEid(state, harbour, "Tides:")
        // Exactly one mention, of the colleague's profile in this network.
        assertEquals(listOf(StubPeople.of(state).profileEid(SEED_COLLEAGUE_EMAIL, harbour)), StubComposeText.of(state).mentionedEids(eid))
        driver.waitUntil { driver.screenText(main).any { it.startsWith("Tides:") } }
        // Clicks whichever screen text starts with "Tides:", since the row's full text is not
        // fixed here.
        driver.click(main, driver.screenText(main).first { it.startsWith("Tides:") })
        val update = driver.next() as UpdateDetailActivity
        driver.waitUntil { "Tide tables" in driver.screenText(update) }
    }

    @Test
    fun aLinkWithoutAPreviewSaysSo() {
        val (_, composer) = openComposer()
        driver.waitUntil { composer.requireViewById<TextView>(R.id.recipientTextView).text.toString() == "Everyone" }
        composer.requireViewById<EditText>(R.id.bodyEditText).setText("See https://nowhere.vallelix.test/page")
        // A failed preview shows the general error text and hides the preview layout.
        driver.waitUntil { composer.getString(R.string.GENERAL_ERROR_DESCRIPTION) in driver.screenText(composer) }
        assertFalse(composer.requireViewById<View>(R.id.linkPreviewLayout).isShown)
    }
}
