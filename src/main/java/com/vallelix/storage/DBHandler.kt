/*
 * Caches server data for the app in one SQLite database, storing each record as a Gson JSON string
 * next to the few columns that SQL filters and sorts on. Every change goes through write, which
 * runs its block in one transaction and only afterwards notifies DBUpdateTrigger, always including
 * the Global index. Reads go through queryOne and queryList, which parse column 0 of each row with
 * the shared Gson. Messages are upserted into one table by upsertMessage, while their membership
 * and order in containers, pinned lists and task lists live in three link tables whose position
 * columns set the display order. A schema version change drops every table and recreates it empty.
 */
package com.vallelix.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.vallelix.feature.journeys.JourneysRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.module.data.model.api.response.ApplicationResponse
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.module.data.model.domain.QuestionModel
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [IDBHandler] on SQLite. Each kind of record has a table of its own; a row holds the record as
 * JSON ([StorageGson]) next to the keys that queries filter or order on. Messages of every kind
 * (timeline items, comments, events, news, tasks) share one table; their links to containers
 * (timelines, task lists, pinned lists) are rows of link tables. Every change notifies
 * [DBUpdateTrigger].
 */
@Singleton
class DBHandler @Inject constructor(
    @ApplicationContext context: Context,
    private val dbUpdateTrigger: DBUpdateTrigger,
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), IDBHandler {

    /**
     * One shared Gson writes and reads every json column, so changing its configuration changes
     * how rows that are already stored parse.
     */
    private val gson: Gson = StorageGson.gson

    /**
     * Runs the SCHEMA statements in list order. Because they use plain CREATE TABLE, this only
     * works on a database that has none of these tables yet.
     */
    override fun onCreate(db: SQLiteDatabase) {
        SCHEMA.forEach { db.execSQL(it) }
    }

    /**
     * Drops every name in ALL_TABLES, which also removes their indexes, before onCreate recreates
     * them. A table left out of ALL_TABLES would survive here, and its CREATE TABLE in SCHEMA
     * would then fail.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The database is a cache of server data: a new schema starts empty.
        ALL_TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        onCreate(db)
    }

    /**
     * Treats a downgrade like an upgrade. Without this override, SQLiteOpenHelper's default
     * onDowngrade throws, and the database could not be opened after a version decrease.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
        onUpgrade(db, oldVersion, newVersion)

    // region Users

    override fun clearAllUsers(): Unit = write(DBUpdateTriggerIndex.Global) { delete(T_USERS, null, null) }

    /**
     * Keeps at most one row with active = 1. Example: A is active; replaceUser(B, true) clears A's
     * flag and writes B with active 1. A later replaceUser(B, false) reads B's stored flag as 1
     * and keeps it. Returns the row id from replace, which is -1 when the insert fails.
     */
    override fun replaceUser(user: UserResponse, activeProfileUser: Boolean): Long =
        write(DBUpdateTriggerIndex.Global) {
            // Stored again as an ordinary user, the active profile user stays the active one.
            val active = activeProfileUser || rawQuery("SELECT active FROM $T_USERS WHERE eid = ?", arrayOf(user.eid))
                .use { it.moveToFirst() && it.getInt(0) == 1 }
            // The flags are cleared before the replace so the row written below ends up as the
            // only active one. When activeProfileUser is false, the other users' flags are left
            // alone.
            if (activeProfileUser) {
                update(T_USERS, ContentValues().apply { put("active", 0) }, "active = 1", null)
            }
            // replace is INSERT OR REPLACE on the eid primary key, so the whole row is rewritten,
            // including the active flag computed above.
            replace(
                T_USERS,
                null,
                ContentValues().apply {
                    put("eid", user.eid)
                    put("active", if (active) 1 else 0)
                    put("json", gson.toJson(user))
                },
            )
        }

    override fun getUser(userId: String): UserResponse? =
        queryOne("SELECT json FROM $T_USERS WHERE eid = ?", userId)

    /**
     * LIMIT 1 is enough because replaceUser leaves at most one row flagged active.
     */
    override fun getActiveProfileUser(): UserResponse? =
        queryOne("SELECT json FROM $T_USERS WHERE active = 1 LIMIT 1")

    /**
     * Notifies TasksSortAndFilter, along with Global, so that listeners of sort options re-read
     * them. The options are removed for every viewed container at once.
     */
    override fun clearSortAndFilterOptions(): Unit =
        write(DBUpdateTriggerIndex.TasksSortAndFilter) { delete(T_TASK_SORT_OPTIONS, null, null) }

    // endregion

    // region Network

    override fun addNetwork(network: NetworkResponse): Long =
        write(DBUpdateTriggerIndex.Network) {
            // Networks survive clearNetworkData, so this row stays available after a network
            // switch. A second call with the same eid overwrites the first.
            replace(T_NETWORKS, null, ContentValues().apply {
                put("eid", network.eid)
                put("json", gson.toJson(network))
            })
        }

    override fun getNetwork(networkId: String): NetworkResponse? =
        queryOne("SELECT json FROM $T_NETWORKS WHERE eid = ?", networkId)

    /**
     * Group types get no row key. Their position within the network alone orders them.
     */
    override fun replaceGroupTypes(groupTypes: List<GroupTypeResponse>?, networkId: String): Boolean =
        replaceNetworkList(T_GROUP_TYPES, networkId, groupTypes.orEmpty()) { null }

    override fun getGroupTypes(networkId: String): List<GroupTypeResponse> = queryNetworkList(T_GROUP_TYPES, networkId)

    /**
     * Removes group types for every network, not only the current one.
     */
    override fun clearAllGroupTypes(): Unit = write(DBUpdateTriggerIndex.Global) { delete(T_GROUP_TYPES, null, null) }

    /**
     * The locale goes into the eid column as a label. The key is (network_eid, position), so
     * several language variants of one network sit side by side in the order given.
     */
    override fun replacePronounsList(networkId: String, pronouns: List<PronounsResponse>?): Boolean =
        replaceNetworkList(T_PRONOUNS, networkId, pronouns.orEmpty()) { it.locale }

    /**
     * Example: locale "de_AT" with stored lists "en" and "de-DE". No list matches exactly, the
     * language "de" matches "de-DE", so that list's options are returned. A null locale never
     * equals a non-null list locale, so it falls through to the first list.
     */
    override fun getPronounsList(networkId: String, locale: String?): List<PronounsResponse.Options> {
        val lists = queryNetworkList<PronounsResponse>(T_PRONOUNS, networkId)
        // Cuts at both '_' and '-', so "pt_BR" and "pt-BR" both give "pt".
        val language = locale?.substringBefore('_')?.substringBefore('-')
        // The exact locale wins, then the same language, then the first list stored.
        val chosen = lists.firstOrNull { it.locale.equals(locale, ignoreCase = true) }
            ?: lists.firstOrNull { it.locale.substringBefore('_').substringBefore('-').equals(language, true) }
            ?: lists.firstOrNull()
        // Returns an empty list when the network has no stored lists or the chosen list has no
        // options.
        return chosen?.options.orEmpty()
    }

    /**
     * [pronounsGroupId] is the network whose pronoun lists are searched; the text comes from the
     * device language's list when it has the pronoun, else from the first list that has it.
     */
    override fun getPronounText(pronounsGroupId: String, pronounId: String): String? {
        // Locale.getDefault().language is the device language code, for example "en".
        val language = Locale.getDefault().language
        // sortedByDescending on a Boolean puts matching lists (true) before the others, and its
        // stable sort keeps the stored order within each group. firstNotNullOfOrNull then stops at
        // the first list that has the code.
        return queryNetworkList<PronounsResponse>(T_PRONOUNS, pronounsGroupId)
            .sortedByDescending { it.locale.substringBefore('_').substringBefore('-').equals(language, true) }
            .firstNotNullOfOrNull { list -> list.options.firstOrNull { it.code == pronounId }?.value }
    }

    /**
     * Returns the items in the order saveMenu stored them, or an empty list when nothing is stored
     * for the network.
     */
    override fun getMenu(networkId: String): List<MenuItemModel> = queryNetworkList(T_MENU, networkId)

    /**
     * The Boolean from replaceNetworkList is dropped; the list is still replaced as a whole.
     */
    override fun saveMenu(networkId: String, menu: List<MenuItemModel>?) {
        replaceNetworkList(T_MENU, networkId, menu.orEmpty()) { null }
    }

    override fun getTags(networkId: String): List<TagResponse> = queryNetworkList(T_TAGS, networkId)

    /**
     * Tags are keyed by eid in the eid column, but only (network_eid, position) is unique, so a
     * repeated tag is stored twice.
     */
    override fun saveTags(networkId: String, tags: List<TagResponse>?) {
        replaceNetworkList(T_TAGS, networkId, tags.orEmpty()) { it.eid }
    }

    override fun replaceApps(apps: List<ApplicationResponse>?, networkId: String): Boolean =
        replaceNetworkList(T_APPS, networkId, apps.orEmpty()) { it.eid }

    override fun getNetworkApps(networkId: String): List<ApplicationResponse> = queryNetworkList(T_APPS, networkId)

    /**
     * The apps_eid index on (network_eid, eid) serves this lookup.
     */
    override fun getNetworkAppById(networkId: String, applicationId: String): ApplicationResponse? =
        queryOne("SELECT json FROM $T_APPS WHERE network_eid = ? AND eid = ?", networkId, applicationId)

    /**
     * Removes the apps of every network.
     */
    override fun clearAllApps(): Unit = write(DBUpdateTriggerIndex.Global) { delete(T_APPS, null, null) }

    /** The stored groups are the active network's own (see [clearNetworkData]), in the order stored. */
    override fun getMyGroups(networkId: String): List<GroupResponse> =
        queryList("SELECT json FROM $T_GROUPS ORDER BY position")

    /**
     * Wipes what belongs to the network being left, on a network switch: users, groups, group
     * types, pronouns, apps, menu, tags, messages and their links, questions and journeys. Kept are
     * the stored networks, the platform announcement (not tied to a network) and the task sort
     * options (stored per network until [clearSortAndFilterOptions]).
     */
    override fun clearNetworkData(): Unit =
        write(*DBUpdateTriggerIndex.values()) {
            // Passing every DBUpdateTriggerIndex makes every listener re-read, since the data
            // behind any of them may be gone. NETWORK_TABLES includes the link tables, so no link
            // outlives its message.
            NETWORK_TABLES.forEach { delete(it, null, null) }
        }

    /**
     * Removes groups without touching messages linked to group containers.
     */
    override fun clearGroups(): Unit = write(DBUpdateTriggerIndex.Global) { delete(T_GROUPS, null, null) }

    override fun clearPlatformAnnouncement(): Unit =
        write(DBUpdateTriggerIndex.Global) { delete(T_PLATFORM_ANNOUNCEMENT, null, null) }

    /** The full wipe used at logout: every table. */
    override fun clearEntireDatabase(): Unit =
        write(*DBUpdateTriggerIndex.values()) {
            // Removes every row but keeps the schema, unlike onUpgrade, which drops the tables.
            ALL_TABLES.forEach { delete(it, null, null) }
        }

    // endregion

    // region Groups

    override fun addGroup(group: GroupResponse): Unit = addGroups(listOf(group))

    /**
     * Tries an update first and inserts only when no row matched, so new groups go to the end and
     * ones sent again stay where they are. Example: stored A(0), B(1); addGroups([B, C]) rewrites
     * B's json and inserts C at position 2.
     */
    override fun addGroups(groups: List<GroupResponse>?): Unit =
        write(DBUpdateTriggerIndex.Global) {
            groups.orEmpty().forEach { group ->
                val values = ContentValues().apply { put("json", gson.toJson(group)) }
                // An updated group keeps its place in the list.
                if (update(T_GROUPS, values, "eid = ?", arrayOf(group.eid)) == 0) {
                    values.put("eid", group.eid)
                    // The groups table has no container column, so a null container makes
                    // nextPosition take the maximum over the whole table.
                    values.put("position", nextPosition(T_GROUPS, null))
                    insert(T_GROUPS, null, values)
                }
            }
        }

    override fun getGroup(groupId: String): GroupResponse? =
        queryOne("SELECT json FROM $T_GROUPS WHERE eid = ?", groupId)

    // endregion

    // region Messages

    override fun getAllMessagesByParent(containerId: String, parentId: String): List<MessageResponse> =
        queryList(
            "SELECT m.json FROM $T_MESSAGES m JOIN $T_MESSAGE_CONTAINERS c ON c.message_eid = m.eid " +
                "WHERE c.container_eid = ? AND m.parent_eid = ? AND m.soft_deleted = 0 ORDER BY c.position",
            containerId, parentId,
        )

    /**
     * Covers every message of the type, whether linked or not. In SQLite, NULLs sort lowest, so
     * rows without a sort_date come last under DESC.
     */
    override fun getAllMessagesByType(type: String): List<MessageResponse> =
        queryList(
            "SELECT json FROM $T_MESSAGES WHERE message_type = ? AND soft_deleted = 0 ORDER BY sort_date DESC",
            type,
        )

    /**
     * Upserts rows without creating container links. These messages show up in type, parent and id
     * queries but not in container queries.
     */
    override fun addMessages(messages: List<MessageResponse>?): Unit =
        write(DBUpdateTriggerIndex.Global) { messages.orEmpty().forEach { upsertMessage(it) } }

    /** Replaces the container's messages by [messages], in their order. */
    override fun saveMessages(messages: List<MessageResponse>?, containerId: String): Boolean =
        write(DBUpdateTriggerIndex.Global) {
            // Deletes only the links, never the message rows, because the same message may also
            // sit in other containers, pinned lists or task lists.
            delete(T_MESSAGE_CONTAINERS, "container_eid = ?", arrayOf(containerId))
            // With the container's links gone, nextPosition returns 0, so the new messages get
            // positions 0, 1, 2 … in list order.
            appendToContainer(messages.orEmpty(), containerId)
            true
        }

    /** Adds [messages] after the container's messages (a further page); ones already there keep their place. */
    override fun addMessages(messages: List<MessageResponse>?, containerId: String): Boolean =
        write(DBUpdateTriggerIndex.Global) {
            // appendToContainer ignores a conflicting link, so a message already in the container
            // keeps its place. Example: the container holds A(0), B(1); adding [B, C] skips B and
            // gives C position 3, because the counter still advanced past B. Only the order of
            // positions matters, so the gap is harmless.
            appendToContainer(messages.orEmpty(), containerId)
            true
        }

    /**
     * With softDeleted true, the soft_deleted condition is left out entirely, so soft-deleted
     * messages are returned alongside the rest.
     */
    override fun getAllMessagesByContainer(containerId: String, softDeleted: Boolean): List<MessageResponse> =
        queryList(
            "SELECT m.json FROM $T_MESSAGES m JOIN $T_MESSAGE_CONTAINERS c ON c.message_eid = m.eid " +
                "WHERE c.container_eid = ? ${if (softDeleted) "" else "AND m.soft_deleted = 0"} ORDER BY c.position",
            containerId,
        )

    /** Events not ended yet, soonest first; [containerId] (when given) is the author or a linked container. */
    override fun getFutureEvents(containerId: String?, rsvpStatus: MessageResponse.RsvpStatus?): List<MessageResponse> =
        queryEvents("m.event_end >= ?", "m.event_start ASC", containerId, rsvpStatus)

    /** Ended events, latest first. */
    override fun getPastEvents(containerId: String?, rsvpStatus: MessageResponse.RsvpStatus?): List<MessageResponse> =
        queryEvents("m.event_end < ?", "m.event_start DESC", containerId, rsvpStatus)

    /**
     * Returns nothing without querying when no statuses are given. Otherwise each status becomes
     * one bound '?' placeholder; for example, two statuses give IN (?, ?).
     */
    override fun getNewsByStatus(statuses: List<HasStatusModel.Status>?): List<MessageResponse> {
        val names = statuses.orEmpty().map { it.name.uppercase(Locale.ROOT) }
        if (names.isEmpty()) return emptyList()
        return queryList(
            "SELECT json FROM $T_MESSAGES WHERE message_type = '$TYPE_NEWS' AND soft_deleted = 0 " +
                "AND status IN (${names.joinToString { "?" }}) ORDER BY sort_date DESC",
            *names.toTypedArray(),
        )
    }

    /**
     * Skips comments and rows without a sort_date. Soft-deleted messages are included.
     */
    override fun getOldestMessage(): MessageResponse? =
        queryOne(
            "SELECT json FROM $T_MESSAGES WHERE message_type <> '$TYPE_COMMENT' AND sort_date IS NOT NULL " +
                "ORDER BY sort_date ASC LIMIT 1",
        )

    /**
     * Only the literals "MIN" and "MAX" reach eventDate, where they are placed into the SQL as the
     * aggregate function.
     */
    override fun getOldestEventDate(): ZonedDateTime = eventDate("MIN")

    override fun getNewestEventDate(): ZonedDateTime = eventDate("MAX")

    /**
     * Goes through updateMessage, so the JSON and all derived columns are rewritten together from
     * the changed object.
     */
    override fun updateMessageRead(messageId: String, read: Boolean): Unit =
        updateMessage(messageId) { it.endUserMetadata.isRead = read }

    /**
     * upsertMessage rebuilds the rsvp column from endUserMetadata, so the rsvp filter in
     * queryEvents sees the new status.
     */
    override fun updateRsvpStatus(messageId: String, rsvpStatus: MessageResponse.RsvpStatus?): Unit =
        updateMessage(messageId) { it.endUserMetadata.rsvp = rsvpStatus }

    /** Stores the message and puts it first in each of the given containers (a new post tops its timeline). */
    override fun addMessage(message: MessageResponse, vararg containerIds: String): Long =
        write(DBUpdateTriggerIndex.Global) {
            // rowId is the existing rowid when the message was already stored, otherwise the newly
            // inserted one.
            val rowId = upsertMessage(message)
            containerIds.forEach { containerId ->
                val values = ContentValues().apply {
                    put("container_eid", containerId)
                    put("message_eid", message.eid)
                    // Puts the link one below the container's smallest position. Example:
                    // positions 0..9 give -1; an empty container gives COALESCE 0, which also
                    // yields -1. Positions can go negative because only their order is used.
                    put("position", firstPosition(T_MESSAGE_CONTAINERS, containerId) - 1)
                }
                // CONFLICT_IGNORE means a message already in the container keeps its old position
                // and is not moved to the top.
                insertWithOnConflict(T_MESSAGE_CONTAINERS, null, values, SQLiteDatabase.CONFLICT_IGNORE)
            }
            rowId
        }

    /**
     * Stores or refreshes the message row only, without touching any container link.
     */
    override fun addMessage(message: MessageResponse) {
        write(DBUpdateTriggerIndex.Global) { upsertMessage(message) }
    }

    override fun getMessage(messageId: String): MessageResponse? =
        queryOne("SELECT json FROM $T_MESSAGES WHERE eid = ?", messageId)

    /**
     * Returns null for a stored message of any other type, not just for an unknown id.
     */
    override fun getEvent(messageId: String): MessageResponse? =
        queryOne("SELECT json FROM $T_MESSAGES WHERE eid = ? AND message_type = '$TYPE_EVENT'", messageId)

    /**
     * MESSAGE_TABLES includes the three link tables, so every container, pinned and task link goes
     * with the messages.
     */
    override fun clearAllMessages(): Unit =
        write(DBUpdateTriggerIndex.Global) {
            MESSAGE_TABLES.forEach { delete(it, null, null) }
        }

    /**
     * Removes all events, including the links that point to them.
     */
    override fun clearAllEvents(): Unit = deleteMessagesOfType(TYPE_EVENT)

    override fun clearAllNews(): Unit = deleteMessagesOfType(TYPE_NEWS)

    /**
     * Deletes the links first so no link row is left pointing at the message. Returns the number
     * of message rows deleted, 0 when the id is unknown.
     */
    override fun removeMessage(messageId: String): Long =
        write(DBUpdateTriggerIndex.Global) {
            deleteLinks(listOf(messageId))
            delete(T_MESSAGES, "eid = ?", arrayOf(messageId)).toLong()
        }

    /**
     * Unknown ids update nothing. The rows stay in place and getMessage still returns them; only
     * the list queries that require soft_deleted = 0 hide them.
     */
    override fun setMessagesSoftDeleted(ids: List<String>?, value: Boolean): Unit =
        write(DBUpdateTriggerIndex.Global) {
            val values = ContentValues().apply { put("soft_deleted", if (value) 1 else 0) }
            ids.orEmpty().forEach { update(T_MESSAGES, values, "eid = ?", arrayOf(it)) }
        }

    // endregion

    // region Comments

    /** The replies to comments under the message [parentId] (its comments' comments), oldest first. */
    override fun getRepliesToCommentByParent(parentId: String): List<MessageResponse> =
        queryList(
            "SELECT json FROM $T_MESSAGES WHERE parent_eid = ? AND parent_comment_eid IS NOT NULL AND soft_deleted = 0 " +
                "ORDER BY created ASC",
            parentId,
        )

    /**
     * Comments go through the same upsert as other messages and get no container link here.
     */
    override fun addComments(comments: List<MessageResponse>?): Unit = addMessages(comments)

    /** Replaces the stored comments of [parentId] by [messages], linked to [containerId]. */
    override fun saveComments(messages: List<MessageResponse>?, containerId: String, parentId: String): Unit =
        write(DBUpdateTriggerIndex.Global) {
            // Collects every comment with this parent, replies to other comments included, because
            // parent_comment_eid is not part of the filter. Runs on the transaction's own database
            // handle.
            val oldIds = queryStrings(
                this,
                "SELECT eid FROM $T_MESSAGES WHERE parent_eid = ? AND message_type = '$TYPE_COMMENT'",
                parentId,
            )
            // Links are removed before the rows, so neither container, pinned nor task links keep
            // pointing at deleted comments.
            deleteLinks(oldIds)
            oldIds.forEach { delete(T_MESSAGES, "eid = ?", arrayOf(it)) }
            // The new comments are placed after whatever messages containerId still holds, and
            // upsertMessage sets their parent columns.
            appendToContainer(messages.orEmpty(), containerId)
        }

    /** Comments of [parentId] that answer [commentId], newest first. */
    override fun getCommentsByParentComment(parentId: String, commentId: String): List<MessageResponse> =
        queryList(
            "SELECT json FROM $T_MESSAGES WHERE parent_eid = ? AND parent_comment_eid = ? " +
                "AND message_type = '$TYPE_COMMENT' AND soft_deleted = 0 ORDER BY created DESC",
            parentId, commentId,
        )

    /** Top-level comments of [parentId], newest first. */
    override fun getCommentsByParent(parentId: String): List<MessageResponse> =
        queryList(
            "SELECT json FROM $T_MESSAGES WHERE parent_eid = ? AND parent_comment_eid IS NULL " +
                "AND message_type = '$TYPE_COMMENT' AND soft_deleted = 0 ORDER BY created DESC",
            parentId,
        )

    // endregion

    // region Pinned messages

    override fun getPinnedMessagesByContainer(containerId: String): List<MessageResponse> =
        queryList(
            "SELECT m.json FROM $T_MESSAGES m JOIN $T_PINNED p ON p.message_eid = m.eid " +
                "WHERE p.container_eid = ? AND m.soft_deleted = 0 ORDER BY p.position",
            containerId,
        )

    /**
     * Rebuilds the pinned list with positions 0..n-1 in list order. If the same message appears
     * twice, CONFLICT_IGNORE keeps its first position. Each message is upserted first so the join
     * in getPinnedMessagesByContainer finds its row.
     */
    override fun savePinnedMessages(messages: List<MessageResponse>?, containerId: String): Boolean =
        write(DBUpdateTriggerIndex.Global) {
            delete(T_PINNED, "container_eid = ?", arrayOf(containerId))
            messages.orEmpty().forEachIndexed { index, message ->
                upsertMessage(message)
                insertWithOnConflict(T_PINNED, null, ContentValues().apply {
                    put("container_eid", containerId)
                    put("message_eid", message.eid)
                    put("position", index)
                }, SQLiteDatabase.CONFLICT_IGNORE)
            }
            true
        }

    // endregion

    // region Tasks

    override fun addTasks(containerId: String, tasks: List<MessageResponse>?, viewedContainerId: String): Unit =
        write(DBUpdateTriggerIndex.Global) { linkTasks(containerId, tasks.orEmpty(), viewedContainerId) }

    /** Replaces the tasks of [containerId] as seen from [viewedContainerId]. */
    override fun setTasks(containerId: String, tasks: List<MessageResponse>?, viewedContainerId: String): Unit =
        write(DBUpdateTriggerIndex.Global) {
            // Removes only this container-and-view pair, so the same container seen from another
            // view keeps its task list.
            delete(T_TASKS, "container_eid = ? AND viewed_container_eid = ?", arrayOf(containerId, viewedContainerId))
            linkTasks(containerId, tasks.orEmpty(), viewedContainerId)
            // Task messages that were in the old list and are no longer linked anywhere are
            // deleted here, not just unlinked.
            deleteOrphanTasks()
        }

    /**
     * SQL applies the filters backed by columns: due date, completion, author and sort order.
     * Tags, assignees and "assigned to me" live only inside the JSON, so they are checked in
     * Kotlin on the parsed tasks.
     */
    override fun getTasks(
        containerId: String,
        viewedContainerId: String,
        filterAndSortCriteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria?,
        dueDateFrom: LocalDateTime?,
        dueDateTo: LocalDateTime?,
        tasksAssignedToMe: Boolean,
    ): List<MessageResponse> {
        // A null criteria object falls back to the repository's default criteria.
        val criteria = filterAndSortCriteria ?: TaskSortAndFilterRepository.TaskSortAndFilterCriteria.defaultCriteria()
        val where = StringBuilder("t.container_eid = ? AND t.viewed_container_eid = ? AND m.soft_deleted = 0")
        val args = mutableListOf(containerId, viewedContainerId)
        // due_date holds Date.time epoch milliseconds, so each LocalDateTime bound is converted
        // through the system zone into the same unit before it is compared. Both bounds are
        // inclusive.
        dueDateFrom?.let { where.append(" AND m.due_date >= ?"); args += it.toEpochMillis().toString() }
        dueDateTo?.let { where.append(" AND m.due_date <= ?"); args += it.toEpochMillis().toString() }
        val filters = criteria.filters
        // Under UNCOMPLETED with showCompletedTask set, no condition is added, so completed tasks
        // are listed too.
        when (filters.statusFilter) {
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.StatusFilter.UNCOMPLETED ->
                if (!filters.showCompletedTask) where.append(" AND m.completed = 0")
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.StatusFilter.COMPLETED -> where.append(" AND m.completed = 1")
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.StatusFilter.ALL -> Unit
        }
        val me = activeUserEid()
        if (filters.showAssignedByMe) {
            where.append(" AND m.author_eid = ?")
            args += me.orEmpty()
        }
        // TASK_NAME compares titles with NOCASE, so "apple" and "Banana" sort alphabetically
        // regardless of case.
        val column = when (criteria.sortBy) {
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting.DUE_DATE -> "m.due_date"
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting.CREATION_DATE -> "m.created"
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting.TASK_NAME -> "m.title COLLATE NOCASE"
        }
        val direction = if (criteria.order == TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order.DESCENDING) "DESC" else "ASC"
        // column.substringBefore(' ') drops the COLLATE clause for the IS NULL term; for example,
        // "m.title COLLATE NOCASE" gives "m.title IS NULL". False (0) sorts before true (1), and
        // t.position breaks ties in stored order.
        val tasks = queryList<MessageResponse>(
            "SELECT m.json FROM $T_MESSAGES m JOIN $T_TASKS t ON t.message_eid = m.eid WHERE $where " +
                // Tasks without the sort value come last, whatever the direction.
                "ORDER BY ${column.substringBefore(' ')} IS NULL, $column $direction, t.position",
            *args.toTypedArray(),
        )
        // Compared as a set, so a duplicate entry in the filter changes nothing.
        val assigneeEids = filters.assigneeFilterList.map { it.assigneeEid }.toSet()
        // A task must pass all three checks, and an empty tag or assignee filter lets every task
        // through. Example: the tag filter is [t1] and a task carries tags t2 and t1; it passes
        // because any one matching tag is enough.
        return tasks.filter { task ->
            (filters.tagEidList.isEmpty() || task.embedded?.tags.orEmpty().any { it.eid in filters.tagEidList }) &&
                (assigneeEids.isEmpty() || task.assigneeEids().any { it in assigneeEids }) &&
                (!tasksAssignedToMe || (me != null && me in task.assigneeEids()))
        }
    }

    /**
     * The lookup ignores viewed_container_eid. LIMIT 1 is needed because one task can be linked to
     * the same container under several views.
     */
    override fun getTask(containerId: String, taskId: String, tasksAssignedToMe: Boolean): MessageResponse? {
        val task = queryOne<MessageResponse>(
            "SELECT m.json FROM $T_MESSAGES m JOIN $T_TASKS t ON t.message_eid = m.eid " +
                "WHERE t.container_eid = ? AND m.eid = ? LIMIT 1",
            containerId, taskId,
        ) ?: return null
        // With tasksAssignedToMe set, returns null when no user is active or the active user is
        // not among the task's assignees.
        return task.takeIf { !tasksAssignedToMe || activeUserEid()?.let { it in task.assigneeEids() } == true }
    }

    /**
     * The message JSON is refreshed. An existing link is ignored and so keeps its position, while
     * a task not yet linked is added at the end.
     */
    override fun replaceTask(containerId: String, updatedTask: MessageResponse, viewedContainerId: String): Unit =
        write(DBUpdateTriggerIndex.Global) { linkTasks(containerId, listOf(updatedTask), viewedContainerId) }

    /**
     * Removes the container's tasks under every view, then deletes task messages left unlinked.
     */
    override fun deleteTasks(containerId: String): Unit =
        write(DBUpdateTriggerIndex.Global) {
            delete(T_TASKS, "container_eid = ?", arrayOf(containerId))
            deleteOrphanTasks()
        }

    /**
     * Changes the single message row that backs every task list holding this task. Marking a task
     * incomplete clears completedAt and completedBy.
     */
    override fun updateTaskStatus(
        containerId: String,
        taskId: String,
        status: Boolean,
        loggedInUser: UserResponse?,
        changedAt: Date?,
    ): Unit = updateMessage(taskId) { task ->
        task.isCompleted = status
        task.completedAt = if (status) changedAt else null
        task.embedded?.completedBy = if (status) loggedInUser else null
    }

    /**
     * Options are stored per viewed container. Null means none were saved, and getTasks then falls
     * back to the default criteria.
     */
    override fun getTaskSortOptions(viewedContainerId: String): TaskSortAndFilterRepository.TaskSortAndFilterCriteria? =
        queryOne("SELECT json FROM $T_TASK_SORT_OPTIONS WHERE viewed_container_eid = ?", viewedContainerId)

    override fun saveTaskSortOptions(
        viewedContainerId: String,
        options: TaskSortAndFilterRepository.TaskSortAndFilterCriteria,
    ) {
        // replace overwrites the earlier options for the same viewed container.
        write(DBUpdateTriggerIndex.TasksSortAndFilter) {
            replace(T_TASK_SORT_OPTIONS, null, ContentValues().apply {
                put("viewed_container_eid", viewedContainerId)
                put("json", gson.toJson(options))
            })
        }
    }

    // endregion

    // region Polls

    override fun saveQuestion(containerId: String, question: QuestionModel) {
        // replace works on the (container_eid, eid) key, so saving a question again overwrites the
        // earlier copy for that container.
        write(DBUpdateTriggerIndex.Global) {
            replace(T_QUESTIONS, null, ContentValues().apply {
                put("container_eid", containerId)
                put("eid", question.eid)
                put("json", gson.toJson(question))
            })
        }
    }

    override fun getQuestion(containerId: String, messageId: String): QuestionModel? =
        queryOne("SELECT json FROM $T_QUESTIONS WHERE container_eid = ? AND eid = ?", containerId, messageId)

    // endregion

    // region Journeys

    override fun saveJourney(containerId: String, journey: JourneysModel): Unit = saveJourneys(containerId, listOf(journey))

    /** Stores the journeys of the container; one already stored keeps its place. */
    override fun saveJourneys(containerId: String, journeys: List<JourneysModel>?): Unit =
        write(DBUpdateTriggerIndex.Global) {
            // Follows the same update-first pattern as addGroups. The status column is rewritten
            // on every save, so the status filter in getJourneys follows status changes.
            journeys.orEmpty().forEach { journey ->
                val values = ContentValues().apply {
                    put("status", journey.status.name)
                    put("json", gson.toJson(journey))
                }
                if (update(T_JOURNEYS, values, "container_eid = ? AND eid = ?", arrayOf(containerId, journey.eid)) == 0) {
                    values.put("container_eid", containerId)
                    values.put("eid", journey.eid)
                    // Positions count per container, starting at 0.
                    values.put("position", nextPosition(T_JOURNEYS, containerId))
                    insert(T_JOURNEYS, null, values)
                }
            }
        }

    /**
     * DESCENDING just reverses the stored order in memory. Example: positions 0, 1, 2 holding A,
     * B, C come back as C, B, A.
     */
    override fun getJourneys(
        containerId: String,
        status: JourneyStatus,
        order: JourneysRepository.Order,
    ): List<JourneysModel> {
        val journeys = queryList<JourneysModel>(
            "SELECT json FROM $T_JOURNEYS WHERE container_eid = ? AND status = ? ORDER BY position",
            containerId, status.name,
        )
        return if (order == JourneysRepository.Order.DESCENDING) journeys.reversed() else journeys
    }

    override fun getJourney(journeyId: String, groupId: String): JourneysModel? =
        queryOne("SELECT json FROM $T_JOURNEYS WHERE eid = ? AND container_eid = ?", journeyId, groupId)

    /**
     * Clears the journeys of every container.
     */
    override fun deleteJourneys(): Unit = write(DBUpdateTriggerIndex.Global) { delete(T_JOURNEYS, null, null) }

    // endregion

    // region Platform announcement

    override fun savePlatformAnnouncement(model: PlatformAnnouncementModel) {
        // Delete and insert run in one transaction, so at most one announcement row exists and
        // readers never see the table empty in between.
        write(DBUpdateTriggerIndex.Global) {
            delete(T_PLATFORM_ANNOUNCEMENT, null, null)
            insert(T_PLATFORM_ANNOUNCEMENT, null, ContentValues().apply {
                put("eid", model.id)
                put("json", gson.toJson(model))
            })
        }
    }

    override fun getPlatformAnnouncement(): PlatformAnnouncementModel? =
        queryOne("SELECT json FROM $T_PLATFORM_ANNOUNCEMENT LIMIT 1")

    // endregion

    // region Helpers

    /** Runs [block] in a transaction and then notifies the listeners of [indices]. */
    private fun <R> write(vararg indices: DBUpdateTriggerIndex, block: SQLiteDatabase.() -> R): R {
        // Every write uses writableDatabase, which SQLiteOpenHelper opens and, on first use,
        // creates or upgrades.
        val db = writableDatabase
        db.beginTransaction()
        val result = try {
            // The transaction is marked successful only after the block returns. If the block
            // throws, endTransaction rolls everything back, the exception propagates and no
            // listener is notified.
            db.block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
        // Global is always notified, followed by the indices the caller passed.
        dbUpdateTrigger.notifyUpdate(DBUpdateTriggerIndex.Global, *indices)
        return result
    }

    /**
     * Reads column 0 of every row as JSON. Reified T gives Gson the target class, so callers must
     * select the json column first.
     */
    private inline fun <reified T> queryList(sql: String, vararg args: String): List<T> =
        readableDatabase.rawQuery(sql, args).use { cursor ->
            buildList { while (cursor.moveToNext()) add(gson.fromJson(cursor.getString(0), T::class.java)) }
        }

    /**
     * Parses only the first row; any further rows are ignored.
     */
    private inline fun <reified T> queryOne(sql: String, vararg args: String): T? =
        readableDatabase.rawQuery(sql, args).use { cursor ->
            if (cursor.moveToFirst()) gson.fromJson(cursor.getString(0), T::class.java) else null
        }

    /**
     * Takes the database as a parameter so that a caller inside write reads through the
     * transaction's own handle.
     */
    private fun queryStrings(db: SQLiteDatabase, sql: String, vararg args: String): List<String> =
        db.rawQuery(sql, args).use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0)) } }

    private inline fun <reified T> queryNetworkList(table: String, networkId: String): List<T> =
        queryList("SELECT json FROM $table WHERE network_eid = ? ORDER BY position", networkId)

    /** Replaces the network's rows of [table] by [items], in their order; [eid] gives the row key, if any. */
    private inline fun <reified T : Any> replaceNetworkList(
        table: String,
        networkId: String,
        items: List<T>,
        crossinline eid: (T) -> String?,
    ): Boolean =
        write(DBUpdateTriggerIndex.Global) {
            // After the delete, the positions 0..n-1 are new for this network, and
            // CONFLICT_REPLACE would only matter if the same key occurred twice.
            delete(table, "network_eid = ?", arrayOf(networkId))
            items.forEachIndexed { index, item ->
                insertWithOnConflict(table, null, ContentValues().apply {
                    put("network_eid", networkId)
                    put("position", index)
                    // A null key is stored as NULL, which is allowed because eid is not part of
                    // the primary key.
                    put("eid", eid(item))
                    // Written as T, so a sealed T (menu items) keeps its concrete class in the JSON.
                    put("json", gson.toJson(item, T::class.java))
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            true
        }

    /**
     * Example: positions 0, 1, 2 give 3; an empty table or container gives COALESCE -1, plus one,
     * which is 0.
     */
    private fun SQLiteDatabase.nextPosition(table: String, containerId: String?): Long =
        positionOf("SELECT COALESCE(MAX(position), -1) + 1 FROM $table", table, containerId)

    /**
     * The smallest position, or 0 when there are none. addMessage subtracts one from this.
     */
    private fun SQLiteDatabase.firstPosition(table: String, containerId: String): Long =
        positionOf("SELECT COALESCE(MIN(position), 0) FROM $table", table, containerId)

    /**
     * Filters on container_eid only when an id is given, so a container id can only be passed for
     * tables that have that column. A null id covers the whole table.
     */
    private fun SQLiteDatabase.positionOf(select: String, table: String, containerId: String?): Long {
        val sql = if (containerId == null) select else "$select WHERE container_eid = ?"
        return rawQuery(sql, containerId?.let { arrayOf(it) } ?: emptyArray()).use { c: Cursor ->
            if (c.moveToFirst()) c.getLong(0) else 0L
        }
    }

    /** Inserts or updates the message row; a stored soft-delete mark is kept. */
    private fun SQLiteDatabase.upsertMessage(message: MessageResponse): Long {
        // Copies the fields that SQL filters and sorts on into their own columns, with every date
        // stored as epoch milliseconds. The parent falls back to the embedded parent's eid.
        val values = ContentValues().apply {
            put("type", message.type)
            put("message_type", message.messageType)
            put("parent_eid", message.parentEid ?: message.embedded?.parent?.eid)
            put("parent_comment_eid", message.parentComment?.eid)
            put("author_eid", message.embedded?.author?.eid)
            put("created", message.created?.time)
            put("sort_date", message.sortDate?.time)
            put("event_start", message.event?.start?.dateTime?.toInstant()?.toEpochMilli())
            // An event without an end uses its start, so a single-point event counts as future
            // until its start time passes.
            put("event_end", (message.event?.end ?: message.event?.start)?.dateTime?.toInstant()?.toEpochMilli())
            put("rsvp", message.endUserMetadata.rsvp?.name)
            put("due_date", message.dueDate?.time)
            put("completed", if (message.isCompleted) 1 else 0)
            put("title", message.title)
            put("status", message.status?.name)
            put("json", gson.toJson(message))
        }
        // Checks whether the row exists before writing, because an update leaves the columns
        // missing from values, eid and soft_deleted, untouched. A REPLACE would delete the row and
        // reset them.
        val existing = rawQuery("SELECT rowid FROM $T_MESSAGES WHERE eid = ?", arrayOf(message.eid)).use {
            if (it.moveToFirst()) it.getLong(0) else null
        }
        if (existing != null) {
            update(T_MESSAGES, values, "eid = ?", arrayOf(message.eid))
            return existing
        }
        values.put("eid", message.eid)
        // Only a first insert sets soft_deleted; it starts at 0.
        values.put("soft_deleted", 0)
        return insert(T_MESSAGES, null, values)
    }

    private fun SQLiteDatabase.appendToContainer(messages: List<MessageResponse>, containerId: String) {
        // The counter starts after the container's last position and rises by one for each
        // message, even for links that are skipped as duplicates.
        var position = nextPosition(T_MESSAGE_CONTAINERS, containerId)
        messages.forEach { message ->
            upsertMessage(message)
            insertWithOnConflict(T_MESSAGE_CONTAINERS, null, ContentValues().apply {
                put("container_eid", containerId)
                put("message_eid", message.eid)
                put("position", position++)
            }, SQLiteDatabase.CONFLICT_IGNORE)
        }
    }

    /**
     * Positions count separately for each container-and-view pair, starting at 0.
     */
    private fun SQLiteDatabase.linkTasks(containerId: String, tasks: List<MessageResponse>, viewedContainerId: String) {
        var position = rawQuery(
            "SELECT COALESCE(MAX(position), -1) + 1 FROM $T_TASKS WHERE container_eid = ? AND viewed_container_eid = ?",
            arrayOf(containerId, viewedContainerId),
        ).use { if (it.moveToFirst()) it.getLong(0) else 0L }
        tasks.forEach { task ->
            upsertMessage(task)
            insertWithOnConflict(T_TASKS, null, ContentValues().apply {
                put("container_eid", containerId)
                put("viewed_container_eid", viewedContainerId)
                put("message_eid", task.eid)
                put("position", position++)
            }, SQLiteDatabase.CONFLICT_IGNORE)
        }
    }

    /**
     * Deletes task messages that have no link left in any of the three link tables. Example: a
     * task listed only in one view of a container is deleted once setTasks drops it from that
     * view.
     */
    private fun SQLiteDatabase.deleteOrphanTasks() {
        delete(
            T_MESSAGES,
            "message_type = ? AND eid NOT IN (SELECT message_eid FROM $T_TASKS) " +
                "AND eid NOT IN (SELECT message_eid FROM $T_MESSAGE_CONTAINERS) AND eid NOT IN (SELECT message_eid FROM $T_PINNED)",
            arrayOf(TYPE_TASK),
        )
    }

    /**
     * Removes each id from every link table, which leaves the message rows themselves in place.
     */
    private fun SQLiteDatabase.deleteLinks(messageIds: List<String>) {
        messageIds.forEach { id ->
            LINK_TABLES.forEach { delete(it, "message_eid = ?", arrayOf(id)) }
        }
    }

    /**
     * The ids are collected before the rows are deleted so their links can be removed first.
     */
    private fun deleteMessagesOfType(messageType: String) =
        write(DBUpdateTriggerIndex.Global) {
            deleteLinks(queryStrings(this, "SELECT eid FROM $T_MESSAGES WHERE message_type = ?", messageType))
            delete(T_MESSAGES, "message_type = ?", arrayOf(messageType))
            // Returns Unit explicitly so write's result is Unit and not the delete count.
            Unit
        }

    /** Reads the message, lets [change] modify it and stores it again; nothing happens when it is not stored. */
    private fun updateMessage(messageId: String, change: (MessageResponse) -> Unit) {
        // The message is read before write starts, and an id that is not stored does nothing.
        val message = getMessage(messageId) ?: return
        change(message)
        write(DBUpdateTriggerIndex.Global) { upsertMessage(message) }
    }

    /**
     * Bound arguments must follow placeholder order: first the current time for timeCondition,
     * then the container id twice, then the rsvp name.
     */
    private fun queryEvents(
        timeCondition: String,
        orderBy: String,
        containerId: String?,
        rsvpStatus: MessageResponse.RsvpStatus?,
    ): List<MessageResponse> {
        val where = StringBuilder("m.message_type = '$TYPE_EVENT' AND m.soft_deleted = 0 AND $timeCondition")
        // The current time in epoch milliseconds is compared against event_end, which the
        // conditions from getFutureEvents and getPastEvents refer to.
        val args = mutableListOf(System.currentTimeMillis().toString())
        containerId?.let {
            where.append(
                " AND (m.author_eid = ? OR m.eid IN (SELECT message_eid FROM $T_MESSAGE_CONTAINERS WHERE container_eid = ?))",
            )
            // The same id fills both placeholders, so an event matches when the container is its
            // author or one of its linked containers.
            args += listOf(it, it)
        }
        rsvpStatus?.let {
            where.append(" AND m.rsvp = ?")
            args += it.name
        }
        return queryList("SELECT m.json FROM $T_MESSAGES m WHERE $where ORDER BY $orderBy", *args.toTypedArray())
    }

    /** The earliest or latest stored event start; now when no event is stored. */
    private fun eventDate(function: String): ZonedDateTime {
        // An aggregate over zero rows still returns one row, holding NULL, so the isNull check is
        // what sends an empty result to the now fallback.
        val millis = readableDatabase.rawQuery(
            "SELECT $function(event_start) FROM $T_MESSAGES WHERE message_type = '$TYPE_EVENT' AND event_start IS NOT NULL",
            null,
        ).use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }
        // The stored milliseconds are shown in the device's current time zone.
        return millis?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()) }
            ?: ZonedDateTime.now()
    }

    /**
     * Reads the row that replaceUser flagged active. Returns null when no user is active.
     */
    private fun activeUserEid(): String? =
        readableDatabase.rawQuery("SELECT eid FROM $T_USERS WHERE active = 1 LIMIT 1", null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    /** Users and units a task is assigned to: its user recipients and its audience. */
    private fun MessageResponse.assigneeEids(): Set<String> =
        (embedded?.recipients.orEmpty().map { it.eid } + embedded?.audience.orEmpty().map { it.eid }).toSet()

    /**
     * Interprets the local time in the device zone, matching how due dates are compared in
     * getTasks.
     */
    private fun LocalDateTime.toEpochMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    // endregion

    private companion object {
        const val DATABASE_NAME = "vallelix.db"
        // Raising this number makes onUpgrade drop every table, so all cached data is lost on the
        // next open.
        const val DATABASE_VERSION = 1

        // These literals are compared with the message_type column and are inlined into SQL
        // strings.
        const val TYPE_COMMENT = "comment"
        const val TYPE_EVENT = "event"
        const val TYPE_NEWS = "news"
        const val TYPE_TASK = "task"

        const val T_USERS = "users"
        const val T_NETWORKS = "networks"
        const val T_GROUPS = "groups"
        const val T_GROUP_TYPES = "group_types"
        const val T_PRONOUNS = "pronouns"
        const val T_APPS = "apps"
        const val T_MENU = "menu"
        const val T_TAGS = "tags"
        const val T_MESSAGES = "messages"
        const val T_MESSAGE_CONTAINERS = "message_containers"
        const val T_PINNED = "pinned_messages"
        const val T_TASKS = "tasks"
        const val T_QUESTIONS = "questions"
        const val T_JOURNEYS = "journeys"
        const val T_PLATFORM_ANNOUNCEMENT = "platform_announcement"
        const val T_TASK_SORT_OPTIONS = "task_sort_options"

        // deleteLinks walks this list, so any new message link table must be added here or its
        // rows would outlive deleted messages.
        val LINK_TABLES = listOf(T_MESSAGE_CONTAINERS, T_PINNED, T_TASKS)
        val MESSAGE_TABLES = listOf(T_MESSAGES) + LINK_TABLES

        /** What a network switch wipes; see [DBHandler.clearNetworkData]. */
        val NETWORK_TABLES = listOf(
            T_USERS, T_GROUPS, T_GROUP_TYPES, T_PRONOUNS, T_APPS, T_MENU, T_TAGS, T_QUESTIONS, T_JOURNEYS,
        ) + MESSAGE_TABLES

        // Used both by onUpgrade to drop tables and by clearEntireDatabase to empty them, so every
        // table in SCHEMA must appear here.
        val ALL_TABLES = NETWORK_TABLES + listOf(T_NETWORKS, T_PLATFORM_ANNOUNCEMENT, T_TASK_SORT_OPTIONS)

        // The key is (network_eid, position), so each network's list keeps its order, while the
        // eid column is neither unique nor required.
        private fun networkList(table: String) =
            "CREATE TABLE $table (network_eid TEXT NOT NULL, position INTEGER NOT NULL, eid TEXT, json TEXT NOT NULL, " +
                "PRIMARY KEY (network_eid, position))"

        // Indexes follow the tables they cover. messages_parent serves the comment queries on
        // parent_eid and parent_comment_eid.
        val SCHEMA = listOf(
            "CREATE TABLE $T_USERS (eid TEXT PRIMARY KEY, active INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)",
            "CREATE TABLE $T_NETWORKS (eid TEXT PRIMARY KEY, json TEXT NOT NULL)",
            "CREATE TABLE $T_GROUPS (eid TEXT PRIMARY KEY, position INTEGER NOT NULL, json TEXT NOT NULL)",
            networkList(T_GROUP_TYPES),
            networkList(T_PRONOUNS),
            networkList(T_APPS),
            "CREATE INDEX apps_eid ON $T_APPS (network_eid, eid)",
            networkList(T_MENU),
            networkList(T_TAGS),
            "CREATE TABLE $T_MESSAGES (eid TEXT PRIMARY KEY, type TEXT, message_type TEXT, parent_eid TEXT, " +
                "parent_comment_eid TEXT, author_eid TEXT, created INTEGER, sort_date INTEGER, event_start INTEGER, " +
                "event_end INTEGER, rsvp TEXT, due_date INTEGER, completed INTEGER NOT NULL DEFAULT 0, title TEXT, " +
                "status TEXT, soft_deleted INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)",
            "CREATE INDEX messages_type ON $T_MESSAGES (message_type)",
            "CREATE INDEX messages_parent ON $T_MESSAGES (parent_eid, parent_comment_eid)",
            "CREATE TABLE $T_MESSAGE_CONTAINERS (container_eid TEXT NOT NULL, message_eid TEXT NOT NULL, " +
                "position INTEGER NOT NULL, PRIMARY KEY (container_eid, message_eid))",
            "CREATE TABLE $T_PINNED (container_eid TEXT NOT NULL, message_eid TEXT NOT NULL, " +
                "position INTEGER NOT NULL, PRIMARY KEY (container_eid, message_eid))",
            "CREATE TABLE $T_TASKS (container_eid TEXT NOT NULL, viewed_container_eid TEXT NOT NULL, " +
                "message_eid TEXT NOT NULL, position INTEGER NOT NULL, " +
                "PRIMARY KEY (container_eid, viewed_container_eid, message_eid))",
            "CREATE TABLE $T_QUESTIONS (container_eid TEXT NOT NULL, eid TEXT NOT NULL, json TEXT NOT NULL, " +
                "PRIMARY KEY (container_eid, eid))",
            "CREATE TABLE $T_JOURNEYS (container_eid TEXT NOT NULL, eid TEXT NOT NULL, status TEXT, " +
                "position INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (container_eid, eid))",
            "CREATE TABLE $T_PLATFORM_ANNOUNCEMENT (eid TEXT PRIMARY KEY, json TEXT NOT NULL)",
            "CREATE TABLE $T_TASK_SORT_OPTIONS (viewed_container_eid TEXT PRIMARY KEY, json TEXT NOT NULL)",
        )
    }
}
