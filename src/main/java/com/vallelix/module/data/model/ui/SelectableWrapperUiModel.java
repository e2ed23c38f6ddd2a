/*
 * Pairs a list item with its selected flag. Both are final, so changing the selection means
 * creating a new wrapper.
 */
package com.vallelix.module.data.model.ui;

/** An item of a list to pick from, and whether it is the one picked. */
public class SelectableWrapperUiModel<T> {
    private final T item;
    private final boolean selected;

    public SelectableWrapperUiModel(T item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }

    public T getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }
}
