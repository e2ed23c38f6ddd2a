package com.vallelix.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page ([loadMore]) once the list is scrolled to within [threshold] rows of the end of
 * [adapter]'s items, unless a page is loading or there is none left ([isLoading], [hasMore], kept by the screen).
 */
class LoadMoreListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val threshold: Int = 5,
    private val loadMore: () -> Unit,
) : RecyclerView.OnScrollListener() {

    var isLoading = false
    var hasMore = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = trigger(recyclerView)

    /** Loads the next page if the end of the list is on screen, e.g. when a page did not fill it. */
    fun trigger(recyclerView: RecyclerView) {
        if (isLoading || !hasMore) return
        val lastVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (lastVisible >= adapter.itemCount - threshold) {
            isLoading = true
            loadMore()
        }
    }
}
