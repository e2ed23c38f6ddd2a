/*
 * Renders the header row of a group notification settings list. bindTo stores the header model,
 * hides the avatar and spacer of the item layout it shares with the group rows, sets the text, and
 * maps the notification status onto a checkbox image or an in-progress view inside a view
 * switcher. A click on the switcher hands the most recently bound model to the listener given at
 * construction, so bindTo has to run before any click can be handled.
 */
package com.vallelix.feature.settings.notification.group

import android.graphics.PorterDuff.Mode.SRC_ATOP
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationHeaderUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.DISABLED
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.ENABLED
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.IN_PROGRESS
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.NEUTRAL
import com.vallelix.util.NetworkColors
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

class GroupNotificationHeaderViewHolder(
    private val binding: ItemSettingsGroupNotificationBinding,
    groupNotificationHeaderListener: (GroupNotificationHeaderUiModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once per holder and used to tint the checked and neutral checkboxes.
     */
    private val toolbarBgColor = NetworkColors.getInstance().accentColorForWhiteBackground
    /**
     * Set by bindTo; a click arriving before the first bind would read it uninitialised and throw.
     */
    lateinit var groupNotificationHeaderUiModel: GroupNotificationHeaderUiModel

    init {
        // Registered once here rather than in bindTo; the lambda reads the field at click time, so
        // a recycled holder reports whichever header it currently shows.
        binding.groupNotificationViewSwitcher.setOnClickListener {
            groupNotificationHeaderListener(groupNotificationHeaderUiModel)
        }
    }

    fun bindTo(item: GroupNotificationHeaderUiModel) {
        groupNotificationHeaderUiModel = item
        // The header never shows an avatar or indent spacer, so both are hidden on every bind.
        ViewUtils.setVisible(binding.groupNotificationAvatar, false)
        ViewUtils.setVisible(binding.groupNotificationSpace, false)
        setText(item.text)
        setNotificationStatus(item.notificationStatus)
    }

    fun setText(text: String) {
        binding.groupNotificationName.text = text
    }

    fun setNotificationStatus(notificationStatus: NotificationStatus) {
        when (notificationStatus) {
            ENABLED -> {
                binding.apply {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_checked)
                    groupNotificationIndicator.setColorFilter(toolbarBgColor, SRC_ATOP)
                    groupNotificationViewSwitcher.displayedChild = 0 // checkbox indicator
                }
            }

            DISABLED -> {
                binding.apply {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_unchecked)
                    // The holder can be recycled from an ENABLED or NEUTRAL state, so the earlier
                    // tint must be removed or the unchecked box would stay coloured.
                    groupNotificationIndicator.clearColorFilter()
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            NEUTRAL -> {
                binding.apply {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_neutral)
                    groupNotificationIndicator.setColorFilter(toolbarBgColor, SRC_ATOP)
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            // Only the switcher changes here; the indicator keeps its previous image and tint
            // until a later status replaces them.
            IN_PROGRESS -> binding.groupNotificationViewSwitcher.displayedChild = 1 // in-progress view
        }
    }
}
