/*
 * The News tab list, driven by NewsListViewModel's state flow. The fragment forwards user actions
 * and outside changes: pull-to-refresh, reaching the list's end, a filter picked in
 * NewsFilterActivity, and network news or membership changes all end in refresh, loadMore or
 * showFilter. The view model owns loading and the stored items. Each state is mapped to NewsModel
 * rows and diffed against the adapter's current rows, and it also drives the filter label, the
 * refresh spinner and the empty text.
 */
package com.vallelix.feature.news.list

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.NewsHeaderAdapterDelegate
import com.vallelix.controller.adapter.delegates.NewsItemAdapterDelegate
import com.vallelix.extensions.setVisible
import com.vallelix.feature.news.filter.NewsFilterActivity
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.service.MembershipsService
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.ui.navigation.NavigateToNewsItem
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.news.ListenForNewsUpdateUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentNewsListBinding

/**
 * The News tab: the network's news items of one state (published, scheduled or the user's drafts, picked in
 * [NewsFilterActivity]), newest first, the first one as a large tile. Pulled down it reloads, at its end it loads
 * older items, and it reloads when the network's news or the user's group memberships change.
 */
@AndroidEntryPoint(Fragment::class)
class NewsListFragment : Hilt_NewsListFragment(), NewsItemAdapterDelegate.OnNewsClicked, NewsHeaderAdapterDelegate.OnNewsClicked {

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var newsUpdateUseCase: ListenForNewsUpdateUseCase

    @Inject
    lateinit var newsListMapper: NewsListMapper

    @Inject
    lateinit var membershipsService: MembershipsService

    private val viewModel: NewsListViewModel by viewModels()

    /**
     * Registered as a field so it exists before the fragment starts. A cancelled pick leaves the
     * filter unchanged, and an OK result without the extra shows published news.
     */
    private val pickFilter = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) viewModel.showFilter(result.data?.getStringExtra(NewsFilterActivity.EXTRA_FILTER))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. The view model keeps its status across recreation, and calling
        // again with the same status would return early anyway.
        if (savedInstanceState == null) viewModel.showFilter(arguments?.getString(ARG_FILTER))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNewsListBinding.inflate(inflater, container, false)
        val adapter = DelegatableAdapter().apply {
            // This fragment is the click listener of both delegates.
            addDelegate(NewsHeaderAdapterDelegate(this@NewsListFragment))
            addDelegate(NewsItemAdapterDelegate(this@NewsListFragment))
        }
        binding.newsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.newsRecyclerView.adapter = adapter
        binding.newsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll event once the list can no longer scroll down. loadMore
                // ignores the repeats while a page is loading or when none is left.
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        binding.newsRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.newsFilterTextView.setOnClickListener {
            // The current status is passed so that the filter screen marks it.
            pickFilter.launch(NewsFilterActivity.getStartIntent(requireContext(), viewModel.state.value.status))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the fragment is started. The StateFlow hands its latest
            // value to each new collection, so the list catches up after coming back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        val items = newsListMapper.map(state.items)
                        // The old rows are the adapter's current list, so the diff compares what
                        // is shown with the new mapping.
                        adapter.setItemsWithDiffs(items, NewsDiff(adapter.items, items))
                        binding.newsFilterTextView.setText(state.status.label())
                        binding.newsRefreshLayout.isRefreshing = state.isRefreshing
                        // One text view serves as both the empty and the error message; loadFailed
                        // picks the error text.
                        binding.newsEmptyTextView.setText(if (state.loadFailed) R.string.GENERAL_ERROR_DESCRIPTION else R.string.news_list_empty)
                        // Hidden while refreshing, so the empty text does not flash before the
                        // first page arrives.
                        binding.newsEmptyTextView.setVisible(items.isEmpty() && !state.isRefreshing)
                    }
                }
                // Without an active network no change source is watched. The state collection
                // launched above keeps running, because the block waits for its children.
                val networkEid = sharedStorageUtils.networkEid ?: return@repeatOnLifecycle
                // Any news update for the network or any membership change reloads the newest
                // page. refresh cancels a load that is already running.
                merge(newsUpdateUseCase.execute(networkEid), membershipsService.changes).collect { viewModel.refresh() }
            }
        }
        return binding.root
    }

    override fun onNewsItemClicked(model: NewsModel) {
        // A null intent means the click does nothing.
        NavigateToNewsItem(model.eid).toIntent(requireContext())?.let(::startActivity)
    }

    /** Rows are the same item when they have the same eid, unchanged when the stored item is equal too. */
    private class NewsDiff(private val old: List<Any>, private val new: List<Any>) : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        /**
         * The rows are cast to NewsModel, which holds because the mapper only produces NewsModel
         * rows.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (old[oldItemPosition] as NewsModel).eid == (new[newItemPosition] as NewsModel).eid
        /**
         * Returns false for every pair, so each row matched by eid is still rebound with its new
         * content.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
    }

    companion object {
        private const val ARG_FILTER = "filter"

        /** The arguments that open the list on [filter] (`PUBLISHED`, `DRAFT`, `SCHEDULED`; null: published). */
        fun arguments(filter: String?) = bundleOf(ARG_FILTER to filter)

        /**
         * Covers every status; DUPLICATED has a label even though the filter screen never offers
         * it.
         */
        fun HasStatusModel.Status.label() = when (this) {
            HasStatusModel.Status.PUBLISHED -> R.string.NEWS_FILTER_PUBLISHED
            HasStatusModel.Status.SCHEDULED -> R.string.NEWS_FILTER_SCHEDULED
            HasStatusModel.Status.DRAFT -> R.string.NEWS_FILTER_DRAFTS
            HasStatusModel.Status.DUPLICATED -> R.string.NEWS_FILTER_DUPLICATED
        }
    }
}
