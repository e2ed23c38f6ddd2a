/*
 * Contract for one row kind of a delegated list. getViewType keys both creation and binding, so it
 * must be unique within a list. isForViewType decides which items reach onBindViewHolder.
 */
package com.vallelix.controller.adapter.delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One kind of row of a list: which items it shows ({@link #isForViewType}), under which view type, and how its view
 * holder is made and bound.
 */
public interface AdapterDelegate<T, VH extends RecyclerView.ViewHolder> {
    int getViewType();

    boolean isForViewType(Object item, int position);

    VH onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(T model, VH holder);
}
