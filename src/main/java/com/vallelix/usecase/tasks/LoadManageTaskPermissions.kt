/*
 * Reads the active network once and reports two task-assignment permissions from it.
 */
package com.vallelix.usecase.tasks

import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/** Whom the user may give tasks in the active network, by the network's permissions: groups, single colleagues. */
class LoadManageTaskPermissions @Inject constructor(
    private val networkRepositoryCo: NetworkRepositoryCo,
    @Suppress("unused") private val groupRepository: GroupRepository,
    @Suppress("unused") private val sharedStorageUtils: SharedStorageUtils,
) {
    suspend fun execute(): ManageTaskPermissions {
        // Suspends until the active network flow emits and uses only that first value, so a later
        // network change needs another call.
        val network = networkRepositoryCo.activeNetworkFlow.first()
        return ManageTaskPermissions(
            canAssignGroupTasks = network.hasPermission(PERMISSION_GROUP_TASKS),
            canAssignIndividualTasks = network.hasPermission(PERMISSION_INDIVIDUAL_TASKS),
        )
    }

    private companion object {
        /**
         * The permission names as they are checked against the network.
         */
        const val PERMISSION_GROUP_TASKS = "assign_group_tasks"
        const val PERMISSION_INDIVIDUAL_TASKS = "assign_individual_tasks"
    }
}

/**
 * The two flags are independent; a user may be allowed group tasks, individual tasks, both or
 * neither.
 */
data class ManageTaskPermissions(val canAssignGroupTasks: Boolean, val canAssignIndividualTasks: Boolean)
