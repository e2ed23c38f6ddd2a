/*
 * A row delegate that shows a UserUiModel with its name, job title, avatar and external badge, in
 * the layout given by the item type. The layout's resource id doubles as the view type, which
 * keeps delegates for different item types apart in one adapter. The holder finds its views by id
 * in whichever layout was inflated.
 */
package com.vallelix.controller.adapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView
import nl.vallelix.vallelix.R

/**
 * Rows of users in the layout of [userItemType]: a tap hands the user to [userClick]; a selected user's row (in a
 * list of all users) shows a check mark, and in the row of selected users a tap hands it to [unselectUserClick].
 */
class UserAdapterDelegate(
    private val userItemType: UserListAdapter.ItemType,
    private val userClick: ((UserUiModel) -> Unit)? = null,
    private val unselectUserClick: ((UserUiModel) -> Unit)? = null,
) : AdapterDelegate<UserUiModel, UserAdapterDelegate.ViewHolder> {

    /**
     * Two delegates built with the same item type share this view type, and in DelegatableAdapter
     * only the first of them would create or bind rows.
     */
    override fun getViewType() = userItemType.resId

    override fun isForViewType(item: Any, position: Int) = item is UserUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(userItemType.resId, parent, false))

    override fun onBindViewHolder(model: UserUiModel, holder: ViewHolder) {
        holder.name.text = model.name
        holder.description.text = model.jobTitle
        // The job title is hidden when it is missing, and always in the SELECTED layout. For
        // example, a SELECTED row for someone titled Designer still shows only the name.
        holder.description.visibility = if (model.jobTitle.isNullOrEmpty() || userItemType == UserListAdapter.ItemType.SELECTED) View.GONE else View.VISIBLE
        holder.avatar.setBadge(false, model.isExternal)
        Glide.with(holder.itemView)
            .load(model.avatarUri)
            .placeholder(R.drawable.icons_user_avatar_placeholder)
            .circleCrop()
            .into(holder.avatar.avatarImage)
        // Only layouts that contain the status icon get the check mark; in any other layout status
        // is null and this block is skipped.
        holder.status?.apply {
            setImageResource(R.drawable.ic_checkmark)
            visibility = if (model.isSelected) View.VISIBLE else View.GONE
        }
        // When both callbacks are given, only userClick runs; unselectUserClick runs only when
        // userClick is null.
        holder.itemView.setOnClickListener { (userClick ?: unselectUserClick)?.invoke(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: AvatarWithStatusImageView = ViewCompat.requireViewById(itemView, R.id.avatarImage)
        val name: TextView = ViewCompat.requireViewById(itemView, R.id.basic_row_item_name)
        val description: TextView = ViewCompat.requireViewById(itemView, R.id.basic_row_item_description)
        /**
         * This view may be null, and the check mark is skipped whenever it is.
         */
        val status: ImageView? = itemView.findViewById<ImageView>(R.id.audience_status_icon)
    }
}
