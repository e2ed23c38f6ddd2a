/*
 * Renders one group row in the notification settings list, using the same item layout as the
 * header. bindTo stores the model, sets the name, loads the avatar with Glide, maps the status
 * onto a checkbox or an in-progress view, and toggles an indent spacer. The row has two click
 * targets: the whole item calls groupNotificationListener, and the view switcher calls
 * groupNotificationActionListener. Because the switcher has its own click listener, it handles
 * taps on itself and the row listener does not get them. Both listeners receive the model from the
 * latest bind.
 */
package com.vallelix.feature.settings.notification.group

import android.graphics.PorterDuff.Mode.SRC_ATOP
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationItemUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.DISABLED
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.ENABLED
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.IN_PROGRESS
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus.NEUTRAL
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.util.NetworkColors
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

class GroupNotificationSettingViewHolder(
    private val binding: ItemSettingsGroupNotificationBinding,
    groupNotificationActionListener: (GroupNotificationItemUiModel) -> Unit,
    groupNotificationListener: (GroupNotificationItemUiModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Accent tint for the checked and neutral checkboxes, read once per holder.
     */
    private val checkBoxColor = NetworkColors.getInstance().accentColorForWhiteBackground
    /**
     * Assigned in bindTo; both click lambdas read it, so neither click may happen before the first
     * bind.
     */
    lateinit var groupNotificationUiModel: GroupNotificationItemUiModel

    init {
        itemView.setOnClickListener {
            groupNotificationListener(groupNotificationUiModel)
        }
        // Taps on the checkbox or progress area go here instead of to the row listener above.
        binding.groupNotificationViewSwitcher.setOnClickListener {
            groupNotificationActionListener(groupNotificationUiModel)
        }
    }

    fun bindTo(groupNotificationUiModel: GroupNotificationItemUiModel) {
        this.groupNotificationUiModel = groupNotificationUiModel
        setName(groupNotificationUiModel.name)
        setAvatar(groupNotificationUiModel.avatar)
        setNotificationStatus(groupNotificationUiModel.notificationStatus)
        // The spacer shows only when both tests pass. A LOCAL_DEPARTMENT group in an ordinary
        // collection gets the spacer, the same group in MY_BUSINESS_UNITS_SEARCH does not, and any
        // other group type never does. Visibility is set on every bind so a recycled row loses a
        // stale indent.
        val isDepartmentGroup = groupNotificationUiModel.groupType == GroupType.LOCAL_DEPARTMENT
        val isNotAllBusinessSearchItem = groupNotificationUiModel.groupCollectionType !=
            GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH
        ViewUtils.setVisible(binding.groupNotificationSpace, isDepartmentGroup && isNotAllBusinessSearchItem)
    }

    fun setNotificationStatus(notificationStatus: NotificationStatus) {
        when (notificationStatus) {
            ENABLED -> {
                binding.apply {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_checked)
                    groupNotificationIndicator.setColorFilter(checkBoxColor, SRC_ATOP)
                    groupNotificationViewSwitcher.displayedChild = 0 // checkbox indicator
                }
            }

            DISABLED -> {
                binding.apply {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_unchecked)
                    // Clears a tint left by an earlier ENABLED or NEUTRAL bind of this recycled
                    // holder.
                    groupNotificationIndicator.clearColorFilter()
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            NEUTRAL -> {
                binding.apply {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_neutral)
                    groupNotificationIndicator.setColorFilter(checkBoxColor, SRC_ATOP)
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            // The checkbox image is left as it was and shows again once the status leaves
            // IN_PROGRESS.
            IN_PROGRESS -> binding.groupNotificationViewSwitcher.displayedChild = 1 // in-progress view
        }
    }

    fun setAvatar(url: String) {
        // The request is tied to the item view's lifecycle. The grey circle shows until the image
        // arrives, and loading into the same target replaces any earlier request from a previous
        // bind.
        Glide.with(itemView)
            .load(url)
            .placeholder(R.drawable.grey_circle)
            .circleCrop()
            .into(binding.groupNotificationAvatar.target)
    }

    fun setName(name: String) {
        binding.groupNotificationName.text = name
    }
}
