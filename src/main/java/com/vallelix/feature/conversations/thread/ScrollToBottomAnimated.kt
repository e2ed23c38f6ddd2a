/*
 * Scroll-to-bottom button shown inside an animated visibility scope, with its click handler built
 * by scrollToBottomClick.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.vallelix.ui.compose.ScrollToBottomButton
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AnimatedVisibilityScope.ScrollToBottomAnimated(
    scope: CoroutineScope,
    lazyListState: LazyListState,
    isScrollButtonVisible: MutableState<Boolean>,
) {
    // The handler is keyed on scope and list state only, so a new isScrollButtonVisible instance
    // alone does not rebuild it.
    val onClick = remember(scope, lazyListState) {
        scrollToBottomClick(scope, isScrollButtonVisible, lazyListState)
    }
    ScrollToBottomButton(onClick = onClick)
}
