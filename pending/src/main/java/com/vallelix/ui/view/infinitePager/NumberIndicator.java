/*
 * Shows the pager position as one text label, not as a marker per page. init builds a single
 * centered, padded TextView with white text and adds it as a child. populateWithAdapter writes the
 * one-based index and the total into the label and stores the total. toggleSelected reuses that
 * stored total, so populateWithAdapter must run first or the label shows a total of zero.
 */
package com.vallelix.ui.view.infinitePager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallelix.util.UiUtils;

import nl.vallelix.vallelix.R;

public class NumberIndicator extends PagerIndicator {
    private TextView textView;
    private int totalItemCount;

    public NumberIndicator(Context context) {
        super(context);
        init(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 6 dp converted to pixels for the screen's density, used as equal padding on all four
        // sides.
        final int padding = UiUtils.convertDpsToPixels(getContext(), 6.0f);
        textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));

        addView(textView);
    }

    @Override
    void populateWithAdapter(int selectedIndex, int itemCount) {
        totalItemCount = itemCount;
        // selectedIndex is zero-based, so index 2 of 5 fills the format with 3 and 5.
        String text = getContext().getString(R.string.PROGRESS_INDICATOR_LABEL,
                selectedIndex + 1,
                itemCount);

        textView.setText(text);
    }

    @Override
    void toggleSelected(int oldIndex, int newIndex) {
        // oldIndex is not used because the whole label is rewritten from the new index.
        populateWithAdapter(newIndex, totalItemCount);
    }
}
