/*
 * Names each options-menu action as a bare enum; MessageOptionModel pairs one with a message.
 */
package com.vallelix.module.data.model.domain

/**
 * The actions the options menu of a message can offer.
 */
enum class OptionType {
    /**
     * Entries carry no value, so only name and ordinal distinguish them; inserting an entry shifts
     * the ordinals of those after it.
     */
    EDIT,
    EDIT_HISTORY,
    DELETE,
    DUPLICATE,
    PIN,
    UNPIN,
    CONFIGURE_PIN,
    LOCK,
    UNLOCK,
    COMMENTABLE,
    NOT_COMMENTABLE,
    REACTABLE,
    NOT_REACTABLE,
    COMMENTABLE_REACTABLE,
    NOT_COMMENTABLE_REACTABLE,
    NOTIFICATIONS_ON,
    NOTIFICATIONS_OFF,
    TRANSLATE,
    REMOVE_TRANSLATION,
    REPORT_MESSAGE,
    REPORT_USER,
    BLOCK_MESSAGE,
    BLOCK_USER,
    CANCEL_EVENT,
    REINSTATE_EVENT,
    END_POLL,
    REACTIVATE_POLL,
    UN_VOTE,
}
