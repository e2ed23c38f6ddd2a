/*
 * Two states a view can be in: still loading, or showing content.
 */
package com.vallelix.feature.knowledgebase.components.common

sealed class LoadingViewState {
    data object Loading : LoadingViewState()
    data object Content : LoadingViewState()
}
