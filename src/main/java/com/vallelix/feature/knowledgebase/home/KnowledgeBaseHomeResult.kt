/*
 * Header-image outcomes: the theme's header URL, possibly null, or the failure raised.
 */
package com.vallelix.feature.knowledgebase.home

import com.vallelix.viewmodel.rx.Result

sealed class KnowledgeBaseHomeResult : Result {
    data class HeaderImageLoaded(val imageUrl: String?) : KnowledgeBaseHomeResult()
    data class Error(val error: Throwable) : KnowledgeBaseHomeResult()
}
