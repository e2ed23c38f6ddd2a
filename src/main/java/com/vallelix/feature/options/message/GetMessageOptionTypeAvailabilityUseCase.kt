/*
 * Builds the ordered option list for one message from its permission string, its restriction
 * state, its edit flag and the network's translation settings. The order is: permission options in
 * PERMISSION_OPTIONS order, then lock and the comment and reaction switches, then report, edit
 * history and translation. The class holds no state and needs no dependencies.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import javax.inject.Inject

/**
 * Works out which options a message's menu offers: those its server permissions allow (the
 * comma-separated [MessageModel.permissions]; lock and the comment and reaction switches follow the message's
 * restriction state, report is offered where the server allows it), its edit history when it was edited, and the
 * translation option.
 */
class GetMessageOptionTypeAvailabilityUseCase @Inject constructor() {

    /**
     * [translateOptionDisplayCriteria] holds the translation options (TRANSLATE and/or
     * REMOVE_TRANSLATION) the caller may offer; they are offered only when the network has
     * translations enabled, the translate button is not switched off by [featureToggle], and the
     * message isn't deleted.
     */
    fun execute(
        message: MessageModel,
        network: NetworkResponse?,
        translateOptionDisplayCriteria: Set<OptionType>,
        featureToggle: FeatureToggleModel?,
    ): List<OptionType> {
        // For example, "edit, pin,report" becomes {"edit", "pin", "report"}. An empty string gives
        // {""}, which matches no permission.
        val permissions = message.permissions.split(",").map { it.trim() }.toSet()
        // A message that isn't a DeletableModel counts as not deleted.
        val isDeleted = message is DeletableModel && message.isDeleted

        val options = mutableListOf<OptionType>()
        // Menu order comes from this list, not from the order of the permission string.
        PERMISSION_OPTIONS.forEach { (permission, option) ->
            if (permission in permissions) options.add(option)
        }
        // Comments never get lock or the comment and reaction switches.
        if (message is RestrictableModel && message.type != MessageModel.Type.COMMENT) {
            val state = message.restrictionState
            // Each switch offers the opposite of the current state; here a locked message offers
            // UNLOCK.
            if ("lock" in permissions) options.add(if (state.isLocked) OptionType.UNLOCK else OptionType.LOCK)
            // A locked message gets no comment or reaction switches, even with edit permission.
            if ("edit" in permissions && !state.isLocked) {
                // News switches comments and reactions together unless the network separates them.
                if (featureToggle?.separateCommentsAndReaction == true || message.type != MessageModel.Type.NEWS) {
                    // For example, a message with comments disabled and reactions enabled gets
                    // COMMENTABLE and NOT_REACTABLE.
                    options.add(if (state.isCommentDisabled) OptionType.COMMENTABLE else OptionType.NOT_COMMENTABLE)
                    options.add(if (state.isReactionDisabled) OptionType.REACTABLE else OptionType.NOT_REACTABLE)
                } else {
                    options.add(
                        if (state.isCommentsAndReactionDisabled) OptionType.COMMENTABLE_REACTABLE
                        else OptionType.NOT_COMMENTABLE_REACTABLE
                    )
                }
            }
        }
        // Report comes after the restriction switches, whatever its place in the permission
        // string.
        if ("report" in permissions) options.add(OptionType.REPORT_MESSAGE)
        if (message is EditableModel && message.isEdited) {
            options.add(OptionType.EDIT_HISTORY)
        }
        // A null network disables translation, while a null toggle model counts as enabled because
        // only an explicit false blocks it.
        val translationsAvailable = network?.isTranslationsEnabled == true &&
            featureToggle?.isTranslationVisibilityEnabled != false &&
            !isDeleted
        if (translationsAvailable) {
            options.addAll(
                translateOptionDisplayCriteria.filter {
                    it == OptionType.TRANSLATE || it == OptionType.REMOVE_TRANSLATION
                },
            )
        }
        return options
    }

    private companion object {
        /** Server permission names and the option each one allows, in menu order. */
        val PERMISSION_OPTIONS = listOf(
            "edit" to OptionType.EDIT,
            "duplicate" to OptionType.DUPLICATE,
            "pin" to OptionType.PIN,
            "unpin" to OptionType.UNPIN,
            "subscribe" to OptionType.NOTIFICATIONS_ON,
            "unsubscribe" to OptionType.NOTIFICATIONS_OFF,
            "cancel" to OptionType.CANCEL_EVENT,
            "reinstate" to OptionType.REINSTATE_EVENT,
            "end" to OptionType.END_POLL,
            "reactivate" to OptionType.REACTIVATE_POLL,
            "delete" to OptionType.DELETE,
        )
    }
}
