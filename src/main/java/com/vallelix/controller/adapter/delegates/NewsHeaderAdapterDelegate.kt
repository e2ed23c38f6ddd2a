/*
 * Renders the first row of a news list as a large header tile, but only for a news item that is
 * published, a draft or duplicated. The delegate decides which rows it claims and inflates the
 * header layout. Its NewsViewHolder keeps the bound model, fills the cover image, title, unread
 * badge, acknowledgement label and processing notice, and reports taps through OnNewsClicked. Taps
 * on duplicated items are dropped, matching the processing notice shown for them.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasStatusModel.Status.DRAFT
import com.vallelix.module.data.model.domain.HasStatusModel.Status.DUPLICATED
import com.vallelix.module.data.model.domain.HasStatusModel.Status.PUBLISHED
import com.vallelix.module.data.model.domain.MessageModel.Type.NEWS
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.ui.models.Acknowledgeable
import com.vallelix.ui.models.mappers.toAcknowledgeableUiModel
import com.vallelix.util.NetworkColors

import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ViewNewsListHeaderTileBinding

class NewsHeaderAdapterDelegate(
    private val listener: OnNewsClicked,
) : AdapterDelegate<NewsModel, NewsHeaderAdapterDelegate.NewsViewHolder> {

    /**
     * Derived from this class's hash code, so every instance of this delegate reports the same
     * view type.
     */
    override fun getViewType(): Int = javaClass.hashCode()

    /**
     * Claims a row only at position 0; a scheduled news item there is left to the item delegate,
     * since SCHEDULED is not among the accepted statuses.
     */
    override fun isForViewType(item: Any, position: Int): Boolean {
        return position == 0 &&
            item is NewsModel &&
            item.type == NEWS &&
            (item.status == PUBLISHED || item.status == DRAFT || item.status == DUPLICATED)
    }

    override fun onCreateViewHolder(parent: ViewGroup): NewsViewHolder {
        val viewBinding = ViewNewsListHeaderTileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return NewsViewHolder(viewBinding, listener)
    }

    override fun onBindViewHolder(item: NewsModel, holder: NewsViewHolder) {
        holder.bind(item)
    }

    class NewsViewHolder(
        itemViewBinding: ViewNewsListHeaderTileBinding,
        private val listener: OnNewsClicked,
    ) : RecyclerView.ViewHolder(itemViewBinding.root), View.OnClickListener {

        /**
         * Stays null until the first bind, so taps on an unbound holder do nothing.
         */
        private var item: NewsModel? = null

        private val ackNewsLabelRenderer = AckNewsLabelRenderer(
            container = itemViewBinding.ackNewsLabelLayout,
            textView = itemViewBinding.newsAckInclude.ackNewsTextView,
        )

        /**
         * Runs before the view lookups below; onClick reads only item, so the order does not
         * matter.
         */
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Looked up by id rather than through the binding; the !! throws while the holder is built
         * if the layout lacks the id.
         */
        private val newsCoverImageView: ImageView = itemView.findViewById(R.id.newsCoverImageView)!!
        private val newsTitleTextView: TextView = itemView.findViewById(R.id.newsTitleTextView)!!
        private val unreadIndicatorTextView: TextView =
            itemView.findViewById(R.id.unreadIndicatorTextView)!!
        private val processingTextView: TextView =
            itemView.findViewById(R.id.processingTextView)!!

        fun bind(item: NewsModel) {
            this.item = item

            renderAckNews(item.toAcknowledgeableUiModel())

            Glide.with(itemView)
                .load(item.headerImage)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.broken_image)
                .centerCrop()
                .into(newsCoverImageView)

            newsTitleTextView.text = item.title

            // Both branches are set on every bind because a recycled holder may still show the
            // badge state of an earlier item.
            unreadIndicatorTextView.visibility = if (item.isRead) View.GONE else View.VISIBLE
            // Tints the badge background with the toolbar colour from NetworkColors and its text
            // with the matching foreground colour.
            unreadIndicatorTextView.background.setColorFilter(
                NetworkColors.getInstance().toolbarBgColor,
                PorterDuff.Mode.SRC_ATOP,
            )
            unreadIndicatorTextView.setTextColor(NetworkColors.getInstance().toolbarFgColor)

            // The notice marks duplicated items, which onClick also refuses to open.
            processingTextView.setVisible(item.status == DUPLICATED)
        }

        private fun renderAckNews(acknowledgeable: Acknowledgeable) {
            ackNewsLabelRenderer.render(acknowledgeable)
        }

        /**
         * Forwards the tap only for an item that has been bound and is not duplicated.
         */
        override fun onClick(view: View) {
            item?.let {
                if (it.status != DUPLICATED) {
                    listener.onNewsItemClicked(it)
                }
            }
        }
    }

    interface OnNewsClicked {
        fun onNewsItemClicked(model: NewsModel)
    }
}
