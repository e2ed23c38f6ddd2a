/*
 * setAdapter wraps the caller's adapter, passes it the leading page count read from XML, and then
 * installs one internal listener on the underlying pager. Listeners added by callers go into a
 * separate list and receive events only through that internal listener, after positions are
 * converted to real ones. When scrolling settles on a virtual copy page, the internal listener
 * jumps without animation to the matching real page. setCurrentItem needs an adapter to be set
 * first, while getCurrentItem returns 0 without one.
 */
package com.vallelix.ui.view.infinitePager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallelix.ui.view.FixedViewPager;

import java.util.ArrayList;
import java.util.List;

import nl.vallelix.vallelix.R;

/**
 * A ViewPager that wraps its adapter in an {@link InfinitePagerAdapter} so that paging wraps around.
 * Positions passed to and returned from this pager, and reported to registered listeners,
 * are positions in the real (inner) adapter.
 */
public class InfinitePager extends FixedViewPager {
    /**
     * Passed to each new wrapping adapter; read from XML with a default of 1.
     */
    private int leadingPageCount;
    /**
     * Created on the first add; these listeners are never registered on the underlying pager
     * itself.
     */
    private List<OnPageChangeListener> listeners;
    /**
     * The only listener registered on the underlying pager; kept so a later setAdapter can remove
     * it before adding its replacement.
     */
    private OnPageChangeListener internalListener;

    public InfinitePager(Context context) {
        super(context);
        init(context, null);
    }

    public InfinitePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.InfinitePager, 0, 0);
        try {
            // Index 0 is the first attribute of the InfinitePager styleable; if it is absent the
            // value is 1. Recycling in finally releases the array even if reading throws.
            leadingPageCount = typedArray.getInt(0, 1);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(adapter);
        infiniteAdapter.setLeadingPageCount(leadingPageCount);
        super.setAdapter(infiniteAdapter);
        // Must run after super.setAdapter, because it reads the wrapping adapter and jumps to the
        // first real page. Each call replaces the internal listener.
        init();
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get back their own adapter, not the wrapper, so counts and positions they read
        // are the real ones.
        final InfinitePagerAdapter adapter = getInfiniteAdapter();
        return adapter != null ? adapter.getInnerAdapter() : null;
    }

    @Override
    public void setCurrentItem(int item) {
        // Shifts a real index into the wrapper's index space: if getRealFirstPosition returns 1,
        // real item 0 becomes wrapped item 1.
        super.setCurrentItem(item + getInfiniteAdapter().getRealFirstPosition());
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item + getInfiniteAdapter().getRealFirstPosition(), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        final InfinitePagerAdapter adapter = getInfiniteAdapter();
        // The null check goes through the overridden getAdapter, which is null whenever the
        // wrapper is null, so adapter is only dereferenced when it exists.
        return getAdapter() != null ? adapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    private void init() {
        // On the first setAdapter no internal listener is registered yet, so this initial jump
        // reaches no caller listener.
        setCurrentItem(0, false);

        // Translates positions of the wrapped pager into real positions for the registered listeners
        if (internalListener != null) {
            super.removeOnPageChangeListener(internalListener);
        }
        internalListener = new OnPageChangeListener() {
            // Captures the wrapper current at creation; the listener is replaced together with the
            // wrapper on each setAdapter.
            private final InfinitePagerAdapter adapter = getInfiniteAdapter();
            private int previousPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listeners == null) {
                    return;
                }

                int realPosition = adapter.toRealPosition(position);
                for (OnPageChangeListener listener : listeners) {
                    // On the last real page the offset and pixels are reported as zero, and past
                    // halfway page 0 is reported instead. Example: with 4 real pages, real
                    // position 3 at offset 0.7 gives listeners (0, 0.0, 0); at offset 0.3 it gives
                    // (3, 0.0, 0).
                    if (realPosition != adapter.getRealCount() - 1) {
                        listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                    } else {
                        if (positionOffset > 0.5f) {
                            listener.onPageScrolled(0, 0.0f, 0);
                        } else {
                            listener.onPageScrolled(realPosition, 0.0f, 0);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = adapter.toRealPosition(position);
                // Drops a repeated selection of the same real page, as happens when the pager
                // jumps from a copy to its real page. The position is tracked before the null
                // check, so it stays current even with no listeners.
                if (previousPosition != realPosition) {
                    previousPosition = realPosition;

                    if (listeners == null) {
                        return;
                    }

                    for (OnPageChangeListener listener : listeners) {
                        listener.onPageSelected(realPosition);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = InfinitePager.super.getCurrentItem();
                    // A position counts as a copy when it is at or below firstVirtual or at or
                    // above the value getRealLastPosition returns. Example: with a real first
                    // position of 1 and a real last value of 5, positions 0 and 5 or more trigger
                    // the jump, and 1 to 4 do not.
                    int firstVirtual = adapter.getRealFirstPosition() - 1;
                    int lastVirtual = adapter.getRealLastPosition();

                    if (position <= firstVirtual || position >= lastVirtual) {
                        // silently switch from a virtual page to the matching real page
                        int newPosition = adapter.toRealPosition(position);
                        // Goes through this class's setCurrentItem, which adds the real first
                        // position back, so the pager lands on the wrapper index of that real
                        // page.
                        InfinitePager.this.setCurrentItem(newPosition, false);
                    }
                }

                if (listeners == null) {
                    return;
                }

                for (OnPageChangeListener listener : listeners) {
                    // Listeners get the state after any jump, so an idle state already refers to
                    // the real page.
                    listener.onPageScrollStateChanged(state);
                }
            }
        };
        super.addOnPageChangeListener(internalListener);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Adding the same listener twice stores it twice, and it then gets every event twice;
        // remove drops only the first occurrence.
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private InfinitePagerAdapter getInfiniteAdapter() {
        // The cast holds because this class's setAdapter only passes an InfinitePagerAdapter to
        // the superclass; before any adapter is set this returns null.
        return (InfinitePagerAdapter) super.getAdapter();
    }
}
