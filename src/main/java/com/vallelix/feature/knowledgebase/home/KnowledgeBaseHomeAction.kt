/*
 * Sealed Action hierarchy with one data-free object, LoadHeaderImage.
 */
package com.vallelix.feature.knowledgebase.home

import com.vallelix.viewmodel.rx.Action

sealed class KnowledgeBaseHomeAction : Action {
    data object LoadHeaderImage : KnowledgeBaseHomeAction()
}
