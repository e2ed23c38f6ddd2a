package com.vallelix.feature.file.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vallelix.module.data.model.domain.MessageModel

/**
 * A message's images full screen, one a page, swiped sideways; opens on the tapped one. Its title names the image
 * shown.
 */
class FullscreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        val names = intent.getStringArrayListExtra(EXTRA_NAMES).orEmpty()
        val pages = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@FullscreenImageActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = Pages(urls)
            PagerSnapHelper().attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (position >= 0) title = names.getOrNull(position)
                }
            })
        }
        setContentView(pages)
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        pages.scrollToPosition(position)
        title = names.getOrNull(position)
    }

    private class Pages(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            },
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            Glide.with(holder.itemView).load(urls[position]).into(holder.itemView as ImageView)
        }

        override fun getItemCount() = urls.size
    }

    companion object {
        private const val EXTRA_URLS = "IMAGE_URLS"
        private const val EXTRA_NAMES = "IMAGE_NAMES"
        private const val EXTRA_POSITION = "POSITION"
        private const val EXTRA_MESSAGE_TYPE = "MESSAGE_TYPE"

        @JvmStatic
        fun getStartIntent(context: Context, url: String, name: String?, messageType: MessageModel.Type): Intent =
            getStartIntent(context, 0, listOf(url), listOf(name), messageType)

        @JvmStatic
        fun getStartIntent(
            context: Context,
            position: Int,
            urls: List<String>,
            names: List<String?>,
            messageType: MessageModel.Type,
        ): Intent = Intent(context, FullscreenImageActivity::class.java)
            .putExtra(EXTRA_POSITION, position)
            .putStringArrayListExtra(EXTRA_URLS, ArrayList(urls))
            .putStringArrayListExtra(EXTRA_NAMES, ArrayList(names.map { it.orEmpty() }))
            .putExtra(EXTRA_MESSAGE_TYPE, messageType.type)
    }
}
