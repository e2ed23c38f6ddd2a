/*
 * Shows one announcement slide from its fragment arguments. newInstance packs the slide's title,
 * description and image URL into a bundle. onCreateView inflates the binding and keeps it,
 * onViewCreated copies the bundle into the views and starts the Glide image load, and
 * onDestroyView drops the binding.
 */
package com.vallelix.feature.featureannouncements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.vallelix.extensions.isVisible
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import nl.vallelix.vallelix.databinding.FragmentFeatureAnnouncementSlideBinding

/**
 * One slide of a feature announcement: its image, title and description. The slide travels in
 * the arguments, so the page can be restored by the fragment manager.
 */
class FeatureAnnouncementSlideFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, so nothing refers to the views once they
     * are gone.
     */
    private var binding: FragmentFeatureAnnouncementSlideBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFeatureAnnouncementSlideBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val binding = binding ?: return

        binding.slideTitleTextView.text = arguments.getString(ARG_TITLE)
        binding.slideBodyTextView.text = arguments.getString(ARG_DESCRIPTION)

        val imageUrl = arguments.getString(ARG_IMAGE_URL)
        // A null or empty URL counts as no image: the view is hidden and Glide is never asked to
        // load.
        binding.slideImageView.isVisible = !imageUrl.isNullOrEmpty()
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(this).load(imageUrl).into(binding.slideImageView)
        }
    }

    override fun onDestroyView() {
        // Clears the reference to the destroyed views; the next onCreateView inflates a fresh
        // binding.
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_IMAGE_URL = "image_url"

        fun newInstance(slide: FeatureAnnouncementResponse.Slide): FeatureAnnouncementSlideFragment =
            FeatureAnnouncementSlideFragment().apply {
                // Keeps the three fields rather than the slide object. The keys must match those
                // read in onViewCreated. A null title or description shows as empty text, and a
                // null URL shows no image.
                arguments = bundleOf(
                    ARG_TITLE to slide.title,
                    ARG_DESCRIPTION to slide.description,
                    ARG_IMAGE_URL to slide.imageUrl,
                )
            }
    }
}
