/*
 * Builds the list of audiences the user can send a message of a given type to. The list is posted
 * to [groups], with load failures going to [error]. [load] reads the first value of the active
 * network. It then decides whether the whole network is offered and asks RecipientsHelper to load
 * that network's recipient groups. When that load succeeds, the groups are filtered by [mayPost]
 * and mapped by [uiModel].
 */
package com.vallelix.feature.groupselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.controller.recipient.DefaultRecipientHelper
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.usecase.StringProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The audiences offered for a message type: the whole network where the user may post to it, then the groups
 * (from RecipientsHelper) the user may post that type to or administers.
 */
@HiltViewModel
class GroupSelectionViewModel @Inject constructor(
    private val recipientsHelper: RecipientsHelper,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val stringProvider: StringProvider,
) : ViewModel() {

    private val groups = MutableLiveData<List<GroupSelectionUiModel>>()
    private val error = MutableLiveData<Throwable?>()

    fun groups(): LiveData<List<GroupSelectionUiModel>> = groups
    fun error(): LiveData<Throwable?> = error

    /**
     * Every call starts a new coroutine and posts a new list. A network entry, if offered, always
     * comes first.
     */
    fun load(collectionType: GroupSelectionCollectionType) {
        val messageType = collectionType.messageType
        viewModelScope.launch {
            val network = networkRepositoryCo.activeNetworkFlow.first()
            // The network entry is offered only for types other than TASK, and only when the
            // network grants the permission DefaultRecipientHelper names for the type.
            val everyone = GroupSelectionUiModel(
                groupEid = network.eid,
                name = stringProvider.getNetworkRecipientName(),
                groupType = GroupType.NETWORK,
                isMember = true,
            ).takeIf { messageType != MessageModel.Type.TASK && network.hasPermission(DefaultRecipientHelper.getNetworkPermission(messageType)) }
            // Both callbacks use postValue, so they can run on any thread.
            recipientsHelper.loadRecipientGroups(network.eid, messageType, {
                val allowed = recipientsHelper.getAllGroups(messageType).filter { it.mayPost(messageType) }
                groups.postValue(listOfNotNull(everyone) + allowed.map(::uiModel))
            }, { error.postValue(it) })
        }
    }

    private fun RecipientGroupResponse.mayPost(messageType: MessageModel.Type): Boolean {
        // A group without end-user metadata accepts only TASK. With metadata, TASK and the admin
        // role always pass. Otherwise the type's permission must be one of the comma-separated
        // entries. Example: with "post_news,post_poll", a POLL passes and an EVENT does not.
        val meta = endUserMetadata ?: return messageType == MessageModel.Type.TASK
        return messageType == MessageModel.Type.TASK || meta.role == "admin" ||
            groupPermission(messageType) in meta.permissions.split(',')
    }

    /**
     * The avatar falls back to the default emblem. Membership is true only when the metadata says
     * so, and false when metadata is missing.
     */
    private fun uiModel(group: RecipientGroupResponse) = GroupSelectionUiModel(
        groupEid = group.eid,
        parentEid = group.parent?.eid,
        parentName = group.parent?.name,
        avatarUrl = group.emblemThumbnailUrl ?: group.defaultEmblemThumbnailUrl,
        name = group.name,
        groupType = GroupType.parse(group.groupType),
        isMember = group.endUserMetadata?.isMember == true,
    )

    /**
     * Any type not named here, TASK included, needs "post_message".
     */
    private fun groupPermission(messageType: MessageModel.Type) = when (messageType) {
        MessageModel.Type.POLL -> "post_poll"
        MessageModel.Type.NEWS -> "post_news"
        MessageModel.Type.EVENT -> "post_event"
        else -> "post_message"
    }
}
