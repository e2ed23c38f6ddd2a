/*
 * Defines one action, which fetches a category by its eid.
 */
package com.vallelix.feature.knowledgebase.category.content

import com.vallelix.viewmodel.rx.Action

sealed class CategoryContentAction : Action {

    data class FetchCategory(val categoryEid: String) : CategoryContentAction()
}
