/*
 * Static view helpers: dp and pixel conversion, bottom-sheet expansion, theme dimension lookup,
 * screen metrics, recoloring of text inputs, widening touch targets with TouchDelegate, popup menu
 * wiring, list separators and sliding visibility animations. The class keeps no state beyond
 * constants. The touch-area helpers post their work to the parent view's queue, so it runs after
 * pending layout, and clearTouchableArea posts to the same queue after any earlier enlargement.
 */
package com.vallelix.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.feature.settings.profile.ProfileSettingsActivity;
import com.vallelix.ui.view.SeparatingItemDecoration;

import java.lang.reflect.Field;

import nl.vallelix.vallelix.R;

public class UiUtils {

    public static final String TAG = UiUtils.class.getName();
    /**
     * With this value the computed alpha is (int)(255 * 0.7) = 178.
     */
    public static final float SELECTED_COLOR_ALPHA = 0.7f;

    public static int convertDpsToPixels(Context context, float dps) {

        return convertDpsToPixels(context.getResources(), dps);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values: 4 dp at
     * density 2.625 gives 10.5 + 0.5 = 11.
     */
    public static int convertDpsToPixels(Resources resources, float dps) {

        final float scale = resources.getDisplayMetrics().density;

        return (int) (dps * scale + 0.5f);
    }

    /**
     * Inverse conversion with the same rounding: 100 px at density 2.625 gives 38.09 + 0.5,
     * truncated to 38.
     */
    public static int convertPixelsToDps(Context context, float pixels) {
        final float density = context.getResources().getDisplayMetrics().density;

        return(int) (pixels / density + 0.5f);
    }

    /**
     * The parent's layout params are cast to CoordinatorLayout params, so the parent must sit
     * directly in a CoordinatorLayout. Other behaviors, or none, leave the sheet unchanged.
     */
    public static void expandBottomSheetFragment(View view) {
        if (view != null && view.getParent() != null) {

            View parentView = (View)view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)parentView.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            if (behavior != null && behavior instanceof BottomSheetBehavior) {

                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)behavior;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Resolves one dimension attribute against the current theme and returns 0 when it is unset.
     * The TypedArray is recycled in finally even if the lookup throws.
     */
    public static int getThemeAttributeDimensionSize(Context context, int attribute) {

        TypedArray array = null;
        try {
            array = context.getTheme().obtainStyledAttributes(new int[]{attribute});
            return array.getDimensionPixelSize(0, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public static int generateViewId() {

        return View.generateViewId();
    }


    /**
     * Returns the given color with {@link #SELECTED_COLOR_ALPHA} applied as its alpha.
     *
     * @param color Color used as default tab text color
     */
    public static int getTabTextSelectedColor(int color) {
        final int alpha = (int) (0xFF * SELECTED_COLOR_ALPHA);
        return ColorUtils.setAlphaComponent(color, alpha);
    }


    public static int getScreenWidth(Context context) {
        final Resources resources = context.getResources();
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the real display height minus the usable height, for example 2400 - 2280 = 120 px,
     * and never a negative value.
     */
    public static int getSoftButtonsBarSizeInPixels(Activity context) {

            int usableHeight = 0;
            int realHeight = 0;
            DisplayMetrics metrics = new DisplayMetrics();

            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            usableHeight = metrics.heightPixels;
            context.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            realHeight = metrics.heightPixels;

            return realHeight > usableHeight
                    ? realHeight - usableHeight
                    : 0;

    }

    public static void setToolbarElevation(Toolbar toolbar) {
        // The 4 dp are converted and rounded first, for example to 8 px at density 2, and then
        // passed as a float.
        float toolbarElevation = convertDpsToPixels(toolbar.getContext(), 4.0f);
        toolbar.setElevation(toolbarElevation);
    }

    public static void updateTextInputLayoutColors(TextInputLayout textInputLayout, int color) {
        try {
            // Writes the private "focusedTextColor" field by reflection. If the field cannot be
            // found or set, a warning is logged and the edit text underline is still recolored
            // below.
            Field textInputFocusedTextColor = TextInputLayout.class.getDeclaredField("focusedTextColor");
            textInputFocusedTextColor.setAccessible(true);
            textInputFocusedTextColor.set(textInputLayout, ColorStateList.valueOf(color));

        } catch (Exception ex) {
            Logger.reportWarning(ProfileSettingsActivity.class.getSimpleName(), "Exception when styling input field", ex);
        }

        EditText editText = textInputLayout.getEditText();

        if (editText != null) {
            updateEditTextColors(editText, color);
        }
    }

    /**
     * Only the focused underline is tinted; mutate keeps the tint off other users of the same
     * drawable resource. If either drawable is missing, the background is left unchanged.
     */
    public static void updateEditTextColors(EditText editText, int color) {
        Context context = editText.getContext();
        Drawable activeEditTextBg = ContextCompat.getDrawable(context, R.drawable.shape_underline_accent);
        Drawable inactiveEditTextBg = ContextCompat.getDrawable(context, R.drawable.shape_underline_default);

        if (activeEditTextBg != null && inactiveEditTextBg != null) {
            Drawable activeEditTextBgWrapped = DrawableCompat.wrap(activeEditTextBg);
            activeEditTextBgWrapped.mutate();
            DrawableCompat.setTint(activeEditTextBgWrapped, color);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry, so the focused state must come
            // before the empty state, which matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, activeEditTextBgWrapped);
            stateListDrawable.addState(new int[]{}, inactiveEditTextBg);

            ViewCompat.setBackground(editText, stateListDrawable);
        }
    }

    /**
     * Width and height are in dp and are converted per call; values below 1 throw.
     */
    public static void increaseTouchableArea(final Context context, final View view, final int width, final int height) {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Width and height must be higher than 1!");
        }

        if (!(view.getParent() instanceof View)) {
            Log.e(TAG, "Could not increase the touchable are of view with id: " + view.getId() + " because its parent is not a View");
            return;
        }

        final View parentView = (View)view.getParent();

        // Posting lets layout run first. If the view still has zero width or height, nothing is
        // set and there is no retry.
        parentView.post(() -> {
            Rect parentRect = new Rect();
            view.getHitRect(parentRect);
            int parentRectWidth = parentRect.right - parentRect.left;
            int parentRectHeight = parentRect.bottom - parentRect.top;

            if (parentRectWidth != 0 && parentRectHeight != 0) { // view is already measured
                int minimumWidth = UiUtils.convertDpsToPixels(context, width);
                int minimumHeight = UiUtils.convertDpsToPixels(context, height);

                int extraHorizontalMargin = 0;
                int extraVerticalMargin = 0;

                if (parentRectWidth < minimumWidth) {
                    // For example, a 60 px wide view with a 48 dp minimum at density 2 (96 px)
                    // gets (96 - 60) / 2 = 18 px on each side; an odd difference loses one pixel
                    // to integer division.
                    extraHorizontalMargin = (minimumWidth - parentRectWidth) / 2;
                    parentRect.right += extraHorizontalMargin;
                    parentRect.left -= extraHorizontalMargin;
                }
                if (parentRectHeight < minimumHeight) {
                    extraVerticalMargin = (minimumHeight - parentRectHeight) / 2;
                    parentRect.bottom += extraVerticalMargin;
                    parentRect.top -= extraVerticalMargin;
                }
                // A parent holds one TouchDelegate, so enlarging another child of the same parent
                // replaces this one.
                parentView.setTouchDelegate(new TouchDelegate(parentRect, view));
            }
        });
    }

    public static void clearTouchableArea(final View view) {
        if (!(view.getParent() instanceof View)) {
            Log.e(TAG, "Could not clear the touchable are of view with id: " + view.getId() + " because its parent is not a View");
            return;
        }

        final View parentView = (View)view.getParent();
        // Removes whatever delegate the parent holds, including one set for a different child.
        parentView.post(() -> parentView.setTouchDelegate(null));
    }

    /**
     * The popup is built once and reused for each click, and any click listener already on the
     * view is replaced.
     */
    public static void createPopupMenu(Activity activity, int menu, View clickableView, PopupMenu.OnMenuItemClickListener listener) {
        final PopupMenu popup = getPopupMenu(activity, menu, clickableView, listener);
        clickableView.setOnClickListener(v -> {
            popup.show();
        });
    }

    public static PopupMenu getPopupMenu(Activity activity, int menu, View clickableView, PopupMenu.OnMenuItemClickListener listener) {
        //creating a popup menu
        final PopupMenu popup = new PopupMenu(activity, clickableView);
        //inflating menu from xml resource
        popup.inflate(menu);
        //adding click listener
        popup.setOnMenuItemClickListener(listener);
        return popup;
    }

    public static SeparatingItemDecoration getThinItemSeparator(Context context) {
        SeparatingItemDecoration itemSeparator = new SeparatingItemDecoration(context, DividerItemDecoration.VERTICAL);

        Drawable separatorDrawable = ContextCompat.getDrawable(context, R.drawable.thin_list_item_separator);
        // The separator is inset 16 dp on the left only.
        InsetDrawable insetDrawable = new InsetDrawable(separatorDrawable, UiUtils.convertDpsToPixels(context, 16), 0, 0, 0); // left inset
        itemSeparator.setDrawable(insetDrawable);
        return itemSeparator;
    }

    /**
     * Does nothing when the visibility is unchanged. Showing makes the view visible first and
     * slides translationY to its height; hiding slides it to minus its height, for example -120
     * for a 120 px view, and applies the visibility only when the animation ends.
     */
    public static void animateViewVisibilitySliding(final View view, int newVisibility) {
        int currentVisibility = view.getVisibility();

        if (currentVisibility == newVisibility) {
            return;
        }

        if (newVisibility == View.VISIBLE) {
            view.setVisibility(newVisibility);
        }

        float yVal = view.getHeight() * (newVisibility == View.VISIBLE ? 1 : -1);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", yVal);
        animator.removeAllListeners();
        animator.setDuration(600L);

        // Hiding is deferred to the end of the animation, so the view stays drawn while it slides.
        if (newVisibility != View.VISIBLE) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    view.setVisibility(newVisibility);
                }
            });
        }

        animator.start();
    }

    /**
     * Tints the current background with the error color, using mutate so the shared drawable state
     * is left alone. The single-state list matches every state, so focus does not remove the tint;
     * restoring the normal look requires setting a new background.
     */
    public static void setBackgroundErrorColor(TextInputEditText textInputEditText) {

            Drawable wrappedEditTextDrawable = DrawableCompat.wrap(textInputEditText.getBackground());
            wrappedEditTextDrawable.mutate();
            DrawableCompat.setTint(wrappedEditTextDrawable, ContextCompat.getColor(textInputEditText.getContext(), R.color.error));

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{}, wrappedEditTextDrawable);
            ViewCompat.setBackground(textInputEditText, stateListDrawable);
    }
}
