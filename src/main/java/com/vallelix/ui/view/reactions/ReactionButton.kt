/*
 * An image view that shows the current user's reaction to a message and reports reaction choices
 * to a listener. setReacted stores the reaction and draws it. The click listeners read that stored
 * value to decide whether a tap takes the reaction back or gives a like. The button never updates
 * itself after a choice: the owner calls setReacted with the outcome. The companion's setReaction
 * draws a given reaction into any ImageView.
 */
package com.vallelix.ui.view.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.vallelix.module.data.model.domain.ReactableModel
import nl.vallelix.vallelix.R

/**
 * The reaction button of a message; [setReaction] shows a reaction in any image view (e.g. a user list row). A tap
 * gives a like, or takes back the user's reaction; a long press picks the reaction from a menu.
 */
class ReactionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /**
     * Null means no reaction. The tap handler reads this, so it stays correct only if setReacted
     * is called after each change.
     */
    private var reaction: ReactableModel.ReactionType? = null
    /**
     * Called before the menu opens, for example so the owner can react to the popup.
     */
    private var popupListener: (() -> Unit)? = null

    /** Shows the user's [reaction] to the message, or none. */
    fun setReacted(reaction: ReactableModel.ReactionType?) {
        this.reaction = reaction
        if (reaction != null) {
            setReaction(this, reaction)
        } else {
            // The colour filter is cleared so that the tint of an earlier reaction does not remain
            // on the default icon.
            setImageResource(R.drawable.ic_reaction)
            clearColorFilter()
            contentDescription = context.getString(R.string.REACTION_LIKE)
        }
    }

    /** [listener] gets the reaction given (true) or taken back (false). */
    fun setReactionsClickListener(listener: (ReactableModel.ReactionType, Boolean) -> Unit) {
        // let on a Unit-returning listener yields Unit, never null, so the elvis branch runs only
        // when there is no reaction. A reacted button reports (current, false), and an unreacted
        // one reports (LIKE, true).
        setOnClickListener { reaction?.let { listener(it, false) } ?: listener(ReactableModel.ReactionType.LIKE, true) }
        setOnLongClickListener {
            popupListener?.invoke()
            // One menu entry per ReactionType in declaration order, titled with the enum name.
            // Choosing an entry reports (type, true), and the item listener returns true to
            // consume the choice.
            PopupMenu(context, this).apply {
                ReactableModel.ReactionType.entries.forEach { type ->
                    menu.add(type.name).setOnMenuItemClickListener { listener(type, true).let { true } }
                }
            }.show()
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    fun setReactionsPopupListener(listener: () -> Unit) {
        popupListener = listener
    }

    companion object {
        /** The reaction's icon, in the reaction's colour and named by it. */
        fun setReaction(imageView: ImageView, reaction: ReactableModel.ReactionType) {
            // A when expression over an enum must be exhaustive, so a new ReactionType fails to
            // compile until it has a colour and a name here.
            val (color, name) = when (reaction) {
                ReactableModel.ReactionType.LIKE -> R.color.reaction_like to R.string.REACTION_LIKE
                ReactableModel.ReactionType.LOVE -> R.color.reaction_love to R.string.REACTION_LOVE
                ReactableModel.ReactionType.CELEBRATE -> R.color.reaction_celebrate to R.string.REACTION_CELEBRATE
                ReactableModel.ReactionType.LAUGH -> R.color.reaction_laugh to R.string.REACTION_LAUGH
                ReactableModel.ReactionType.SURPRISED -> R.color.reaction_surprised to R.string.REACTION_SURPRISED
                ReactableModel.ReactionType.SAD -> R.color.reaction_sad to R.string.REACTION_SAD
            }
            imageView.setImageResource(R.drawable.ic_reaction)
            // ImageView.setColorFilter with a colour int tints the icon in SRC_ATOP mode.
            imageView.setColorFilter(ContextCompat.getColor(imageView.context, color))
            imageView.contentDescription = imageView.context.getString(name)
        }
    }
}
