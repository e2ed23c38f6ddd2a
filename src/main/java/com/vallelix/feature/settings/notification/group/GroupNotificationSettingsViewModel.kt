/*
 * Loads every group the user belongs to in a network, page by page, stores them, and turns them
 * into rows: one header for all groups and one row per group with its notification status. A
 * change first marks the affected groups as changing and posts rows showing them IN_PROGRESS. It
 * then sends one request per group in order, replacing each group with its stored copy and posting
 * new rows as each request ends. The header status is derived from all groups on every post, and
 * the set of changing eids stops taps from starting a second change on the same groups.
 */
package com.vallelix.feature.settings.notification.group

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.GroupService
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationHeaderUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationItemUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.ConfigureGroupNotificationsUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

/**
 * The groups the user is a member of, each with its notifications on or off, under a header that turns them all on
 * (or, when all are on, off). A change is made by [ConfigureGroupNotificationsUseCase], which keeps the stored group.
 */
class GroupNotificationSettingsViewModel @Inject constructor(
    private val groupService: GroupService,
    private val configureGroupNotificationsUseCase: ConfigureGroupNotificationsUseCase,
    private val dbHandler: IDBHandler,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * rows always starts with the header. error is set on the state posted after a failure and
     * dropped by the next post.
     */
    data class State(val rows: List<GroupNotificationUiModel>, val error: Throwable? = null)

    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> get() = mutableState

    private var networkEid = ""
    private var groups: List<GroupResponse> = emptyList()
    private val changing = mutableSetOf<String>()

    /**
     * Each request passes the count loaded so far and PAGE_SIZE, and the loop stops at the first
     * page shorter than PAGE_SIZE. For example, 120 groups take pages of 50, 50 and 20, while
     * exactly 100 groups take a third, empty page.
     */
    fun load(networkEid: String) {
        this.networkEid = networkEid
        viewModelScope.launch {
            try {
                val loaded = mutableListOf<GroupResponse>()
                do {
                    val page = groupService.getMyGroups(networkEid, loaded.size, PAGE_SIZE).groups
                    loaded += page
                } while (page.size == PAGE_SIZE)
                dbHandler.addGroups(loaded)
                groups = loaded
                show()
            } catch (e: Exception) {
                show(e)
            }
        }
    }

    fun onErrorShown() = show()

    /**
     * Ignored while this group's request is running. Otherwise the new value is the opposite of
     * what the row shows, so a DISABLED row asks for notifications on.
     */
    fun toggle(item: GroupNotificationItemUiModel) {
        if (item.eid in changing) return
        change(listOf(item.eid), item.notificationStatus != NotificationStatus.ENABLED)
    }

    /** All groups on, unless all are on already: then all off. */
    fun toggleAll(header: GroupNotificationHeaderUiModel) {
        // Ignored while any change runs. Only the groups not already in the target state are sent:
        // a NEUTRAL header over three groups, one of them on, sends requests for the other two.
        if (changing.isNotEmpty()) return
        val enable = header.notificationStatus != NotificationStatus.ENABLED
        change(groups.filter { it.isEnabled != enable }.map { it.eid }, enable)
    }

    private fun change(groupEids: List<String>, enable: Boolean) {
        changing += groupEids
        show()
        viewModelScope.launch {
            var error: Throwable? = null
            for (eid in groupEids) {
                try {
                    // A failed request is kept as the error, and the loop still goes on to the
                    // next group.
                    configureGroupNotificationsUseCase.execute(networkEid, eid, enable)
                } catch (e: Exception) {
                    error = e
                }
                // The group is re-read from storage, keeping the old copy when none is stored, so
                // its row shows what the stored group now says.
                groups = groups.map { group -> if (group.eid == eid) dbHandler.getGroup(eid) ?: group else group }
                changing -= eid
                show(error)
            }
        }
    }

    private val GroupResponse.isEnabled get() = endUserMetadata?.isNotificationsEnabled == true

    private fun show(error: Throwable? = null) {
        val header = GroupNotificationHeaderUiModel(
            context.getString(R.string.NOTIFICATION_SETTINGS_ALL_GROUPS),
            when {
                // The header is IN_PROGRESS only while every group is changing, as after toggleAll
                // with all groups in the same state. With no groups at all, all() holds and the
                // header shows ENABLED.
                changing.isNotEmpty() && changing.size == groups.size -> NotificationStatus.IN_PROGRESS
                groups.all { it.isEnabled } -> NotificationStatus.ENABLED
                groups.none { it.isEnabled } -> NotificationStatus.DISABLED
                else -> NotificationStatus.NEUTRAL
            },
        )
        mutableState.value = State(listOf(header) + groups.map(::toItem), error)
    }

    /**
     * Groups without an emblem use the default one, or an empty string; a group type that matches
     * no entry becomes UNKNOWN.
     */
    private fun toItem(group: GroupResponse) = GroupNotificationItemUiModel(
        eid = group.eid,
        name = group.name,
        avatar = group.emblemThumbnailUrl ?: group.defaultEmblemThumbnailUrl.orEmpty(),
        notificationStatus = when {
            // A running request wins over the stored flag, and a group without metadata counts as
            // off.
            group.eid in changing -> NotificationStatus.IN_PROGRESS
            group.isEnabled -> NotificationStatus.ENABLED
            else -> NotificationStatus.DISABLED
        },
        groupType = GroupType.entries.firstOrNull { it.type == group.groupType } ?: GroupType.UNKNOWN,
        groupCollectionType = GroupsCollectionType.MY_GROUPS,
    )

    private companion object {
        const val PAGE_SIZE = 50
    }
}
