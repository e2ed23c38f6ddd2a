package com.vallelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallelix.util.UiUtils;

import nl.vallelix.vallelix.R;

/**
 * A lightweight view to add a label at top of a view (i.e. sectioning)
 *
 * This implementation uses drawText to draw the header on top of the section instead of
 * using a TextView.
 */
public class SectionView extends LinearLayout {
    private String headerLabel;
    private TextPaint textPaint;
    private float headerBottomMargin;
    private Rect textBounds;

    public SectionView(Context context) {
        super(context);
        init(context, null);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * setWillNotDraw(false) is needed because a LinearLayout skips onDraw by default, so the label
     * would never be painted.
     */
    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UiUtils.convertDpsToPixels(context, 16));
        textPaint.setColor(getResources().getColor(R.color.grey_500));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // The label and margin are read only when attrs are given; otherwise the label is empty
        // and the margin stays 0.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SectionView, 0, 0);
        if (attrs != null) {
            int defaultBottomMargin = UiUtils.convertDpsToPixels(context, 18);
            try {
                // Attribute indexes within R.styleable.SectionView: 1 is the label, 0 the bottom margin
                headerLabel = ta.getString(1);
                headerBottomMargin = ta.getDimension(0, defaultBottomMargin);
            } finally {
                ta.recycle();
            }
        }
        // A missing label attribute gives null, which is turned into "" so getTextBounds and
        // drawText do not fail.
        if (headerLabel == null) {
            headerLabel = "";
        }

        textBounds = new Rect();
        // Bounds are measured once here; headerLabel is not changed after init, so they stay
        // valid.
        textPaint.getTextBounds(headerLabel, 0, headerLabel.length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses the text height as the baseline so the glyph tops sit near y = 0.
        canvas.drawText(headerLabel, 0, textBounds.height(), textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // If we have subviews, set a top margin for the first view.
        if (getChildCount() > 0) {

            View firstChild = getChildAt(0);

            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) firstChild.getLayoutParams());

            float topMargin = layoutParams.topMargin;
            // Example: text height 20, header margin 18 and an existing top margin of 10 give 48,
            // so the first child starts 48 px down.
            if (topMargin < textBounds.height() + headerBottomMargin) {
                // Setting layout params asks for a new layout; the next pass finds a top margin
                // that is already big enough and stops.
                layoutParams.topMargin = (int) Math.ceil(textBounds.height() + headerBottomMargin + topMargin);
                firstChild.setLayoutParams(layoutParams);
            }
        }
    }
}
