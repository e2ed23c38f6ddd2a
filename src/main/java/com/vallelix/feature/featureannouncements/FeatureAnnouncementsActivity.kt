/*
 * Shows feature announcement slides in a full-screen pager and closes with RESULT_OK. onCreate
 * resolves the network id, registers the activity as Observer of the view model's UI state, then
 * asks the view model to subscribe to either the newest announcement, which it also marks read, or
 * one feature. Each state reaches onChanged, which reports any error and installs a pager for a
 * non-empty slide list. The arrows and close label follow the selected page, and getIntent writes
 * the extras that onCreate reads.
 */
package com.vallelix.feature.featureannouncements

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.extraInternal
import com.vallelix.util.unsafeLazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.ActivityFeatureAnnouncementsBinding

@AndroidEntryPoint(AppCompatActivity::class)
class FeatureAnnouncementsActivity : Hilt_FeatureAnnouncementsActivity(), Observer<FeatureAnnouncementsState> {

    /**
     * Set once in onCreate before either subscribe call; the intent extra wins, otherwise shared
     * storage supplies it.
     */
    private lateinit var networkEid: String

    private val viewModel: FeatureAnnouncementsViewModel by viewModels()

    /**
     * Read lazily from the extras on first use in onCreate; getIntent always writes this key.
     */
    private val isNewAnnouncement by unsafeLazy { extraInternal(this, "is_new_announcement", Boolean::class.javaObjectType) }

    private val featureEid by unsafeLazy { extraInternal(this, "feature_eid", String::class.java) }

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Errors go to ErrorHandler first; the slides are then applied even when an error was present.
     */
    override fun onChanged(state: FeatureAnnouncementsState) {
        state.error.get(state)?.let { ErrorHandler.handleError(this, it) }
        initViewPager(state.slides)
    }

    private lateinit var binding: ActivityFeatureAnnouncementsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeatureAnnouncementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is absent or null and shared storage has no network id either, the !!
        // assertion throws.
        networkEid = intent.getStringExtra("NETWORK_EID") ?: sharedStorageUtils.networkEid!!

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        viewModel.observeUiState(this@FeatureAnnouncementsActivity, this)

        binding.announcementCloseImageView.setOnClickListener { closeActivity() }
        binding.announcementsCloseTextView.setOnClickListener { closeActivity() }
        binding.announcementsLeftArrowImageView.setOnClickListener {
            binding.announcementViewPager.arrowScroll(View.FOCUS_LEFT)
        }
        binding.announcementsRightArrowImageView.setOnClickListener {
            binding.announcementViewPager.arrowScroll(View.FOCUS_RIGHT)
        }

        // A new announcement is fetched without a feature id and marked read; otherwise the
        // feature id from the extras selects it.
        if (isNewAnnouncement) {
            viewModel.subscribe(networkEid, null, true)
            viewModel.markAsRead(networkEid)
        } else {
            viewModel.subscribe(networkEid, featureEid, false)
        }
    }

    override fun onBackPressed() {
        // On the first slide, back closes with RESULT_OK; on later slides it moves one slide left
        // instead.
        if (binding.announcementViewPager.currentItem == 0) {
            closeActivity()
        } else {
            binding.announcementViewPager.arrowScroll(View.FOCUS_LEFT)
        }
    }

    private fun initViewPager(slides: List<FeatureAnnouncementResponse.Slide>) {
        if (slides.isEmpty()) {
            return
        }

        val adapter = FeatureAnnouncementsPagerAdapter(
            slides,
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )

        binding.announcementViewPager.adapter = adapter
        binding.announcementViewPager.offscreenPageLimit = 2
        binding.announcementsBulletIndicator.setupWithViewPager(binding.announcementViewPager)
        binding.announcementViewPager.setPageTransformer(false, FeatureAnnouncementsPageTransformer())

        // The pager starts on slide 0, so there is no left arrow; with 3 slides,
        // updateRightArrow(0, 3) shows the right arrow and hides the close text.
        binding.announcementsLeftArrowImageView.visibility = View.INVISIBLE
        updateRightArrow(0, slides.size)
        binding.announcementViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.announcementsLeftArrowImageView.visibility = View.INVISIBLE
                } else {
                    binding.announcementsLeftArrowImageView.visibility = View.VISIBLE
                }

                updateRightArrow(position, adapter.count)
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    /**
     * On the last slide the right arrow gives way to the close text: with count 3, position 2
     * hides the arrow and shows the close label.
     */
    private fun updateRightArrow(position: Int, count: Int) {
        if (position == count - 1) {
            binding.announcementsRightArrowImageView.visibility = View.INVISIBLE
            binding.announcementsCloseTextView.visibility = View.VISIBLE
        } else {
            binding.announcementsRightArrowImageView.visibility = View.VISIBLE
            binding.announcementsCloseTextView.visibility = View.INVISIBLE
        }
    }

    private fun closeActivity() {
        // Every close path (both close views, and back on the first slide) returns RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {

        const val FEATURE_ANNOUNCEMENT_REQUEST_CODE = 455

        /**
         * JvmOverloads gives Java callers overloads for the defaulted ids; a null networkEid makes
         * onCreate fall back to shared storage, and featureEid is added only when non-null.
         */
        @JvmOverloads
        @JvmStatic
        fun getIntent(
            context: Context,
            networkEid: String? = null,
            featureEid: String? = null,
            isNewAnnouncement: Boolean
        ): Intent {
            val intent = Intent(context, FeatureAnnouncementsActivity::class.java)
            intent.putExtra("NETWORK_EID", networkEid)
            intent.putExtra("is_new_announcement", isNewAnnouncement)
            featureEid?.let {
                intent.putExtra("feature_eid", it)
            }
            return intent
        }
    }
}
