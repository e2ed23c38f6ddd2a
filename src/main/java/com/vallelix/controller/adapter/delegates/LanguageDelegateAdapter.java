/*
 * Shows languages as rows in a RecyclerView list, each row with the language's label and a green
 * checkmark when it is selected. isForViewType claims any LanguageWrapper item. onCreateViewHolder
 * inflates the row and hands the listener to the view holder. onBindViewHolder gives the holder
 * the wrapper for that position. A click on a row reports the wrapper the holder was last bound
 * to.
 */
package com.vallelix.controller.adapter.delegates;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.module.data.model.ui.LanguageUiModel;
import com.vallelix.module.data.model.ui.SelectableWrapperUiModel;

import nl.vallelix.vallelix.R;

public class LanguageDelegateAdapter implements AdapterDelegate<LanguageDelegateAdapter.LanguageWrapper, LanguageDelegateAdapter.LanguageViewHolder> {

    private final LanguageSelectedListener listener;

    public LanguageDelegateAdapter(LanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // The class's hash code does not change while the app runs, so every row from this
        // delegate reports the same view type.
        return LanguageDelegateAdapter.class.hashCode();
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof LanguageWrapper;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated with attachToRoot set to false, because RecyclerView attaches item
        // views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_country_idd, parent, false);
        return new LanguageViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(LanguageWrapper model, LanguageViewHolder holder) {
        holder.bind(model);
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView countryFlag;
        private final TextView countryName;
        private final ImageView preselectedCheckmark;
        /**
         * Set on each bind, so a recycled holder always reports the language it currently shows.
         */
        private LanguageWrapper language;

        public LanguageViewHolder(View itemView, LanguageSelectedListener listener) {
            super(itemView);

            countryFlag = itemView.findViewById(R.id.country_flag);
            countryName = itemView.findViewById(R.id.country_name);
            preselectedCheckmark = itemView.findViewById(R.id.country_preselected_checkmark);

            // The lambda reads the field when the click happens, not when the holder is built; a
            // click before the first bind would pass null.
            itemView.setOnClickListener(v -> listener.onLanguageSelected(language));
        }

        public void bind(LanguageWrapper item) {
            language = item;

            int color = ContextCompat.getColor(itemView.getContext(), R.color.green);
            // The flag image is hidden on every row of this list.
            countryFlag.setVisibility(View.GONE);
            countryName.setText(item.getItem().getHumanReadableLabel());
            // INVISIBLE rather than GONE keeps the checkmark's space, so labels line up whether or
            // not a row is selected.
            preselectedCheckmark.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // SRC_ATOP tints the checkmark's visible pixels green and keeps its shape.
            preselectedCheckmark.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public interface LanguageSelectedListener {
        void onLanguageSelected(LanguageWrapper language);
    }

    public static class LanguageWrapper extends SelectableWrapperUiModel<LanguageUiModel> {
        public LanguageWrapper(LanguageUiModel item, boolean isSelected) {
            super(item, isSelected);
        }
    }
}
