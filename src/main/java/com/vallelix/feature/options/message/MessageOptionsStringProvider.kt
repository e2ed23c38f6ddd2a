/*
 * Resolves localized strings for the actions offered on a message and for the confirmation dialogs
 * that follow. The strings are chosen by an OptionType, often combined with a MessageModel.Type.
 * getString gives the action label. The getConfirmation* methods give the dialog title, body and
 * button, and delegate DELETE and EDIT to the per-type helpers. Separate getters cover replacing a
 * pin, configuring a pin and retracting a vote. Where a combination has no text, the result is
 * null. The only shared state is the Context that every method reads resources through.
 */
package com.vallelix.feature.options.message

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.vallelix.extensions.beautify
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.util.compose.addHighlightTextStringAnnotation
import java.time.ZonedDateTime
import nl.vallelix.vallelix.R

/**
 * Holds nothing but the Context and caches no strings, so every call resolves the resource again
 * through that context.
 */
class MessageOptionsStringProvider(private val context: Context) {

    /**
     * The outer when is used as an expression and has no else branch, so it must cover every
     * OptionType. Adding a value stops compilation until it gets a branch here. The inner whens on
     * message type end in else -> null.
     */
    fun getString(messageType: MessageModel.Type, optionType: OptionType): String? {
        return when (optionType) {
            OptionType.DELETE -> {
                when (messageType) {
                    MessageModel.Type.POLL -> context.getString(R.string.MESSAGE_POLL_DELETE)
                    // APP_UPDATE and UPDATE share the same strings in this and most other type
                    // switches. TRANSLATE is an exception to this.
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_UPDATE_DELETE)
                    MessageModel.Type.EVENT -> context.getString(R.string.MESSAGE_EVENT_DELETE)
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_DELETE)
                    MessageModel.Type.COMMENT -> context.getString(R.string.MESSAGE_COMMENT_DELETE)
                    // For TASK, DELETE and EDIT use their own TASK_ resources rather than the
                    // MESSAGE_ ones.
                    MessageModel.Type.TASK -> context.getString(R.string.TASK_REMOVE)
                    else -> null
                }
            }

            OptionType.EDIT -> {
                when (messageType) {
                    MessageModel.Type.POLL -> context.getString(R.string.MESSAGE_POLL_EDIT)
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_UPDATE_EDIT)
                    MessageModel.Type.EVENT -> context.getString(R.string.MESSAGE_EVENT_EDIT)
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_EDIT)
                    MessageModel.Type.COMMENT -> context.getString(R.string.MESSAGE_COMMENT_EDIT)
                    MessageModel.Type.TASK -> context.getString(R.string.TASK_EDIT)
                    else -> null
                }
            }

            // UNPIN and PIN have labels only for POLL, APP_UPDATE, UPDATE and NEWS. For example,
            // EVENT, COMMENT and TASK return null here.
            OptionType.UNPIN -> {
                when (messageType) {
                    MessageModel.Type.POLL -> context.getString(R.string.POLL_PIN_REMOVE)
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_PIN_REMOVE)
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_PIN_REMOVE)
                    else -> null
                }
            }

            OptionType.PIN -> {
                when (messageType) {
                    MessageModel.Type.POLL -> context.getString(R.string.POLL_PIN_SET)
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_PIN_TITLE)
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_PIN_TITLE)
                    else -> null
                }
            }

            // These options ignore messageType and return the same label for every type.
            OptionType.CANCEL_EVENT -> context.getString(R.string.MESSAGE_EVENT_CANCEL)
            OptionType.REPORT_MESSAGE -> context.getString(R.string.ACTION_REPORT_MESSAGE)
            OptionType.REPORT_USER -> context.getString(R.string.ACTION_REPORT_USER)
            OptionType.BLOCK_MESSAGE -> context.getString(R.string.ACTION_BLOCK_MESSAGE)
            OptionType.BLOCK_USER -> context.getString(R.string.ACTION_BLOCK_USER)
            OptionType.END_POLL -> context.getString(R.string.MESSAGE_POLL_END)
            OptionType.REACTIVATE_POLL -> context.getString(R.string.REACTIVATE_POLL)

            // The notification toggles have text for POLL, APP_UPDATE, UPDATE, NEWS and EVENT.
            // COMMENT, TASK and any other type return null.
            OptionType.NOTIFICATIONS_OFF -> {
                when (messageType) {
                    MessageModel.Type.POLL,
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE,
                    MessageModel.Type.NEWS,
                    MessageModel.Type.EVENT -> context.getString(R.string.NOTIFICATIONS_OFF)

                    else -> null
                }
            }

            OptionType.NOTIFICATIONS_ON -> {
                when (messageType) {
                    MessageModel.Type.POLL,
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE,
                    MessageModel.Type.NEWS,
                    MessageModel.Type.EVENT -> context.getString(R.string.NOTIFICATIONS_ON)

                    else -> null
                }
            }

            // This combined comments-and-reactions toggle has text only for NEWS. The separate
            // NOT_COMMENTABLE and NOT_REACTABLE options near the end return text for any type.
            OptionType.NOT_COMMENTABLE_REACTABLE -> {
                when (messageType) {
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_COMMENTS_OFF)
                    else -> null
                }
            }

            OptionType.COMMENTABLE_REACTABLE -> {
                when (messageType) {
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_COMMENTS_ON)
                    else -> null
                }
            }

            // LOCK and UNLOCK cover the same types as PIN and UNPIN, so EVENT, COMMENT and TASK
            // get null.
            OptionType.LOCK -> {
                when (messageType) {
                    MessageModel.Type.POLL -> context.getString(R.string.MESSAGE_POLL_LOCK)
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_LOCK)
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_LOCK)
                    else -> null
                }
            }

            OptionType.UNLOCK -> {
                when (messageType) {
                    MessageModel.Type.POLL -> context.getString(R.string.MESSAGE_POLL_UNLOCK)
                    MessageModel.Type.APP_UPDATE,
                    MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_UNLOCK)
                    MessageModel.Type.NEWS -> context.getString(R.string.NEWS_UNLOCK)
                    else -> null
                }
            }

            OptionType.CONFIGURE_PIN -> context.getString(R.string.CONFIGURE_PIN)
            OptionType.UN_VOTE -> context.getString(R.string.MESSAGE_POLL_RETRACT_VOTE)
            OptionType.REINSTATE_EVENT -> context.getString(R.string.MESSAGE_EVENT_REINSTATE)
            OptionType.EDIT_HISTORY -> context.getString(R.string.MESSAGE_SHOW_EDIT_HISTORY)
            // Unlike the other switches, APP_UPDATE is not grouped with UPDATE here. APP_UPDATE
            // and POLL fall to else and get null, while EVENT and TASK share the generic TRANSLATE
            // text.
            OptionType.TRANSLATE -> when (messageType) {
                MessageModel.Type.UPDATE -> context.getString(R.string.TRANSLATE_UPDATE)
                MessageModel.Type.NEWS -> context.getString(R.string.TRANSLATE_NEWS)
                MessageModel.Type.COMMENT -> context.getString(R.string.TRANSLATE_COMMENT)
                MessageModel.Type.EVENT,
                MessageModel.Type.TASK -> context.getString(R.string.TRANSLATE)

                else -> null
            }
            // Shows the same label for every type.
            OptionType.REMOVE_TRANSLATION -> context.getString(R.string.SHOW_ORIGINAL)
            // Only NEWS and TASK can be duplicated, each with its own resource; every other type
            // gets null.
            OptionType.DUPLICATE -> when (messageType) {
                MessageModel.Type.NEWS -> context.getString(R.string.ACTION_DUPLICATE)
                MessageModel.Type.TASK -> context.getString(R.string.TASK_DUPLICATE)
                else -> null
            }
            OptionType.NOT_COMMENTABLE -> context.getString(R.string.DISABLE_COMMENTS)
            OptionType.COMMENTABLE -> context.getString(R.string.ENABLE_COMMENTS)
            OptionType.NOT_REACTABLE -> context.getString(R.string.DISABLE_REACTIONS)
            OptionType.REACTABLE -> context.getString(R.string.ENABLE_REACTIONS)
        }
    }

    /**
     * The parameters come in the order (optionType, messageType), the reverse of getString.
     * Because this when ends in else -> null, a new OptionType quietly gets no title. For example,
     * PIN on UPDATE uses MESSAGE_PIN_CONFIRMATION_TITLE here, but MESSAGE_PIN_TITLE as its label
     * in getString.
     */
    fun getConfirmationTitle(optionType: OptionType, messageType: MessageModel.Type): String? {
        return when (optionType) {
            // DELETE always yields a title, since getDeleteConfirmTitle is non-null. EDIT yields
            // one only for POLL.
            OptionType.DELETE -> getDeleteConfirmTitle(messageType)
            OptionType.EDIT -> getEditConfirmTitle(messageType)
            OptionType.UNPIN -> when (messageType) {
                MessageModel.Type.POLL -> context.getString(R.string.POLL_PIN_UNPIN_TITLE)
                MessageModel.Type.APP_UPDATE,
                MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_PIN_UNPIN_TITLE)

                MessageModel.Type.NEWS -> context.getString(R.string.NEWS_PIN_UNPIN_TITLE)
                else -> null
            }

            OptionType.PIN -> when (messageType) {
                // The PIN title for POLL and NEWS reuses the same resources as their action
                // labels.
                MessageModel.Type.POLL -> context.getString(R.string.POLL_PIN_SET)
                MessageModel.Type.APP_UPDATE,
                MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_PIN_CONFIRMATION_TITLE)
                MessageModel.Type.NEWS -> context.getString(R.string.NEWS_PIN_TITLE)
                else -> null
            }

            OptionType.CANCEL_EVENT -> context.getString(R.string.MESSAGE_EVENT_CANCEL)
            // All four report and block options share the generic CONFIRM title; their bodies
            // differ in getConfirmationDescription.
            OptionType.REPORT_MESSAGE,
            OptionType.REPORT_USER,
            OptionType.BLOCK_MESSAGE,
            OptionType.BLOCK_USER -> context.getString(R.string.CONFIRM)

            OptionType.END_POLL -> context.getString(R.string.MESSAGE_POLL_END)
            OptionType.REACTIVATE_POLL -> context.getString(R.string.REACTIVATE_POLL)
            else -> null
        }
    }

    /**
     * Never null. POLL reuses its delete label as the title, and every other type gets the generic
     * CONFIRM text.
     */
    fun getDeleteConfirmTitle(messageType: MessageModel.Type): String {
        return when (messageType) {
            MessageModel.Type.POLL -> context.getString(R.string.MESSAGE_POLL_DELETE)
            else -> context.getString(R.string.CONFIRM)
        }
    }

    /**
     * TASK and any other unlisted type get null here, even though getDeleteConfirmTitle still
     * returns CONFIRM. For example, DELETE on TASK gives the title CONFIRM with no body.
     */
    fun getDeleteConfirmBody(messageType: MessageModel.Type): String? {
        return when (messageType) {
            MessageModel.Type.POLL -> context.getString(R.string.POLL_CONFIRM_DELETE)
            MessageModel.Type.APP_UPDATE,
            MessageModel.Type.UPDATE -> context.getString(R.string.MESSAGE_CONFIRM_DELETE)
            MessageModel.Type.NEWS -> context.getString(R.string.NEWS_CONFIRM_DELETE)
            MessageModel.Type.COMMENT -> context.getString(R.string.MESSAGE_COMMENT_CONFIRM_DELETE)
            MessageModel.Type.EVENT -> context.getString(R.string.MESSAGE_EVENT_DELETE_DESCRIPTION)
            else -> null
        }
    }

    /**
     * Only POLL has an edit confirmation; other types get null.
     */
    fun getEditConfirmTitle(messageType: MessageModel.Type): String? {
        return when (messageType) {
            MessageModel.Type.POLL -> context.getString(R.string.POLL_EDIT_CONFIRM_TITLE)
            else -> null
        }
    }

    /**
     * Pairs with getEditConfirmTitle and covers the same single type, POLL.
     */
    fun getEditConfirmBody(messageType: MessageModel.Type): String? {
        return when (messageType) {
            MessageModel.Type.POLL -> context.getString(R.string.POLL_EDIT_CONFIRM_DESCRIPTION)
            else -> null
        }
    }

    fun getReplacePinTitle(): String = context.getString(R.string.MESSAGE_PIN_REPLACE_TITLE)

    /**
     * A missing pinner name, or a missing fullName, becomes an empty string inside the text. A
     * non-null pinnedUntil selects the _UNTIL format, which takes the name and the beautified
     * instant as its two arguments. Otherwise the format takes only the name.
     */
    fun getReplacePinDescription(info: MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo): String {
        val pinnedUntil = info.pinnedUntil
        val pinnerName = info.pinnerName?.fullName.orEmpty()
        return if (pinnedUntil != null) {
            context.getString(R.string.MESSAGE_PIN_REPLACE_DESCRIPTION_UNTIL, pinnerName, pinnedUntil.toInstant().beautify(context))
        } else {
            context.getString(R.string.MESSAGE_PIN_REPLACE_DESCRIPTION, pinnerName)
        }
    }

    /**
     * Builds the same kind of text as getReplacePinDescription, but from the CONFIRM_REPLACE_PIN_*
     * resources, and returns it as an AnnotatedString.
     */
    fun getReplacePinDescriptionAnnotatedString(info: MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo): AnnotatedString {
        val pinnedUntil = info.pinnedUntil
        val pinnerName = info.pinnerName?.fullName.orEmpty()
        val description = if (pinnedUntil != null) {
            context.getString(R.string.CONFIRM_REPLACE_PIN_UNTIL_DESCRIPTION, pinnerName, pinnedUntil.toInstant().beautify(context))
        } else {
            context.getString(R.string.CONFIRM_REPLACE_PIN_DESCRIPTION, pinnerName)
        }
        return buildAnnotatedString {
            append(description)
            // This step is skipped when the pinner or its fullName is null, even though the
            // description above still formatted an empty name into the text.
            info.pinnerName?.fullName?.let {
                addHighlightTextStringAnnotation(it)
            }
            // Passes the same beautified instant text that was formatted into the description.
            info.pinnedUntil?.let {
                addHighlightTextStringAnnotation(it.toInstant().beautify(context))
            }
        }
    }

    /**
     * Uses the same resource as the PIN entry in getConfirmationButton.
     */
    fun getReplacePinConfirmationButton(): String = context.getString(R.string.MESSAGE_PIN_ACTION)

    /**
     * The inferred return type is String?. UNPIN and PIN return a fixed body whatever the message
     * type, while their titles in getConfirmationTitle depend on it. Options not listed here get
     * null.
     */
    fun getConfirmationDescription(optionType: OptionType, messageType: MessageModel.Type) = when (optionType) {
        OptionType.DELETE -> getDeleteConfirmBody(messageType)
        OptionType.EDIT -> getEditConfirmBody(messageType)
        OptionType.UNPIN -> context.getString(R.string.MESSAGE_UNPIN_DESCRIPTION)
        OptionType.PIN -> context.getString(R.string.MESSAGE_PIN_DESCRIPTION)
        OptionType.CANCEL_EVENT -> context.getString(R.string.MESSAGE_EVENT_CANCEL_DESCRIPTION)
        OptionType.REPORT_MESSAGE -> context.getString(R.string.REPORT_INAPPROPRIATE_MESSAGE_CONFIRMATION_DESCRIPTION)
        OptionType.REPORT_USER -> context.getString(R.string.REPORT_USER_CONFIRMATION_DESCRIPTION)
        OptionType.BLOCK_MESSAGE -> context.getString(R.string.BLOCK_MESSAGE_CONFIRMATION_DESCRIPTION)
        OptionType.BLOCK_USER -> context.getString(R.string.BLOCK_USER_CONFIRMATION_DESCRIPTION)
        OptionType.END_POLL -> context.getString(R.string.CONFIRM_END_POLL_DESCRIPTION)
        OptionType.REACTIVATE_POLL -> context.getString(R.string.CONFIRM_REACTIVATE_POLL_DESCRIPTION)
        else -> null
    }

    /**
     * The button depends only on the option type. EDIT reuses DIALOG_TOS_CONTINUE, and
     * CANCEL_EVENT reuses DISMISS_BUTTON_TITLE. Options not listed here get null.
     */
    fun getConfirmationButton(optionType: OptionType) = when (optionType) {
        OptionType.DELETE -> context.getString(R.string.ACTION_DELETE)
        OptionType.EDIT -> context.getString(R.string.DIALOG_TOS_CONTINUE)
        OptionType.UNPIN -> context.getString(R.string.MESSAGE_PIN_UNPIN_ACTION)
        OptionType.PIN -> context.getString(R.string.MESSAGE_PIN_ACTION)
        OptionType.CANCEL_EVENT -> context.getString(R.string.DISMISS_BUTTON_TITLE)
        OptionType.REPORT_MESSAGE,
        OptionType.REPORT_USER -> context.getString(R.string.REPORT_BUTTON_TITLE)

        OptionType.BLOCK_MESSAGE,
        OptionType.BLOCK_USER -> context.getString(R.string.BLOCK_BUTTON_TITLE)

        OptionType.END_POLL -> context.getString(R.string.END)
        OptionType.REACTIVATE_POLL -> context.getString(R.string.REACTIVATE)
        else -> null
    }

    /**
     * Title and save button for the pin configuration screen; both are fixed strings with no
     * inputs.
     */
    fun getConfigurePinTitle(): String = context.getString(R.string.MESSAGE_PIN_CONFIGURE_TITLE)

    fun getConfigurePinButton(): String = context.getString(R.string.SAVE_BUTTON)

    /**
     * A null time returns null rather than an empty string. A non-null time is formatted with
     * beautify and inserted into MESSAGE_PIN_PINNED_UNTIL.
     */
    fun getPinnedUntilDescription(time: ZonedDateTime?): String? {
        return if (time != null) {
            context.getString(R.string.MESSAGE_PIN_PINNED_UNTIL, time.toInstant().beautify(context))
        } else {
            null
        }
    }

    /**
     * These three fixed strings make up the confirmation dialog for retracting a vote, the action
     * labelled by UN_VOTE in getString.
     */
    fun getRetractConfirmTitle(): String = context.getString(R.string.CONFIRM_RETRACT_VOTE)

    fun getRetractConfirmBody(): String = context.getString(R.string.CONFIRM_RETRACT_VOTE_DESCRIPTION)

    fun getRetractPositiveButton(): String = context.getString(R.string.RETRACT)
}
