/*
 * Maps message option types to menu icons and names the options the sheet shows as terminal. Both
 * are stateless lookups, and isTerminalOption builds its set on every call.
 */
package com.vallelix.feature.options

import com.vallelix.module.data.model.domain.OptionType
import nl.vallelix.vallelix.R

object MessageOptionsUiMapperHelper {

    /**
     * This when is an exhaustive expression, so a new OptionType fails to compile until it gets an
     * icon. Paired opposites share one icon, for example LOCK and UNLOCK, except UNPIN, which has
     * its own slashed icon.
     */
    fun getMessageOptionIcon(type: OptionType): Int = when (type) {
        OptionType.EDIT, OptionType.DUPLICATE -> R.drawable.ic_pen
        OptionType.EDIT_HISTORY -> R.drawable.ic_history
        OptionType.DELETE -> R.drawable.ic_trash
        OptionType.PIN -> R.drawable.ic_thumbtack
        OptionType.UNPIN -> R.drawable.ic_thumbtack_slash
        OptionType.CONFIGURE_PIN -> R.drawable.ic_wrench_solid
        OptionType.LOCK, OptionType.UNLOCK -> R.drawable.ic_lock
        OptionType.COMMENTABLE, OptionType.NOT_COMMENTABLE, OptionType.REACTABLE, OptionType.NOT_REACTABLE,
        OptionType.COMMENTABLE_REACTABLE, OptionType.NOT_COMMENTABLE_REACTABLE -> R.drawable.ic_comment
        OptionType.NOTIFICATIONS_ON, OptionType.NOTIFICATIONS_OFF -> R.drawable.ic_bell
        OptionType.TRANSLATE, OptionType.REMOVE_TRANSLATION -> R.drawable.ic_letter_aa
        OptionType.REPORT_MESSAGE, OptionType.BLOCK_MESSAGE -> R.drawable.ic_flag
        OptionType.REPORT_USER, OptionType.BLOCK_USER -> R.drawable.ic_user_regular
        OptionType.CANCEL_EVENT, OptionType.REINSTATE_EVENT -> R.drawable.ic_calendar_alt_regular
        OptionType.END_POLL, OptionType.REACTIVATE_POLL, OptionType.UN_VOTE -> R.drawable.ic_checkmark
    }

    /** Options that remove the message or act against it or its author; the sheet shows them in the warning colour. */
    fun isTerminalOption(type: OptionType): Boolean = type in setOf(
        OptionType.DELETE, OptionType.REPORT_MESSAGE, OptionType.REPORT_USER, OptionType.BLOCK_MESSAGE,
        OptionType.BLOCK_USER, OptionType.CANCEL_EVENT, OptionType.END_POLL,
    )
}
