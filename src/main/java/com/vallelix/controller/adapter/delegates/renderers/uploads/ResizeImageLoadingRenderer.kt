/*
 * Binds a loading flag to a shimmer skeleton. True shows the skeleton and starts its animation;
 * false hides it and stops the animation so it does not keep running while hidden.
 */
package com.vallelix.controller.adapter.delegates.renderers.uploads

import com.facebook.shimmer.ShimmerFrameLayout
import com.vallelix.controller.adapter.delegates.renderers.Renderer
import com.vallelix.extensions.setVisible

/** A skeleton that shimmers while picked images are resized. */
class ResizeImageLoadingRenderer(private val shimmerSkeletonLayout: ShimmerFrameLayout) : Renderer<Boolean> {
    override fun render(item: Boolean) {
        shimmerSkeletonLayout.setVisible(item)
        if (item) shimmerSkeletonLayout.startShimmer() else shimmerSkeletonLayout.stopShimmer()
    }
}
