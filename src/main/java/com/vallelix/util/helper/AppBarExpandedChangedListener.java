/*
 * Turns the app bar's continuous offset callbacks into expanded and collapsed transitions by
 * comparing each new state with the last one reported.
 */
package com.vallelix.util.helper;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells when a collapsing app bar becomes expanded (any part of it below the toolbar showing) or collapsed, once
 * per change rather than on every offset.
 */
public abstract class AppBarExpandedChangedListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * This is a boxed Boolean so that null can mean nothing has been reported yet, which makes the
     * first offset always report.
     */
    private Boolean isExpanded;

    public abstract void onExpandedChanged(boolean isExpanded);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a total scroll range of 300, offsets 0 to -299 count as expanded and -300 counts as
        // collapsed. A range of 0 always reads as collapsed.
        boolean expanded = Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange();
        if (isExpanded == null || isExpanded != expanded) {
            isExpanded = expanded;
            onExpandedChanged(expanded);
        }
    }
}
