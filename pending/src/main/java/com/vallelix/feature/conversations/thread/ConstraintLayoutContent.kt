/*
 * Wraps everything a ConstraintLayout's content needs in the conversation thread: the thread and
 * list state, the constraint-set channel with its start and end holders, the DND name, and the
 * attachment and link callbacks.
 */
package com.vallelix.feature.conversations.thread

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * compositionSource is only a constructor parameter and is not kept as a field.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    compositionSource: Ref<*>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val dndUserName: MutableState<String?>,
    private val state: ConversationThreadState,
    private val lazyListState: LazyListState,
    private val deletedUserName: String,
    private val onAttachmentClick: (Uri) -> Unit,
    private val onUriClick: (Uri) -> Unit,
    private val isScrollButtonVisible: MutableState<Boolean>,
    private val networkEid: String,
    private val scopeInlined: CoroutineScope,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Sets contentTracker first on each invocation, so code that reads that state can see that
        // this content ran.
        contentTracker.value = Unit
        throw NullPointerException()
    }
}
