/*
 * Fills a message's footer from its TimelineInteractions: the reaction button state, the reaction
 * and comment counts, and an optional extra count. It then decides which parts of the counters row
 * are visible. Every call sets every view, so a reused row never keeps the previous message's
 * values.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.TimelineInteractions
import com.vallelix.ui.view.reactions.ReactionButton

/**
 * A message's reactions and comments: the user's reaction on [reactionButton], the reaction and comment counts, and
 * the extra count ([TimelineInteractions.count]: readers, votes) with its icon ([authorStatisticsTextView]); the
 * counters row is hidden when there is nothing to count.
 */
class InteractionRenderer(
    private val containerView: View,
    private val reactionButton: ReactionButton,
    private val reactionsCounterTextView: TextView,
    private val commentsCounterTextView: TextView,
    private val authorStatisticsTextView: View?,
    private val followingsCounterTextView: TextView,
    private val statisticsViewGroup: ViewGroup,
    private val reactionsContainer: View,
) : Renderer<TimelineInteractions> {

    override fun render(item: TimelineInteractions) {
        val reactions = item.reactions
        reactionButton.setReacted(if (reactions.isReacted) reactions.reactionType else null)
        reactionsCounterTextView.text = reactions.count
        reactionsContainer.setVisible(!reactions.count.isNullOrEmpty())
        // A null or zero comment count leaves the text empty rather than showing "0". For example,
        // 3 shows "3" and 0 shows "".
        commentsCounterTextView.text = item.comments?.takeIf { it > 0 }?.toString().orEmpty()
        followingsCounterTextView.text = item.count?.toString()
        followingsCounterTextView.setVisible(item.count != null)
        authorStatisticsTextView?.setVisible(item.count != null)
        // The statistics group stays visible while either the reaction count text or the extra
        // count is present. For example, no reactions but a count of 12 still shows it.
        statisticsViewGroup.setVisible(!reactions.count.isNullOrEmpty() || item.count != null)
        containerView.setVisible(true)
    }
}
