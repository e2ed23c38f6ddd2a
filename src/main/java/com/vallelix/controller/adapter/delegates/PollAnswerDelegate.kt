/*
 * Shows each poll answer as a button that, when tapped while enabled, switches to an animated
 * pending state. It then reports the vote through a callback with the poll id, the answer id and
 * whether the user has already voted. The delegate claims every PollAnswerUiModel row regardless
 * of position. Each ViewHolder owns at most one pulse animator. A tap replaces it, detaching
 * pauses it and reattaching restarts it, and bind cancels it and restores the idle look.
 */
package com.vallelix.controller.adapter.delegates

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setTintColor
import com.vallelix.extensions.setTintCompat
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.util.NetworkColors

import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.RowItemPollAnswerBinding

class PollAnswerDelegate(
    private val context: Context,
    private val listener: (String, String, Boolean) -> Unit,
) : AdapterDelegate<PollAnswerUiModel, PollAnswerDelegate.ViewHolder> {

    /**
     * Keyed on the model class's hash, so the value is the same for every instance of this
     * delegate.
     */
    override fun getViewType(): Int = PollAnswerUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is PollAnswerUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = parent.context.getInflater()
        val binding = RowItemPollAnswerBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, context, listener)
    }

    override fun onBindViewHolder(item: PollAnswerUiModel, holder: ViewHolder) {
        holder.bind(answer = item)
    }

    class ViewHolder(
        private val binding: RowItemPollAnswerBinding,
        private val context: Context,
        private val listener: ((String, String, Boolean) -> Unit)?,
    ) : RecyclerView.ViewHolder(binding.root) {

        private val networkColor = NetworkColors.getInstance().accentColorForWhiteBackground
        /**
         * Assigned only by bind and read by the click handler, so bind must run before the first
         * tap; reading an unset lateinit property throws.
         */
        lateinit var item: PollAnswerUiModel

        private var pulseAnimator: ObjectAnimator? = null

        init {
            // cancel() leaves the animator not started, so reattaching restarts a pulse that
            // detaching stopped. Once bind has set pulseAnimator to null, there is nothing to
            // restart.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    pulseAnimator?.let { if (!it.isStarted) it.start() }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    pulseAnimator?.cancel()
                }
            })
            binding.answerTitleTextView.setTextColor(networkColor)
            binding.userHasVotedImageView.setTintColor(networkColor)
            binding.answerButton.setOnClickListener {
                // Disabled answers ignore taps, so no animation runs and no vote is reported.
                if (item.isEnabled) {
                    animationAndFeedback(itemView)

                    listener?.invoke(item.pollEid, item.eid, item.hasUserVoted)
                }
            }
        }

        private fun animationAndFeedback(view: View) {
            // Swaps the answer button for the animation frame, tinted with the border colour, and
            // turns the voted icon back to 0 degrees over 300 ms.
            binding.answerButton.setVisible(false)
            binding.animationFrameLayout.setVisible(true)
            binding.animationFrameLayout.background.setTintCompat(
                context.getColorCompat(R.color.button_border),
            )
            binding.userHasVotedImageView.animate()
                .rotation(0f)
                .setDuration(300)
                .start()
            binding.answerButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding.answerVotedBackgroundView,
                PropertyValuesHolder.ofFloat("scaleX", .98f),
                PropertyValuesHolder.ofFloat("scaleY", .88f),
            )
            animator.duration = 750
            animator.repeatMode = ValueAnimator.REVERSE
            // Pulses endlessly, alternating between full size and 98% x 88% every 750 ms, until the
            // holder is bound again; it pauses while the view is detached.
            animator.repeatCount = ValueAnimator.INFINITE
            // Cancels the pulse from any earlier tap so only one animator drives the background
            // view.
            pulseAnimator?.cancel()
            pulseAnimator = animator
            animator.start()
        }

        fun bind(answer: PollAnswerUiModel) {
            this.item = answer
            // Stops and drops any pulse left from the previous answer. cancel leaves the scale
            // mid-animation, so the next lines reset it to full size.
            pulseAnimator?.cancel()
            pulseAnimator = null
            binding.answerVotedBackgroundView.scaleX = 1f
            binding.answerVotedBackgroundView.scaleY = 1f
            binding.animationFrameLayout.setVisible(false)
            binding.answerButton.setVisible(true)
            binding.answerButton.text = item.title
            binding.answerTitleTextView.text = item.title
            binding.answerButton.isEnabled = item.isEnabled
            // Enabled answers get black text and disabled ones grey, read back from the enabled
            // state set just above.
            val textColor =
                if (binding.answerButton.isEnabled) {
                    context.getColorCompat(R.color.black_text)
                } else {
                    context.getColorCompat(R.color.grey_400)
                }

            binding.answerButton.setTextColor(textColor)
            binding.answerButton.invalidate()
        }
    }
}
