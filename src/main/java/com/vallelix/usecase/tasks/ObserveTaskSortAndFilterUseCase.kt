/*
 * Emits the task sort and filter criteria for one network, using the default criteria when none
 * are stored. Only the first feature-toggle value is read, so a later change to the tags toggle
 * has no effect until the flow is collected again. The result still re-emits each time the stored
 * criteria change.
 */
package com.vallelix.usecase.tasks

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class ObserveTaskSortAndFilterUseCase @Inject constructor(
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    // Drops stored tag filters while the tags feature is disabled.
    operator fun invoke(networkEid: String): Flow<TaskSortAndFilterRepository.TaskSortAndFilterCriteria> =
        featureToggleRepositoryCo.combinedTogglesFlow.take(1)
            .combine(taskSortAndFilterRepository.getFlow(networkEid).map { it ?: TaskSortAndFilterRepository.TaskSortAndFilterCriteria.defaultCriteria() }) { featureToggles, sortAndFilterCriteria ->
                if (!featureToggles.tags &&
                    sortAndFilterCriteria.filters.tagEidList.isNotEmpty()
                ) {
                    // The cleared criteria are saved back before they are emitted. If the store
                    // re-emits them, the tag list is empty, so this branch does not run again.
                    sortAndFilterCriteria.copy(
                        filters = sortAndFilterCriteria.filters.copy(
                            tagEidList = emptyList()
                        )
                    ).also { taskSortAndFilterRepository.save(networkEid, it) }
                } else sortAndFilterCriteria
            }
}
