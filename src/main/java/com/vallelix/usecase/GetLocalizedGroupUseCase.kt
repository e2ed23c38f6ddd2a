/*
 * Maps a raw group type string to a GenericGroup on the IO dispatcher, reading the active
 * network's stored group types.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * A kind of group as the active network names it: business units and departments by the name of the network's group
 * type of that id (their own name where the network lists none); the basic kinds as they are.
 */
class GetLocalizedGroupUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * The database read runs on ioDispatcher, not on the caller's thread.
     */
    suspend fun executeCo(type: String): GenericGroup = withContext(ioDispatcher) {
        val groupType = GroupType.parse(type)
        // This is null when no network is active or the network lists no group type with this id.
        // In that case the raw type string is parsed instead.
        val name = sharedStorageUtils.networkEid?.let { network -> dbHandler.getGroupTypes(network).firstOrNull { it.id == type }?.name }
        val localized = LocalizedGroupType.parse(name ?: type)
        // Basic types always become Basic, even when a localized name parses. Any other type falls
        // back to Basic when its name does not parse as a LocalizedGroupType.
        if (GroupType.isBasicGroup(type) || localized == null) GenericGroup.Basic(groupType)
        else GenericGroup.Organizational(groupType, localized)
    }
}
