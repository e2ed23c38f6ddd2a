/*
 * Renders news items as compact list tiles for every row after the first, and for scheduled news
 * at any position, the first included. The delegate claims rows and inflates the tile layout.
 * NewsViewHolder binds each model in several steps: it renders the acknowledgement label, caps the
 * title's lines around the extra labels, shows the scheduled publish date, loads the cover, marks
 * read state and shows a processing notice for duplicated items. Taps are forwarded through
 * OnNewsClicked, except for duplicated items.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.extensions.beautify
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasStatusModel.Status.DUPLICATED
import com.vallelix.module.data.model.domain.HasStatusModel.Status.SCHEDULED
import com.vallelix.module.data.model.domain.MessageModel.Type.NEWS
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.ui.models.Acknowledgeable
import com.vallelix.ui.models.mappers.toAcknowledgeableUiModel
import com.vallelix.util.NetworkColors

import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ViewNewsListItemTileBinding

class NewsItemAdapterDelegate(
    private val listener: OnNewsClicked,
) : AdapterDelegate<NewsModel, NewsItemAdapterDelegate.NewsViewHolder> {

    override fun getViewType(): Int = javaClass.hashCode()

    /**
     * Complements the header delegate: at position 0 it takes only SCHEDULED news, which the
     * header rejects; from position 1 on it takes every news item whatever its status.
     */
    override fun isForViewType(item: Any, position: Int): Boolean {
        return (item is NewsModel && item.type == NEWS && position != 0) ||
            (item is NewsModel && item.type == NEWS && item.status == SCHEDULED)
    }

    override fun onCreateViewHolder(parent: ViewGroup): NewsViewHolder {
        val itemViewBinding = ViewNewsListItemTileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewsViewHolder(itemViewBinding, listener)
    }

    override fun onBindViewHolder(item: NewsModel, holder: NewsViewHolder) {
        holder.bind(item)
    }

    class NewsViewHolder(
        private val viewBinding: ViewNewsListItemTileBinding,
        private val listener: OnNewsClicked,
    ) : RecyclerView.ViewHolder(viewBinding.root), View.OnClickListener {

        /**
         * Null until the first bind, so onClick ignores taps until then.
         */
        private var item: NewsModel? = null

        private val ackNewsLabelRenderer = AckNewsLabelRenderer(
            container = viewBinding.ackNewsLabelLayout,
            textView = viewBinding.ackNewsTextView,
            isListView = true,
        )

        init {
            itemView.setOnClickListener(this)
        }

        private val newsCoverImageView: ImageView = viewBinding.newsCoverImageView
        private val newsTitleTextView: TextView = viewBinding.newsTitleTextView
        private val processingTextView: TextView = viewBinding.processingTextView.root

        /**
         * Every view is set on each bind, hide and clear branches included, because the holder may
         * still show a previous item.
         */
        fun bind(item: NewsModel) {
            this.item = item

            val acknowledgeable = item.toAcknowledgeableUiModel()

            renderAckNews(acknowledgeable)
            renderTitle(item, acknowledgeable)
            renderScheduledDate(item)

            Glide.with(itemView)
                .load(item.headerImage)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.broken_image)
                .centerCrop()
                .into(newsCoverImageView)

            // Read state is carried by the view's selected state, and the background is lightened
            // toward the network accent colour.
            itemView.isSelected = item.isRead
            itemView.background.colorFilter = PorterDuffColorFilter(
                NetworkColors.getInstance().accentColorForWhiteBackground,
                PorterDuff.Mode.LIGHTEN,
            )

            processingTextView.setVisible(item.status == DUPLICATED)
        }

        /**
         * Takes one line from the title for each extra label the tile shows. Scheduled and
         * acknowledgeable gives 3 - 2 = 1 line, only one of them gives 2 lines, and neither gives
         * 3.
         */
        private fun renderTitle(model: NewsModel, acknowledgeable: Acknowledgeable) {
            val mlTitle = listOf(
                model.status == SCHEDULED,
                acknowledgeable.isAcknowledgeable,
            ).count { it }

            newsTitleTextView.maxLines = 3 - mlTitle
            newsTitleTextView.text = model.title
        }

        private fun renderScheduledDate(model: NewsModel) {
            if (model.status == SCHEDULED) {
                // If publishAt is null, the text becomes null while the date view is still made
                // visible.
                viewBinding.newsScheduledDateTextView.text =
                    model.publishAt?.toInstant()?.beautify(itemView.context, true)
                viewBinding.newsScheduledDateTextView.setVisible(true)
            } else {
                // Clearing matters because a recycled holder may have shown a scheduled item
                // before.
                viewBinding.newsScheduledDateTextView.text = null
                viewBinding.newsScheduledDateTextView.setVisible(false)
            }
        }

        private fun renderAckNews(acknowledgeable: Acknowledgeable) {
            ackNewsLabelRenderer.render(acknowledgeable)
        }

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
