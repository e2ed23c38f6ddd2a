/*
 * Exercises the local database handler one area per test: users and clearing, message timelines
 * and soft deletion, comments and events, tasks and their sort options, per-network lists, and
 * update notifications. Every write goes through DBHandler, which shares its DBUpdateTrigger with
 * the test so the last test can count the ticks it emits. The helpers msg, event and task build
 * minimal MessageResponse values. These differ only in eid, message kind, creation time, parent
 * links and task fields.
 */
package com.vallelix.storage

import androidx.test.core.app.ApplicationProvider
import com.vallelix.feature.journeys.JourneysRepository
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.IconModel
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.module.data.model.domain.QuestionModel
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.util.Date

/**
 * Each test gets a new instance, with its own trigger and handler, and the handler is closed after
 * the test.
 */
@RunWith(RobolectricTestRunner::class)
class DBHandlerTest {
    private val trigger = DBUpdateTrigger()
    private val db = DBHandler(ApplicationProvider.getApplicationContext(), trigger)

    @After
    fun closeDatabase() = db.close()

    /**
     * Every message has the outer type message, and messageType picks the kind, defaulting to
     * update. created is epoch millis, so the comments below are 1, 2 and 3 ms apart.
     */
    private fun msg(eid: String, type: String = "update", created: Long = 0, parent: String? = null, parentComment: String? = null) =
        MessageResponse(eid = eid, type = "message", messageType = type, created = Date(created), parentEid = parent,
            parentComment = parentComment?.let { MessageResponse.ParentComment(it) })

    /**
     * An event lasting one hour from start.
     */
    private fun event(eid: String, start: ZonedDateTime) = msg(eid, "event").copy(
        event = MessageResponse.Event(MessageResponse.TimeWindow(null, start), MessageResponse.TimeWindow(null, start.plusHours(1)),
            false, false, null, emptyMap()))

    /**
     * due is epoch millis, or null for a task without a due date.
     */
    private fun task(eid: String, title: String, due: Long?, completed: Boolean = false) =
        msg(eid, "task").copy(title = title, dueDate = due?.let { Date(it) }, isCompleted = completed)

    @Test
    fun usersAndNetworkSwitch() {
        // The boolean marks the active profile user: u1 becomes active, while u2 is only stored.
        db.replaceUser(UserResponse(eid = "u1", fullName = "One"), true)
        db.replaceUser(UserResponse(eid = "u2", fullName = "Two"), false)
        assertEquals("u1", db.getActiveProfileUser()?.eid)
        // Storing another user with true makes it the active one in place of u1.
        db.replaceUser(UserResponse(eid = "u3"), true)
        assertEquals("u3", db.getActiveProfileUser()?.eid)
        assertEquals("Two", db.getUser("u2")?.fullName)
        // Replacing u3 with false still updates its data and leaves it active, so passing false
        // does not clear the active user.
        db.replaceUser(UserResponse(eid = "u3", fullName = "Three"), false)
        assertEquals("Three", db.getActiveProfileUser()?.fullName)
        db.saveTags("n1", listOf(TagResponse("t1", "Tag")))
        db.savePlatformAnnouncement(PlatformAnnouncementModel("a", PlatformAnnouncementModel.Type.OUTAGE, Instant.ofEpochSecond(5), null))
        db.addMessages(listOf(msg("m1")), "c")
        // clearNetworkData drops the active user, tags and messages but keeps the platform
        // announcement. Only clearEntireDatabase removes that as well.
        db.clearNetworkData()
        assertNull(db.getActiveProfileUser())
        assertTrue(db.getTags("n1").isEmpty())
        assertTrue(db.getAllMessagesByContainer("c", true).isEmpty())
        assertEquals(Instant.ofEpochSecond(5), db.getPlatformAnnouncement()?.maintenanceScheduledOn)
        db.clearEntireDatabase()
        assertNull(db.getPlatformAnnouncement())
    }

    @Test
    fun timelineOrderPagingAndSoftDelete() {
        // saveMessages sets the container's list, addMessages appends c without duplicating b, and
        // addMessage puts its message at the front. The result is new, a, b, c.
        db.saveMessages(listOf(msg("a"), msg("b")), "c")
        db.addMessages(listOf(msg("b"), msg("c")), "c")
        db.addMessage(msg("new"), "c")
        assertEquals(listOf("new", "a", "b", "c"), db.getAllMessagesByContainer("c", false).map { it.eid })
        // Soft-deleted messages stay stored: they drop out of the list when the flag is false and
        // still count when it is true, giving 4.
        db.setMessagesSoftDeleted(listOf("a"), true)
        assertEquals(listOf("new", "b", "c"), db.getAllMessagesByContainer("c", false).map { it.eid })
        assertEquals(4, db.getAllMessagesByContainer("c", true).size)
        // Saving an empty list clears the container's listing, yet the message itself stays
        // retrievable by eid.
        db.saveMessages(emptyList(), "c")
        assertTrue(db.getAllMessagesByContainer("c", true).isEmpty())
        assertEquals("a", db.getMessage("a")?.eid)
        db.updateMessageRead("a", true)
        assertTrue(db.getMessage("a")!!.endUserMetadata.isRead)
        // removeMessage returns a count, here 1 for the single message removed.
        assertEquals(1L, db.removeMessage("a"))
        assertNull(db.getMessage("a"))
    }

    @Test
    fun commentsAndEvents() {
        // Top-level comments on p come newest first, so c2 (2 ms) comes before c1 (1 ms). r1 has a
        // parent comment, so it is left out of that list and returned only as a reply.
        db.addComments(listOf(msg("c1", "comment", 1, "p"), msg("c2", "comment", 2, "p"), msg("r1", "comment", 3, "p", "c1")))
        assertEquals(listOf("c2", "c1"), db.getCommentsByParent("p").map { it.eid })
        assertEquals(listOf("r1"), db.getCommentsByParentComment("p", "c1").map { it.eid })
        assertEquals(listOf("r1"), db.getRepliesToCommentByParent("p").map { it.eid })
        val now = ZonedDateTime.now()
        // Events are added without a container: one two days ahead, one a day ahead and one three
        // days back.
        db.addMessages(listOf(event("e1", now.plusDays(2)), event("e2", now.plusDays(1)), event("e0", now.minusDays(3))))
        // Future events come soonest first, so e2 comes before e1, and the past event comes back
        // separately. With both filters null, all matching events are returned.
        assertEquals(listOf("e2", "e1"), db.getFutureEvents(null, null).map { it.eid })
        assertEquals(listOf("e0"), db.getPastEvents(null, null).map { it.eid })
        db.updateRsvpStatus("e1", MessageResponse.RsvpStatus.YES)
        // Filtering by RSVP YES keeps only e1, whose status was just set.
        assertEquals(listOf("e1"), db.getFutureEvents(null, MessageResponse.RsvpStatus.YES).map { it.eid })
        // The oldest and newest dates follow the event starts, compared to the millisecond.
        assertEquals(now.minusDays(3).toInstant().toEpochMilli(), db.getOldestEventDate().toInstant().toEpochMilli())
        assertEquals(now.plusDays(2).toInstant().toEpochMilli(), db.getNewestEventDate().toInstant().toEpochMilli())
        // Clearing events leaves the comments in place.
        db.clearAllEvents()
        assertTrue(db.getFutureEvents(null, null).isEmpty())
        assertEquals(2, db.getCommentsByParent("p").size)
    }

    @Test
    fun tasks() {
        // Four tasks: t4 is completed and t3 has no due date.
        db.setTasks("n", listOf(task("t1", "b", 300), task("t2", "a", 100), task("t3", "c", null), task("t4", "d", 200, true)), "n")
        val c = TaskSortAndFilterCriteria.defaultCriteria()
        // The default criteria hide completed tasks and sort by due date ascending with undated
        // tasks last: t2 (100), then t1 (300), then t3.
        assertEquals(listOf("t2", "t1", "t3"), db.getTasks("n", "n", c, null, null, false).map { it.eid })
        val byName = c.copy(sortBy = TaskSortAndFilterCriteria.Sorting.TASK_NAME, order = TaskSortAndFilterCriteria.Order.DESCENDING,
            filters = c.filters.copy(statusFilter = TaskSortAndFilterCriteria.StatusFilter.ALL))
        // Sorting by name descending with all statuses gives d, c, b, a, that is t4, t3, t1, t2.
        assertEquals(listOf("t4", "t3", "t1", "t2"), db.getTasks("n", "n", byName, null, null, false).map { it.eid })
        // Completing t1 removes it from the default list, leaving t2 as the only dated task, and
        // stores the given completion date.
        db.updateTaskStatus("n", "t1", true, UserResponse(eid = "me"), Date(9))
        assertEquals(listOf("t2"), db.getTasks("n", "n", c, null, null, false).filter { it.dueDate != null }.map { it.eid })
        assertEquals(Date(9), db.getTask("n", "t1", false)?.completedAt)
        val opts = byName
        // Sort options are stored per network and, as checked at the end, survive
        // clearNetworkData.
        db.saveTaskSortOptions("n", opts)
        assertEquals(opts, db.getTaskSortOptions("n"))
        // deleteTasks removes the task messages themselves, not just the listing.
        db.deleteTasks("n")
        assertNull(db.getMessage("t1"))
        db.clearNetworkData()
        assertEquals(opts, db.getTaskSortOptions("n"))
    }

    @Test
    fun networkListsAndOthers() {
        val menu = listOf(MenuItemModel.Page(URI("https://x.example/p"), "Page", IconModel("i", null, null)))
        db.saveMenu("n", menu)
        // The menu comes back as an equal list of model objects.
        assertEquals(menu, db.getMenu("n"))
        db.replacePronounsList("n", listOf(PronounsResponse("en", listOf(PronounsResponse.Options("he", "he/him"))),
            PronounsResponse("nl", listOf(PronounsResponse.Options("he", "hij/hem")))))
        // Pronoun lists are kept per language: a full locale such as nl_NL picks the nl list. Here
        // getPronounText resolves the key to the English text.
        assertEquals("hij/hem", db.getPronounsList("n", "nl_NL").single().value)
        assertEquals("he/him", db.getPronounText("n", "he"))
        val q = QuestionModel("q", "t", null, emptyList(), null, null)
        db.saveQuestion("c", q)
        assertEquals(q, db.getQuestion("c", "q"))
        db.saveJourneys("g", listOf(JourneysModel("j1", JourneyStatus.ACTIVE), JourneysModel("j2", JourneyStatus.ACTIVE), JourneysModel("j3", JourneyStatus.COMPLETED)))
        // Only ACTIVE journeys are returned, and DESCENDING puts j2 before j1.
        assertEquals(listOf("j2", "j1"), db.getJourneys("g", JourneyStatus.ACTIVE, JourneysRepository.Order.DESCENDING).map { it.eid })
        assertEquals(JourneyStatus.COMPLETED, db.getJourney("j3", "g")?.status)
        // Journeys are scoped by their second id, so the same eid under another id is not found.
        assertNull(db.getJourney("j3", "other"))
    }

    @Test
    fun triggerTicks() = runBlocking {
        val ticks = mutableListOf<Unit>()
        val job = launch { trigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Network).take(2).toList(ticks) }
        // runBlocking runs on one thread, so yield lets the collector subscribe before the first
        // write; otherwise that tick could be missed.
        yield()
        db.addMessages(listOf(msg("x")))
        yield()
        db.clearNetworkData()
        // take(2) ends the collection after the second tick, so join returns. A missing tick would
        // leave the test hanging rather than failing.
        job.join()
        assertEquals(2, ticks.size)
    }
}
