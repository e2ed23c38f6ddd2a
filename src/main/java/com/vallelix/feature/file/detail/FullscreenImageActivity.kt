/*
 * Shows a list of image URLs full screen in a ViewPager whose pages are plain ImageViews loaded by
 * Glide. getStartIntent packs the URLs, names, start position, message type and optional task type
 * into extras. onCreate reads them back, builds the pager in code, opens it at the start position
 * and sets the title from the name list. Every page change updates the title and sends a swipe
 * event to analytics.
 */
package com.vallelix.feature.file.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.vallelix.extensions.sendSwipeImageEvent
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** A message's images full screen, from the one picked; swiped through, the title names the image shown. */
@AndroidEntryPoint(AppCompatActivity::class)
class FullscreenImageActivity : Hilt_FullscreenImageActivity() {

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        val names = intent.getStringArrayListExtra(EXTRA_NAMES).orEmpty()
        // The message type is required: getStartIntent always puts it, and without it this cast
        // throws.
        val messageType = intent.getSerializableExtra(EXTRA_MESSAGE_TYPE) as MessageModel.Type
        // The generated id lets the pager save and restore its state. The pager is the whole
        // content view.
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // The object instantiateItem returns is the page's ImageView itself, so the match is
            // by identity.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ImageView(container.context).also {
                    Glide.with(it).load(urls[position]).into(it)
                    container.addView(it)
                }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        setContentView(pager)
        // Set after the adapter, so the pages exist to move to.
        pager.currentItem = intent.getIntExtra(EXTRA_POSITION, 0)
        // The listener is added after the start position is set, so that first move sends no event
        // and the first title is set here. A names list shorter than urls gives a null title.
        title = names.getOrNull(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                title = names.getOrNull(position)
                // The task type is read from the intent on every swipe and may be null.
                analyticsWrapper.sendSwipeImageEvent(messageType, intent.getStringExtra(EXTRA_TASK_TYPE))
            }
        })
    }

    companion object {
        private const val EXTRA_URLS = "EXTRA_URLS"
        private const val EXTRA_NAMES = "EXTRA_NAMES"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE"
        private const val EXTRA_TASK_TYPE = "EXTRA_TASK_TYPE"

        fun getStartIntent(context: Context, url: String, name: String?, messageType: MessageModel.Type, taskType: String? = null): Intent =
            getStartIntent(context, 0, listOf(url), listOf(name), messageType, taskType)

        fun getStartIntent(
            context: Context,
            position: Int,
            urls: List<String>,
            names: List<String?>,
            messageType: MessageModel.Type,
            taskType: String? = null,
        ): Intent = Intent(context, FullscreenImageActivity::class.java)
            .putStringArrayListExtra(EXTRA_URLS, ArrayList(urls))
            .putStringArrayListExtra(EXTRA_NAMES, ArrayList(names.map { it.orEmpty() }))
            .putExtra(EXTRA_POSITION, position)
            .putExtra(EXTRA_MESSAGE_TYPE, messageType)
            .putExtra(EXTRA_TASK_TYPE, taskType)
    }
}
