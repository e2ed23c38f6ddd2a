package com.vallelix.feature.featureannouncements

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import nl.vallelix.vallelix.R

class FeatureAnnouncementsPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val imageView = page.findViewById<ImageView>(R.id.slideImageView)!!

        val pageWidth = page.width

        // Clears any hardware layer so the per-frame alpha and translation changes draw directly.
        page.setLayerType(View.LAYER_TYPE_NONE, null)

        // Base these calculations on where this specific page is from the center
        if (position >= -1 && position <= 1) {

            // The image moves against the scroll; e.g. at position 0.5 on a 1000 px page it shifts
            // -350 px, plus 1 px.
            imageView.translationX = -position * pageWidth * TRANSLATION_FACTOR + 1f

            val titleTextView = page.findViewById<TextView>(R.id.slideTitleTextView)!!
            val bodyTextView = page.findViewById<TextView>(R.id.slideBodyTextView)!!

            // Title and body move with the scroll at different rates, giving a parallax; at 0.5 on
            // 1000 px they shift 200 px and 400 px.
            titleTextView.translationX = position * pageWidth * TRANSLATION_TITLE_FACTOR
            bodyTextView.translationX = position * pageWidth * TRANSLATION_TARGET_FACTOR

            if (position < 0) {
                // -1 ... 0: the image fades in at twice the scroll rate
                imageView.alpha = 1f + position * 2
            } else if (position > 0) {
                // 0 ... 1: the image fades out at twice the scroll rate
                imageView.alpha = 1f - position * 2
            } else {
                // 0: the page is centered and fully visible
                imageView.alpha = 1f
            }
        } else {
            // Pages outside the visible range are fully hidden
            imageView.alpha = 0f
        }
    }

    companion object {
        // Translation factors for the image, title and body text when scrolling pages.
        private const val TRANSLATION_FACTOR = 0.7f
        private const val TRANSLATION_TITLE_FACTOR = 0.4f
        private const val TRANSLATION_TARGET_FACTOR = 0.8f
    }
}
