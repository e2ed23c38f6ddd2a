/*
 * Tells the group selection what to list, and travels as a parcelable in the activity intent and
 * the fragment arguments. Every variant reports a message type. The task variant fixes it to TASK
 * and adds whether individual assignment is allowed and the confirm button's label.
 */
package com.vallelix.feature.groupselection

import android.os.Parcelable
import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.parcelize.Parcelize

/** Which groups the group selection offers, and what its confirmation is called. */
sealed class GroupSelectionCollectionType : Parcelable {
    abstract val messageType: MessageModel.Type

    /** The audiences a message of [messageType] may be posted to: the network where allowed, and groups. */
    @Parcelize
    data class RecipientPicker(override val messageType: MessageModel.Type) : GroupSelectionCollectionType()

    /** The groups a task may be given to. */
    @Parcelize
    data class RecipientPickerForTasks(
        val canAssignIndividualTasks: Boolean,
        val confirmButtonLabel: String,
    ) : GroupSelectionCollectionType() {
        override val messageType: MessageModel.Type get() = MessageModel.Type.TASK
    }
}
