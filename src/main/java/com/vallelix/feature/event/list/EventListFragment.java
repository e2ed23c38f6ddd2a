/*
 * Shows a list of events in a RecyclerView and passes user actions to an injected
 * EventsListPresenter, which calls back through the EventsListView methods to show loading,
 * errors, items, an empty state and navigation. The presenter is bound in onStart and unbound in
 * onStop, so its callbacks reach this view only while the fragment is started. Its state is saved
 * into the Bundle and handed back when the view is recreated. When the host activity is a
 * BridgeViewModel, a shared FragmentBridgeViewModel carries the title and FAB setup up to the
 * activity and FAB clicks back down.
 */
package com.vallelix.feature.event.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.controller.adapter.DelegatableAdapter;
import com.vallelix.controller.adapter.delegates.EventListHeaderAdapterDelegate;
import com.vallelix.controller.adapter.delegates.EventTileAdapterDelegate;
import com.vallelix.error.ErrorHandler;
import com.vallelix.feature.compose.event.ComposeEventActivity;
import com.vallelix.feature.compose.event.ComposeEventState;
import com.vallelix.feature.event.detail.EventDetailActivity;
import com.vallelix.feature.event.filter.EventFilterActivity;
import com.vallelix.feature.event.usecase.GetEventsListUseCase.PresenceOption;
import com.vallelix.feature.event.usecase.GetEventsListUseCase.SortingOption;
import com.vallelix.module.data.model.domain.EventModel;
import com.vallelix.ui.activities.ActivityConfiguration;
import com.vallelix.ui.view.FabAction;
import com.vallelix.ui.view.FilterView;
import com.vallelix.util.DateUtil;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.viewmodel.BridgeViewModel;
import com.vallelix.viewmodel.FragmentBridgeViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import nl.vallelix.vallelix.R;

@AndroidEntryPoint(Fragment.class)
public class EventListFragment extends Hilt_EventListFragment implements EventsListView, DelegatableAdapter.ItemBoundListener,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, EventTileAdapterDelegate.OnEventClicked {
    /**
     * Request codes tell the two screens started for a result apart in onActivityResult.
     */
    private static final int REQUEST_FILTER = 961;
    private static final int REQUEST_CREATE_EVENT = 962;

    /**
     * Bundle key for the presenter's state map, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    public static final String PRESENTER_STATE = "presenter_state";
    public static final String FULL_TAG = "com.vallelix.feature.event.list.EventListFragment";

    private View rootContent;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FilterView filterView;
    private ProgressBar progressBar;

    @Inject
    EventsListPresenter presenter;
    @Inject
    DateUtil dateUtil;
    /**
     * Built in onViewCreated from a header delegate and an event tile delegate, and reports each
     * bound position back to the presenter.
     */
    private DelegatableAdapter adapter;
    /**
     * Stays null when the host activity is not a BridgeViewModel, and each use checks for null
     * first.
     */
    private FragmentBridgeViewModel fragmentBridgeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so that fragmentBridgeViewModel is set before the bridge block below reads
        // it.
        initViewModel();

        rootContent = view.findViewById(R.id.events_list_root_content);
        emptyView = view.findViewById(R.id.emptyViewLayout);

        filterView = view.findViewById(R.id.filterView);
        refreshLayout = view.findViewById(R.id.pullToRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        filterView.setOnClickListener(this);

        adapter = new DelegatableAdapter()
                .addDelegate(new EventListHeaderAdapterDelegate())
                .addDelegate(new EventTileAdapterDelegate(this, dateUtil));
        // Each bound position goes to onPositionBound and from there to presenter.onItemBound.
        adapter.setItemBoundListener(this);

        recyclerView = view.findViewById(R.id.events_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        progressBar = view.findViewById(R.id.horizontalProgressBar);
        NetworkColorUtils.setDefaultProgressBarColor(progressBar);
        // Stays hidden until showLoading makes it visible.
        progressBar.setVisibility(View.GONE);

        // On recreation the presenter gets its saved map back here, before onStart binds and
        // initializes it.
        if (savedInstanceState != null) {
            Map<String, ?> savedState = (Map<String, ?>) savedInstanceState.getSerializable(PRESENTER_STATE);
            presenter.onStateRestored(savedState);
        }

        if (fragmentBridgeViewModel != null) {
            // Publishes a first configuration with null event types, and updateComposeOptions
            // replaces it once the presenter knows which types can be created.
            fragmentBridgeViewModel.updateActivityConfiguration(R.id.eventsScreen, getActivityConfiguration(null));
            // The observer is tied to the view lifecycle. Only calls that carry a FAB action reach
            // the presenter, and Unit is returned because the callback is a Kotlin function.
            fragmentBridgeViewModel.observeActivityCalls(getViewLifecycleOwner(), dataWrapper -> {
                FabAction fabAction = dataWrapper.getFabAction().get(dataWrapper);
                if (fabAction != null) {
                    presenter.onFabClicked(fabAction);
                }

                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Only the public FAB id maps to PUBLIC_EVENT, and any other FAB id yields PRIVATE_EVENT.
     */
    private ComposeEventState.ComposerEventType getEventType(FabAction fabAction) {
        return fabAction.getId() == R.id.fab_event_public ? ComposeEventState.ComposerEventType.PUBLIC_EVENT : ComposeEventState.ComposerEventType.PRIVATE_EVENT;
    }

    @Override
    public void navigateToComposeEvent(String networkEid, EventsListPresenter.RecipientModel recipient, FabAction fabAction) {
        // Returns early when detached, since building the intent needs a Context.
        if (getContext() == null) {
            return;
        }
        ComposeEventState.ComposerEventType composerEventType = getEventType(fabAction);
        // A recipient id is passed only for private events, so a public event or a null recipient
        // opens the composer without one.
        String recipientEid = null;
        if (composerEventType == ComposeEventState.ComposerEventType.PRIVATE_EVENT) {
            if (recipient != null) {
                recipientEid = recipient.getEid();
            }
        }
        Intent startIntent = ComposeEventActivity.Companion.getStartIntent(getContext(), networkEid, recipientEid, false, composerEventType);
        startActivityForResult(startIntent, REQUEST_CREATE_EVENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding comes before initialize so that the results of initialize can reach this view.
        presenter.bind(this);
        presenter.initialize();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's map is cast to Serializable so that onViewCreated can read it back under
        // the same key.
        outState.putSerializable(PRESENTER_STATE, (Serializable) presenter.getSavedState());
    }

    @Override
    public void showLoading() {
        // While the swipe spinner is showing, the horizontal bar stays hidden so that two
        // indicators never appear at once. The filter stays disabled until hideLoading.
        if (!refreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        filterView.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        // Clears both indicators, whichever one was shown, which also ends a swipe refresh.
        refreshLayout.setRefreshing(false);
        filterView.setEnabled(true);
    }

    @Override
    public void showError(Throwable throwable) {
        // ErrorHandler needs the activity, so the error is dropped when the fragment is detached.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), throwable);
        }
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // The background turns grey while the list is empty and goes back to white in
        // hideEmptyView.
        rootContent.setBackgroundResource(R.color.grey_200);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void updateComposeOptions(List<ComposeEventState.ComposerEventType> canCreate) {
        if (fragmentBridgeViewModel != null) {
            // Rebuilds the activity configuration so that the FAB state matches the given event
            // types.
            fragmentBridgeViewModel.updateActivityConfiguration(R.id.eventsScreen, getActivityConfiguration(canCreate));
        }
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        rootContent.setBackgroundResource(R.color.white);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(List items) {
        adapter.setItems(items);
    }

    @Override
    public void navigateToFilterSelection(SortingOption sortFilter, PresenceOption presenceFilter) {
        if (getContext() != null) {
            Intent activityIntent = EventFilterActivity.getIntent(getContext())
                    .setSortingFilter(sortFilter, presenceFilter)
                    .build();
            startActivityForResult(activityIntent, REQUEST_FILTER);
        }
    }

    @Override
    public void updateHeader(String title) {
        filterView.setText(title);
    }

    @Override
    public void navigateToEventDetails(String eventId, String eventTitle) {
        if (getContext() != null) {
            // Only the event id reaches the detail screen, and eventTitle is not passed on.
            startActivity(EventDetailActivity.Companion.getIntent(requireContext(), eventId, false));
        }
    }

    @Override
    public void onPositionBound(int position) {
        presenter.onItemBound(position);
    }

    @Override
    public void onClick(View view) {
        // filterView is the only view that registers this fragment as its click listener.
        if (view.getId() == R.id.filterView) {
            presenter.onFilterClicked();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request and result pair, such as a cancelled screen, is ignored. A filter
        // result carries its two options as extras named "sorting_option" and "presence_option".
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            SortingOption sortingOption = (SortingOption) data.getSerializableExtra("sorting_option");
            PresenceOption presenceOption = (PresenceOption) data.getSerializableExtra("presence_option");
            presenter.onFilterUpdated(sortingOption, presenceOption);
        } else if (requestCode == REQUEST_CREATE_EVENT && resultCode == Activity.RESULT_OK) {
            // A newly created event triggers the same reload as a pull to refresh.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        presenter.onRefreshRequested();
    }

    @Override
    public void onEventTileClicked(EventModel event) {
        presenter.onEventTileClicked(event);
    }

    private void initViewModel() {
        // A ViewModelProvider scoped to the activity returns the instance the activity holds, so
        // both sides share one bridge.
        if (requireActivity() instanceof BridgeViewModel) {
            fragmentBridgeViewModel = new ViewModelProvider(requireActivity()).get(FragmentBridgeViewModel.class);
        }
    }

    private ActivityConfiguration getActivityConfiguration(List<ComposeEventState.ComposerEventType> eventTypes) {
        // Uses the events menu title and the FAB state the presenter derives from the given types,
        // with a null list on the first call.
        return new ActivityConfiguration(getString(R.string.MENU_ITEM_EVENTS), 0f, presenter.getFabState(eventTypes), false);
    }
}
