package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Back handling lives in the interactor; its result stream is forwarded as is.
 */
internal suspend fun FlowCollector<ComposeNewsResult>.onBackClickFlow(
    click: ComposeNewsAction.OnBackClick,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.onBackClick(click))
