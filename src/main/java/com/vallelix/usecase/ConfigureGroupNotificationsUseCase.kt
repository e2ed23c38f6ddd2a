/*
 * Turns group notifications on or off: it updates the stored group first and then the server,
 * reverts the local flag if either step throws, and finally reloads the group from the server into
 * both stores.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.GroupService
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.group.GroupRepository

class ConfigureGroupNotificationsUseCase(
    private val groupService: GroupService,
    private val groupRepository: GroupRepository,
    private val dbHandler: IDBHandler
) {
    suspend fun execute(networkId: String, groupId: String, isActive: Boolean) {
        // runCatching swallows the failure, so execute does not report it; the caller only sees
        // errors from the rollback or the final sync.
        val result = runCatching {
            configureLocally(groupId, isActive)
            configureNotification(networkId, groupId, isActive)
        }

        if (result.isFailure) {
            // rollback
            configureLocally(groupId, !isActive)
        }

        // Runs whether or not the change succeeded, so the local group is overwritten with the
        // server's copy.
        syncGroup(networkId, groupId)
    }

    private suspend fun configureNotification(networkId: String, groupId: String, isActive: Boolean) {
        if (isActive) {
            groupService.enableNotifications(networkId, groupId)
        } else {
            groupService.disableNotifications(networkId, groupId)
        }
    }

    private fun configureLocally(groupId: String, isActive: Boolean) {
        val group = dbHandler.getGroup(groupId)
        // Only the notification flag in the end-user metadata changes; all other group fields are
        // kept.
        val endUserMetadata = group?.endUserMetadata?.copy(isNotificationsEnabled = isActive)
        val updatedGroup = group.copy(endUserMetadata = endUserMetadata)

        dbHandler.addGroup(updatedGroup)
        groupRepository.updateGroup(updatedGroup.toModel())
    }

    private suspend fun syncGroup(networkId: String, groupId: String) {
        val updatedGroup = groupService.getGroup(networkId, groupId)
        dbHandler.addGroup(updatedGroup)
        groupRepository.updateGroup(updatedGroup.toModel())
    }
}
