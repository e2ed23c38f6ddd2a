/*
 * Refreshes every task collection by fetching its first page again.
 */
package com.vallelix.usecase.tasks

import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.usecase.FetchAndStoreTasksUseCase
import javax.inject.Inject

/** Loads both lists' first pages again, which brings the tabs' counts up to date. */
class LoadTasksTabCountUseCase @Inject constructor(
    @Suppress("unused") private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val fetchAndStoreTasksUseCase: FetchAndStoreTasksUseCase,
) {
    suspend fun execute(networkEid: String) {
        // The fetches run one after another in enum order, each starting at 0. An exception from
        // one fetch skips the remaining types.
        TasksCollectionType.values().forEach { fetchAndStoreTasksUseCase.execute(networkEid, it, 0) }
    }
}
