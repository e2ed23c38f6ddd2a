/*
 * A renderer that fills a poll's answer list and then shows or hides the poll-details button. Each
 * render installs a fresh DelegatableAdapter with one PollAnswerDelegate, so every answer row is
 * inserted anew instead of being diffed against the poll's previous state.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.PollAnswerDelegate
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasPoll
import com.vallelix.usecase.StringProvider

/**
 * A poll's answers, one row each ([PollAnswerDelegate]: a tap gives [onPollAnswerClicked] the poll, the answer and
 * whether the user voted for it). The button that opens the poll is hidden in the [extendedView] of the poll's own
 * screen.
 */
class AnswersRenderer(
    private val openPollDetailsButton: Button,
    private val answersRecyclerView: RecyclerView,
    @Suppress("unused") private val stringProvider: StringProvider,
    private val extendedView: Boolean,
    private val onPollAnswerClicked: (pollEid: String, answerEid: String, isAlreadyVoted: Boolean) -> Unit,
) : Renderer<HasPoll> {

    init {
        // Set once, at construction, because render only swaps the adapter and relies on this
        // vertical layout manager staying in place.
        answersRecyclerView.layoutManager = LinearLayoutManager(answersRecyclerView.context)
    }

    override fun render(item: HasPoll) {
        // New rows each time: a tapped row shows its voting animation until the poll is shown again.
        answersRecyclerView.adapter = DelegatableAdapter().apply {
            addDelegate(PollAnswerDelegate(answersRecyclerView.context, onPollAnswerClicked))
            // AllNew reports an empty old list, so the dispatch becomes one insert of every
            // answer. For example, three answers give an insert at positions 0 to 2.
            setItemsWithDiffs(item.answers, AllNew(item.answers.size))
        }
        openPollDetailsButton.setVisible(!extendedView)
    }

    /** From no rows to [size] rows. */
    private class AllNew(private val size: Int) : DiffUtil.Callback() {
        /**
         * With zero old rows the item and content checks are never asked, so their false answers
         * have no effect.
         */
        override fun getOldListSize() = 0
        override fun getNewListSize() = size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
    }
}
