/*
 * Called by EventsListPresenter while it is bound; the items passed to showItems mix String
 * headers with EventModel rows.
 */
package com.vallelix.feature.event.list;

import com.vallelix.feature.compose.event.ComposeEventState;
import com.vallelix.feature.event.usecase.GetEventsListUseCase.PresenceOption;
import com.vallelix.feature.event.usecase.GetEventsListUseCase.SortingOption;
import com.vallelix.ui.view.FabAction;

import java.util.List;

/** The events list screen as {@link EventsListPresenter} drives it. */
public interface EventsListView {
    void showLoading();

    void hideLoading();

    void showError(Throwable throwable);

    void showEmptyView();

    void hideEmptyView();

    /** Which kinds of event the user may compose here. */
    void updateComposeOptions(List<ComposeEventState.ComposerEventType> canCreate);

    /** The rows: week headers (strings) and events. */
    void showItems(List items);

    /**
     * Opens the filter screen starting at these values.
     */
    void navigateToFilterSelection(SortingOption sortFilter, PresenceOption presenceFilter);

    /** The filter's title: upcoming or past, and the presence picked. */
    void updateHeader(String title);

    void navigateToEventDetails(String eventId, String eventTitle);

    /**
     * The presenter passes null as recipient when composing from the compose button.
     */
    void navigateToComposeEvent(String networkEid, EventsListPresenter.RecipientModel recipient, FabAction fabAction);
}
