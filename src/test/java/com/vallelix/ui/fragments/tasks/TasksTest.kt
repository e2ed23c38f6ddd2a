/*
 * Drives the tasks screen of the second seeded network, opened from the more menu, and checks each
 * action against the stub server's stored state. It covers listing, completing, deleting, undoing,
 * details, comments, composing for a group with an attachment, editing, duplicating, sort and
 * filter, tag picking, a task push and a refused completion. Helpers find rows across both pager
 * pages by laying out each RecyclerView by hand, reach the toolbar menu by walking the view tree,
 * and press the snackbar's undo action. When a test opens another activity for a result, it feeds
 * that result back to the tasks activity by hand with receiveResult.
 */
package com.vallelix.ui.fragments.tasks

import android.app.NotificationManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import com.vallelix.stubs.StubUploads
import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.vallelix.controller.push.FirebaseMessagingService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.widget.CheckBox
import android.widget.EditText
import com.vallelix.stubs.StubInteractions
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.vallelix.AppDriver
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubTasks
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import android.content.DialogInterface
import android.view.Menu
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import android.widget.Button
import android.widget.ListView
import com.vallelix.feature.tasks.assignees.TaskAssigneesListActivity
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import org.junit.Assert.assertTrue

/** The tasks screen, opened from the more menu: my tasks and others' tasks, completing and deleting one, undone. */
@RunWith(RobolectricTestRunner::class)
class TasksTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun tasksScreen(): MoreMenuNavigationActivity {
        // Same sign-in route as the other screens, ending on the more-menu activity that hosts the
        // task lists. Every tap first waits for its target to be on screen.
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Tasks" in driver.screenText(main) }
        driver.tapMenuItem(main, "Tasks")
        return driver.next() as MoreMenuNavigationActivity
    }

    /** The row of the lists (both pages) that has [title]. */
    private fun row(activity: MoreMenuNavigationActivity, title: String): View? {
        // ViewPager keeps neighbouring pages as children too, so scanning every child covers both
        // lists and not only the shown one.
        val pager = activity.requireViewById<ViewPager>(R.id.viewPager)
        // Returns the first bound row whose title equals title exactly, or null. The tests read
        // null as the task being gone from both lists.
        return (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<RecyclerView>(R.id.tasksRecyclerView) }
            .flatMap { list ->
                list.measure(0, 0)
                // Measuring and laying out by hand at a fixed size makes the RecyclerView attach
                // rows for its current data before they are read. Only rows that fit inside that
                // area are seen.
                list.layout(0, 0, 1080, 1920)
                (0 until list.childCount).map(list::getChildAt)
            }
            .firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text == title }
    }

    /** Opens the task [title] of the lists' shown page on its detail screen. */
    private fun openTask(tasks: MoreMenuNavigationActivity, title: String) {
        // The lists load asynchronously, so the row is awaited first. The click then goes to a
        // freshly found row.
        driver.waitUntil { row(tasks, title) != null }
        row(tasks, title)!!.performClick()
        // The helper is done only when the detail screen shows the same title, both in its title
        // view and in the screen text.
        driver.waitUntil { tasks.findViewById<TextView>(R.id.taskTitleTextView)?.text == title && title in driver.screenText(tasks) }
    }

    private fun toolbarMenu(activity: MoreMenuNavigationActivity): Menu {
        // Returns the first Toolbar met depth-first, checking a view before its children.
        fun find(v: View): Toolbar? = v as? Toolbar ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! fails the test when the window holds no Toolbar.
        return find(activity.window.decorView)!!.menu
    }

    private fun undo(activity: MoreMenuNavigationActivity, message: String) {
        driver.waitUntil { message in driver.screenText(activity) }
        // Clicks the Material snackbar's action view, found by the library's id once the message
        // is showing.
        activity.requireViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
    }

    @Test
    fun myTasksAndOthersTasksShowAndATaskIsCompletedAndDeletedWithUndo() {
        val tasks = tasksScreen()
        // Handle on the stub server's task store. The checks below read it directly to prove that
        // each change reached the server.
        val server = StubTasks.of(driver.server.state())
        driver.waitUntil {
            row(tasks, "Check the mooring lines") != null &&
                listOf("My tasks (2)", "Tasks", "Order new life jackets", "Other tasks (1)").all { it in driver.screenText(tasks) }
        }
        // The completed bollards task stays hidden because the lists start with the not-completed
        // status filter.
        assertFalse("Paint the bollards" in driver.screenText(tasks))

        row(tasks, "Check the mooring lines")!!.requireViewById<CheckBox>(R.id.completedCheckBox).performClick()
        // Ticking the row's checkbox completes the task for the user on the server, and the row
        // then leaves the not-completed list.
        driver.waitUntil { server.isCompleted("Check the mooring lines", SEED_EMAIL) && row(tasks, "Check the mooring lines") == null }
        undo(tasks, "Task completed")
        // Undo must both reopen the task on the server and bring its row back.
        driver.waitUntil { !server.isCompleted("Check the mooring lines", SEED_EMAIL) && row(tasks, "Check the mooring lines") != null }

        // Page 1 holds the tasks the user gave to others.
        tasks.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        driver.waitUntil { row(tasks, "Update the crane schedule") != null }
        row(tasks, "Update the crane schedule")!!.performLongClick()
        // On a task the user gave, the popup's first item is the delete action.
        ShadowPopupMenu.getLatestPopupMenu().menu.let { it.performIdentifierAction(it.getItem(0).itemId, 0) }
        driver.waitUntil { server.isDeleted("Update the crane schedule") && row(tasks, "Update the crane schedule") == null }
        undo(tasks, "Task \"Update the crane schedule\" deleted")
        // Undoing the delete must restore the task on the server and bring its row back.
        driver.waitUntil { !server.isDeleted("Update the crane schedule") && row(tasks, "Update the crane schedule") != null }

        // A task given meanwhile arrives over the emitter.
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // Waiting until the stub records the follow makes sure the new task is pushed while the
        // app is subscribed.
        driver.waitUntil { server.isFollowed(SEED_EMAIL, harbour) }
        // The colleague gives this task to the user, so it lands on My tasks and raises the count
        // there from two to three.
        server.add(harbour, SEED_COLLEAGUE_EMAIL, "Refill the first-aid kit", "", null, "individual", SEED_EMAIL)
        driver.waitUntil { row(tasks, "Refill the first-aid kit") != null && "My tasks (3)" in driver.screenText(tasks) }
    }

    @Test
    fun aTaskOpensOnItsDetailsIsCompletedThereAndItsGiverDeletesIt() {
        val tasks = tasksScreen()
        val server = StubTasks.of(driver.server.state())
        openTask(tasks, "Order new life jackets")
        driver.waitUntil { listOf("Twenty, adult size.", "Created by Margaret Hamilton", "Due date").all { it in driver.screenText(tasks) } }
        // Ticking the detail screen's status box completes the task for the user on the server.
        tasks.requireViewById<CheckBox>(R.id.taskStatusCheckBox).performClick()
        driver.waitUntil { server.isCompleted("Order new life jackets", SEED_EMAIL) }

        tasks.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { row(tasks, "Check the mooring lines") != null }
        // Back returns to the lists, where the default not-completed filter now hides the
        // completed task.
        assertTrue(row(tasks, "Order new life jackets") == null)
        tasks.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        openTask(tasks, "Update the crane schedule")
        // The options item opens a set of actions, so the test waits for the action's label before
        // clicking it.
        toolbarMenu(tasks).performIdentifierAction(R.id.action_options, 0)
        driver.waitUntil { "Delete task" in driver.screenText(tasks) }
        driver.click(tasks, "Delete task")
        driver.waitUntil { "Are you sure?" in driver.screenText(tasks) }
        // Deleting asks twice: first a confirmation on screen, then an AlertDialog whose positive
        // button carries the delete out.
        driver.click(tasks, "Delete")
        driver.waitUntil { "This task will be deleted." in driver.screenText(tasks) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server must drop the task, and the screen must report the delete with its title
        // quoted.
        driver.waitUntil { server.isDeleted("Update the crane schedule") && "Task \"Update the crane schedule\" deleted" in driver.screenText(tasks) }
    }

    @Test
    fun aCommentWrittenOnATaskIsKeptAndListed() {
        val tasks = tasksScreen()
        openTask(tasks, "Order new life jackets")
        // The task's eid is taken from the stub so the comments stored for it can be read later.
        val eid = StubTasks.of(driver.server.state()).byTitle("Order new life jackets").eid
        driver.waitUntil { tasks.findViewById<View>(R.id.composeCommentInput) != null }
        val send = tasks.requireViewById<View>(R.id.composeCommentSend)
        tasks.requireViewById<EditText>(R.id.composeCommentInput).setText("Ordered from the usual supplier.")
        // Send stays disabled while the input is empty, so the test waits for the new text to
        // enable it.
        driver.waitUntil { send.isEnabled }
        send.performClick()
        // The comment must be both stored on the server and listed on the screen.
        driver.waitUntil {
            "Ordered from the usual supplier." in StubInteractions.of(driver.server.state()).commentBodies(eid) &&
                "Ordered from the usual supplier." in driver.screenText(tasks)
        }
    }

    @Test
    fun aTaskGivenToAGroupIsSavedOnceItHasATitleAndShowsInTheLists() {
        val state = driver.server.state()
        val people = StubPeople.of(state)
        // A public group with the colleague as a member is created before the screen loads, so the
        // composer can offer it as an assignee.
        people.addGroupMember(people.addGroup(state.networkEid(SEED_NETWORK_2), "Deck crew", "public", null, null), SEED_COLLEAGUE_EMAIL, false)
        val tasks = tasksScreen()
        driver.waitUntil { row(tasks, "Check the mooring lines") != null }
        // The floating button opens the task composer.
        tasks.requireViewById<View>(R.id.composeTaskFab).performClick()
        // For the user at first; without a title it can't be saved.
        driver.waitUntil {
            // The composer is ready once it names the user as recipient, its save item exists and
            // the assignee area has a click listener.
            tasks.findViewById<TextView>(R.id.txtRecipientName)?.text == "Ada Lovelace" && toolbarMenu(tasks).findItem(R.id.createTask) != null &&
                tasks.requireViewById<View>(R.id.assigneeClickArea).hasOnClickListeners()
        }
        val save = toolbarMenu(tasks).findItem(R.id.createTask)
        assertFalse(save.isEnabled)

        tasks.requireViewById<View>(R.id.assigneeClickArea).performClick()
        var pick: Intent? = null
        // The assignee picker starts through an intent. The test captures that intent, launches
        // the picker itself and routes the picker's result back.
        driver.waitUntil { driver.startedIntent()?.also { pick = it } != null }
        val groups = driver.launch(pick!!) as GroupSelectionActivity
        driver.waitUntil { "Deck crew" in driver.screenText(groups) }
        driver.click(groups, "Deck crew")
        // Delivers the picker's result code and data to the composer as if the picker had
        // returned.
        shadowOf(tasks).receiveResult(pick, shadowOf(groups).resultCode, shadowOf(groups).resultIntent)
        driver.waitUntil { tasks.findViewById<TextView>(R.id.txtRecipientName)?.text == "Deck crew" }
        tasks.requireViewById<EditText>(R.id.inputTaskName).setText("Coil the spare ropes")
        tasks.requireViewById<View>(R.id.attachmentImageButton).performClick()
        val file = File(tasks.cacheDir, "rope-sizes.txt").apply { writeText("12 mm") }
        // The attach button starts a picker. The test answers it with a file URI that points into
        // the app's cache.
        shadowOf(tasks).receiveResult(driver.startedIntent()!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Save becomes enabled once a title is present, and the test also waits for the attached
        // file's name to show.
        driver.waitUntil { "rope-sizes.txt" in driver.screenText(tasks) && save.isEnabled }
        toolbarMenu(tasks).performIdentifierAction(R.id.createTask, 0)

        driver.waitUntil { "Task \"Coil the spare ropes\" created" in driver.screenText(tasks) }
        assertTrue(StubTasks.of(state).isAssigned("Coil the spare ropes", SEED_COLLEAGUE_EMAIL))
        // The server must hold the task for the colleague through the group, with exactly the one
        // uploaded attachment.
        assertEquals(listOf("rope-sizes.txt"), StubUploads.of(state).attachmentNames(StubTasks.of(state).byTitle("Coil the spare ropes").eid))
        // A task the user gives to others shows on page 1.
        tasks.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        driver.waitUntil { row(tasks, "Coil the spare ropes") != null }
    }

    @Test
    fun theGiverEditsATaskFromItsDetails() {
        val tasks = tasksScreen()
        // The user gave this task, and it sits on page 1.
        tasks.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        openTask(tasks, "Update the crane schedule")
        toolbarMenu(tasks).performIdentifierAction(R.id.action_options, 0)
        driver.waitUntil { "Edit task" in driver.screenText(tasks) }
        driver.click(tasks, "Edit task")
        // Editing goes through a Continue step and then a confirming AlertDialog before the
        // composer opens, already filled in.
        driver.click(tasks, "Continue")
        driver.waitUntil { "Edit task?" in driver.screenText(tasks) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitUntil { tasks.findViewById<EditText>(R.id.inputTaskName)?.text?.toString() == "Update the crane schedule" }
        tasks.requireViewById<EditText>(R.id.inputTaskName).setText("Update the crane schedule for May")
        // Save becomes enabled once the changed title is in place.
        driver.waitUntil { toolbarMenu(tasks).findItem(R.id.createTask)?.isEnabled == true }
        toolbarMenu(tasks).performIdentifierAction(R.id.createTask, 0)
        driver.waitUntil { StubTasks.of(driver.server.state()).byTitle("Update the crane schedule for May") != null }
        // After saving, the server holds the new title and the detail screen shows it.
        driver.waitUntil { tasks.findViewById<TextView>(R.id.taskTitleTextView)?.text == "Update the crane schedule for May" }
    }

    /** Waits for the composer to open on a duplicate of the task [title], ready to be saved, and saves it. */
    private fun saveDuplicate(tasks: MoreMenuNavigationActivity, title: String, newTitle: String = title) {
        driver.waitUntil {
            // Ready means the composer holds the source task's title, shows the duplicate heading
            // and has save enabled. The title is then replaced, and with the default newTitle it
            // is simply set to itself again.
            tasks.findViewById<EditText>(R.id.inputTaskName)?.text?.toString() == title && "Duplicate task" in driver.screenText(tasks) &&
                toolbarMenu(tasks).findItem(R.id.createTask)?.isEnabled == true
        }
        tasks.requireViewById<EditText>(R.id.inputTaskName).setText(newTitle)
        toolbarMenu(tasks).performIdentifierAction(R.id.createTask, 0)
        driver.waitUntil { "Task \"$newTitle\" duplicated" in driver.screenText(tasks) }
    }

    @Test
    fun aTaskIsDuplicatedWithCopiesOfItsAttachmentsFromItsDetailsOrTheListsAndUndone() {
        val state = driver.server.state()
        val server = StubTasks.of(state)
        val original = server.byTitle("Order new life jackets").eid
        // The colleague's text file is attached to the source task, so the duplicate has an
        // attachment to copy.
        StubUploads.of(state).attachText(original, state.networkEid(SEED_NETWORK_2), SEED_COLLEAGUE_EMAIL, "sizes.txt", "S, M, L", driver.server.apiBaseUrl())
        val tasks = tasksScreen()
        openTask(tasks, "Order new life jackets")
        // The options item is used only once it is visible, after the details and the attachment
        // have loaded.
        driver.waitUntil { "sizes.txt" in driver.screenText(tasks) && toolbarMenu(tasks).findItem(R.id.action_options)?.isVisible == true }
        toolbarMenu(tasks).performIdentifierAction(R.id.action_options, 0)
        driver.waitUntil { "Duplicate task" in driver.screenText(tasks) }
        driver.click(tasks, "Duplicate task")
        saveDuplicate(tasks, "Order new life jackets", "Order more life jackets")
        val copy = server.byTitle("Order more life jackets").eid
        assertEquals(listOf("S, M, L"), StubUploads.of(state).attachmentTexts(copy))
        // The copy and the source each end up with the same file contents, so the source kept its
        // file while the copy got its own.
        assertEquals(listOf("S, M, L"), StubUploads.of(state).attachmentTexts(original))
        // The copy is assigned to the user.
        assertTrue(server.isAssigned("Order more life jackets", SEED_EMAIL))
        tasks.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { row(tasks, "Order more life jackets") != null && row(tasks, "Order new life jackets") != null }

        // From the lists (a task the user may duplicate but not delete), undone from the snackbar.
        row(tasks, "Check the mooring lines")!!.performLongClick()
        // Exactly one popup item shows for this task, and that item starts the duplicate.
        ShadowPopupMenu.getLatestPopupMenu().menu.let { assertEquals(1, it.size()); it.performIdentifierAction(it.getItem(0).itemId, 0) }
        saveDuplicate(tasks, "Check the mooring lines")
        // The duplicate keeps the same title, so the count of tasks with that title becomes 2.
        assertEquals(2L, server.count("Check the mooring lines"))
        undo(tasks, "Task \"Check the mooring lines\" duplicated")
        // Undo removes only the new duplicate, bringing the count back to 1, while the earlier
        // renamed copy stays listed.
        driver.waitUntil { server.count("Check the mooring lines") == 1L && "Order more life jackets" in driver.screenText(tasks) }
    }

    @Test
    fun aDuplicateWhoseAttachmentsCanNoLongerBeCopiedIsToldAndNotCreated() {
        val state = driver.server.state()
        val server = StubTasks.of(state)
        StubUploads.of(state).attachText(server.byTitle("Order new life jackets").eid, state.networkEid(SEED_NETWORK_2),
            SEED_COLLEAGUE_EMAIL, "sizes.txt", "S, M, L", driver.server.apiBaseUrl())
        val tasks = tasksScreen()
        driver.waitUntil { row(tasks, "Order new life jackets") != null }
        row(tasks, "Order new life jackets")!!.performLongClick()
        // The first popup item opens the composer on a duplicate of this task.
        ShadowPopupMenu.getLatestPopupMenu().menu.let { it.performIdentifierAction(it.getItem(0).itemId, 0) }
        driver.waitUntil { "sizes.txt" in driver.screenText(tasks) && toolbarMenu(tasks).findItem(R.id.createTask)?.isEnabled == true }
        // Its giver deletes the task meanwhile: its file isn't the user's to copy any more.
        server.delete("Order new life jackets")
        toolbarMenu(tasks).performIdentifierAction(R.id.createTask, 0)
        // Saving shows the generic error text.
        driver.waitUntil { tasks.getString(R.string.GENERAL_ERROR_DESCRIPTION) in driver.screenText(tasks) }
        // No task with this title remains: the source was deleted and no copy was made, so the
        // count is 0.
        assertEquals(0L, server.count("Order new life jackets"))
        // The composer stays open after the failure.
        assertTrue(tasks.findViewById<EditText>(R.id.inputTaskName) != null)
    }

    @Test
    fun aTaskOfSeveralShowsWhoCompletedItAndItsAssignees() {
        val server = StubTasks.of(driver.server.state())
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // The colleague gives this task to both the user and the colleague.
        server.add(harbour, SEED_COLLEAGUE_EMAIL, "Paint the hull", "", null, "individual", SEED_EMAIL, SEED_COLLEAGUE_EMAIL)
        // Only the colleague completes it, so one of the two assignees is done.
        server.complete("Paint the hull", SEED_COLLEAGUE_EMAIL)
        val tasks = tasksScreen()
        openTask(tasks, "Paint the hull")
        driver.waitUntil { "Completed by 1 of 2" in driver.screenText(tasks) }
        tasks.requireViewById<View>(R.id.assigneesClickContainer).performClick()
        // Tapping the assignee summary opens a separate activity that lists every assignee.
        val assignees = driver.next() as TaskAssigneesListActivity
        driver.waitUntil { listOf("Assignees", "Ada Lovelace", "Margaret Hamilton").all { it in driver.screenText(assignees) } }
    }

    /** The titles of the lists' shown page, in order. */
    private fun titles(activity: MoreMenuNavigationActivity): List<String> {
        // Returns an empty list while the pager is not there yet, so callers waiting on it just
        // try again.
        val pager = activity.findViewById<ViewPager>(R.id.viewPager) ?: return emptyList()
        // Reads only the list on the page the pager shows, and returns empty while that list is
        // missing.
        val list = pager.getChildAt(pager.currentItem)?.findViewById<RecyclerView>(R.id.tasksRecyclerView) ?: return emptyList()
        list.measure(0, 0)
        // Laid out at the same fixed size as in row, so only rows that fit that area are counted.
        list.layout(0, 0, 1080, 1920)
        // Rows without a title view are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.titleTextView)?.text?.toString() }
    }

    private fun sortAndFilter(tasks: MoreMenuNavigationActivity, status: String) {
        // Opens sort and filter, picks name in descending order, switches the status filter to All
        // on its own screen and comes back with one back press. Nothing is applied here: the
        // caller either applies the choices or leaves without applying them. status is the label
        // the options screen should show afterwards.
        driver.waitUntil { row(tasks, "Check the mooring lines") != null }
        toolbarMenu(tasks).performIdentifierAction(R.id.task_action_sort_and_filter, 0)
        // "Not completed" is the status the options screen opens with.
        driver.waitUntil { "Status: Not completed" in driver.screenText(tasks) }
        tasks.requireViewById<View>(R.id.sortNameRadioButton).performClick()
        tasks.requireViewById<View>(R.id.descendingRadioButton).performClick()
        tasks.requireViewById<View>(R.id.statusFilterTextView).performClick()
        driver.waitUntil { tasks.findViewById<View>(R.id.allRadioButton) != null }
        tasks.requireViewById<View>(R.id.allRadioButton).performClick()
        tasks.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { "Status: $status" in driver.screenText(tasks) }
    }

    @Test
    fun theListsAreSortedByNameAndShowCompletedTasksOnceApplied() {
        val tasks = tasksScreen()
        sortAndFilter(tasks, "All")
        tasks.requireViewById<View>(R.id.applyButton).performClick()
        // Once applied, page 0 also lists the completed task, with the titles sorted by name from
        // Z to A: P, then O, then C.
        driver.waitUntil { titles(tasks) == listOf("Paint the bollards", "Order new life jackets", "Check the mooring lines") }
    }

    @Test
    fun backFromTheOptionsLeavesThemUnapplied() {
        val tasks = tasksScreen()
        sortAndFilter(tasks, "All")
        // The status screen gave the back presses back: this one leaves the options.
        tasks.onBackPressedDispatcher.onBackPressed()
        driver.waitUntil { tasks.findViewById<View>(R.id.viewPager) != null && row(tasks, "Check the mooring lines") != null }
        // Leaving without applying keeps the defaults, so only the not-completed tasks show, in
        // their earlier order.
        assertEquals(listOf("Check the mooring lines", "Order new life jackets"), titles(tasks))
    }

    @Test
    fun theListsShowTheTasksOfThePickedTag() {
        val tasks = tasksScreen()
        driver.waitUntil { row(tasks, "Order new life jackets") != null }
        toolbarMenu(tasks).performIdentifierAction(R.id.task_action_sort_and_filter, 0)
        driver.waitUntil { "Tags: any" in driver.screenText(tasks) }
        tasks.requireViewById<View>(R.id.tagsFilterTextView).performClick()
        // The tag picker opens as its own activity.
        val unturned = driver.next() as SelectTagsActivity
        driver.waitUntil { "Safety" in driver.screenText(unturned) }
        val list = find(unturned.window.decorView, ListView::class.java)!!
        // The first row of the picker's list is ticked.
        list.performItemClick(list.getChildAt(0), 0, 0)
        // Turned before Done, the picker keeps the tag ticked.
        val picker = driver.recreate(unturned)
        driver.waitUntil { "Safety" in driver.screenText(picker) }
        // Done is found by its text among the picker's buttons.
        find(picker.window.decorView, Button::class.java) { it.text == "Done" }!!.performClick()
        // The result is handed back by hand, keyed by the picker's own starting intent.
        shadowOf(tasks).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        driver.waitUntil { "Tags: 1 picked" in driver.screenText(tasks) }
        tasks.requireViewById<View>(R.id.applyButton).performClick()
        // With one tag picked and applied, only the task carrying that tag remains.
        driver.waitUntil { titles(tasks) == listOf("Check the mooring lines") }
    }

    /**
     * Depth-first search for the first view of type that passes test, checking a view before its
     * children. It returns null when no view matches.
     */
    private fun <T : View> find(v: View, type: Class<T>, test: (T) -> Boolean = { true }): T? =
        if (type.isInstance(v) && test(type.cast(v)!!)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, test) } }

    @Test
    fun aTaskPushOpensTheTasks() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        val task = StubTasks.of(driver.server.state()).byTitle("Order new life jackets")
        // A task push carrying the network eid and the task eid is delivered straight to the
        // messaging service.
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundleOf(
            "title" to "Margaret Hamilton", "body" to "Order new life jackets", "type" to "task",
            "networkEid" to main.sharedStorageUtils.networkEid, "messageEid" to task.eid,
        )))
        // single() fails the test unless exactly one notification was posted.
        val notification = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Launches the intent wrapped by the notification's PendingIntent, as a tap on the
        // notification would.
        driver.launch(shadowOf(notification.contentIntent).savedIntent)
        val tasks = driver.next() as MoreMenuNavigationActivity
        // The tasks activity opens on the task's details.
        driver.waitUntil { "Twenty, adult size." in driver.screenText(tasks) }
        tasks.onBackPressedDispatcher.onBackPressed()
        // Back leads to the lists, which contain the task.
        driver.waitUntil { row(tasks, "Order new life jackets") != null }
    }

    @Test
    fun aRefusedCompletionIsToldAndTheTaskStaysOpen() {
        val tasks = tasksScreen()
        tasks.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        driver.waitUntil { row(tasks, "Update the crane schedule") != null }
        // Only its assignee (Margaret) may complete the task Ada gave her.
        row(tasks, "Update the crane schedule")!!.requireViewById<CheckBox>(R.id.completedCheckBox).performClick()
        driver.waitUntil { driver.screenText(tasks).any { it.startsWith("Something went wrong") } }
        // After the server refuses the completion, the app shows an error and unticks the row
        // again.
        driver.waitUntil { row(tasks, "Update the crane schedule")?.findViewById<CheckBox>(R.id.completedCheckBox)?.isChecked == false }
        // The refused completion leaves the task not completed on the server.
        assertFalse(StubTasks.of(driver.server.state()).isCompleted("Update the crane schedule", SEED_COLLEAGUE_EMAIL))
    }
}
