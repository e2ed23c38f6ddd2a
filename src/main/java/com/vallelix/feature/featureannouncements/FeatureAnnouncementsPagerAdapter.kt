/*
 * Feeds a ViewPager one FeatureAnnouncementSlideFragment per slide. The slide list is fixed when
 * the adapter is built, and getItem makes the fragment for a position from the slide at that
 * index.
 */
package com.vallelix.feature.featureannouncements

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse

/**
 * One page per slide of a feature announcement.
 */
class FeatureAnnouncementsPagerAdapter(
    private val slides: List<FeatureAnnouncementResponse.Slide>,
    fragmentManager: FragmentManager,
    behavior: Int,
) : FragmentPagerAdapter(fragmentManager, behavior) {

    override fun getCount(): Int = slides.size

    override fun getItem(position: Int): Fragment =
        FeatureAnnouncementSlideFragment.newInstance(slides[position])
}
