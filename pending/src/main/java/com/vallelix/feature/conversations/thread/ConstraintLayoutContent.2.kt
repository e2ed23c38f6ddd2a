/*
 * Builds the conversation thread screen inside a constraint layout scope. Each composition it
 * rebuilds the references and constraints for the do-not-disturb banner, the deleted-user banner,
 * the message list, the divider, the scroll button and the composer. Writing contentTracker lets a
 * measure policy that reads it, such as ConstraintLayoutMeasurePolicy, remeasure after every
 * recomposition. The helper hash code is read before the references are rebuilt and compared
 * afterwards, and onHelpersChanged runs only when that hash has changed.
 */
package com.vallelix.feature.conversations.thread

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.CoroutineScope
import nl.vallelix.vallelix.R

private class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val dndUserName: MutableState<String?>,
    private val state: ConversationThreadState,
    private val lazyListState: LazyListState,
    private val deletedUserName: String,
    private val onAttachmentClick: (ConversationAttachmentUiModel) -> Unit,
    private val onUriClick: (Uri) -> Unit,
    private val isScrollButtonVisible: MutableState<Boolean>,
    private val networkEid: String,
    private val coroutineScope: CoroutineScope
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit // Signal that the content has been recomposed
        with(scope) {
            // Captured before reset so the comparison at the end can tell whether this composition
            // produced different helpers.
            val helpersHashCode = helpersHashCode
            // Clears what the scope recorded last time, so createRefs and the constraints below
            // start from an empty set on every pass.
            reset()
            val (banner, userDeletedBanner, messageList, divider, composer, scrollToTopButton) = createRefs()
            // Pinned to the parent top like the message list, so zIndex 1 makes the banner draw
            // over the list instead of under it.
            val modifier = Modifier
                .constrainAs(banner) {
                    top.linkTo(parent.top)
                }
                .zIndex(1f)
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.banner_dnd_background_color))
            // A null conversation hides the banner, because null == false is false; it shows only
            // for a known conversation whose other user is not deleted.
            AnimatedVisibility(
                visible = dndUserName.value != null && state.conversation?.isOtherUserDeleted == false,
                modifier = modifier,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                DndBannerContent(dndUserName)
            }

            // Placed against the bottom of the banner reference; the two banners' conditions
            // exclude each other, so the DND banner is hidden whenever this one shows.
            if (state.conversation?.isOtherUserDeleted == true) {
                Box(
                    modifier = Modifier
                        .constrainAs(userDeletedBanner) {
                            top.linkTo(banner.bottom)
                        }
                        .zIndex(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    UserDeletedBanner()
                }
            }

            // The list runs from the parent top down to the divider, so it fills whatever space
            // the composer leaves. isOneToOne is false when the conversation is still null.
            MessagesContent(
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(messageList) {
                        top.linkTo(parent.top)
                        bottom.linkTo(divider.top)
                    }
                    .padding(bottom = 26.dp),
                lazyListState = lazyListState,
                messages = state.messages,
                isOneToOne = state.conversation?.isOneOnOne == true,
                deletedUserName = deletedUserName,
                onAttachmentClick = onAttachmentClick,
                onUriClick = onUriClick
            )

            // Linking the divider's top to the composer's top puts the half-dp line on the
            // composer's upper edge.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(divider) {
                        top.linkTo(composer.top)
                    },
                thickness = 0.5.dp,
                color = colorResource(id = R.color.message_lines_color)
            )

            // Floats just above the composer; the same visibility state is handed to the button as
            // well as controlling this fade.
            AnimatedVisibility(
                visible = isScrollButtonVisible.value,
                modifier = Modifier.constrainAs(scrollToTopButton) {
                    bottom.linkTo(composer.top)
                },
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                ScrollToTopButton(coroutineScope, lazyListState, isScrollButtonVisible)
            }

            MessageComposer(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(composer) {
                        bottom.linkTo(parent.bottom)
                    },
                networkEid = networkEid,
                conversation = state.conversation
            )

            // The callback is deferred to SideEffect so it runs after the composition is applied,
            // never during composition itself.
            if (helpersHashCode != this.helpersHashCode) {
                SideEffect {
                    onHelpersChanged()
                }
            }
        }
    }
}
