/*
 * Turns each SelectParentCategory action into a ParentCategorySelected result carrying the same
 * category, and drops every other action type.
 */
package com.vallelix.feature.knowledgebase.common

import javax.inject.Inject
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class KnowledgebaseSharedInteractor @Inject constructor() : CoInteractor<Action, Result> {
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<KnowledgebaseSharedAction.SelectParentCategory>()
            .transformLatest {
                emitAll(flowOf(KnowledgebaseSharedResult.ParentCategorySelected(it.category)))
            },
    )
}
