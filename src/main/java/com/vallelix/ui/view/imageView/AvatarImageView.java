/*
 * Combines an avatar image, an external-user badge and a loading spinner in one frame. Every
 * constructor calls init, which inflates the layout into this view and looks up the three
 * children. The public methods only forward to those children, and getTarget hands the inner
 * ImageView to code that loads or tints the picture.
 */
package com.vallelix.ui.view.imageView;

import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import nl.vallelix.vallelix.R;

public class AvatarImageView extends FrameLayout {
    private ImageView avatarImage;
    private ImageView externalIndicator;
    private ContentLoadingProgressBar loadingIndicator;

    public AvatarImageView(Context context) {
        super(context);

        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this frame, and the
        // returned view is this frame, so the lookups search its new children.
        View root = View.inflate(getContext(), R.layout.view_avatar, this);

        avatarImage = root.findViewById(R.id.avatar_image);
        externalIndicator = root.findViewById(R.id.external_user_icon);
        loadingIndicator = root.findViewById(R.id.loading_indicator);
    }

    public void setIsExternalUser(boolean isExternal) {
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        externalIndicator.setVisibility(isExternal ? VISIBLE : GONE);
    }

    public void showLoading() {
        // ContentLoadingProgressBar applies a minimum delay before showing and a minimum time once
        // shown, so a show quickly followed by hideLoading may never display the spinner.
        loadingIndicator.show();
    }

    public void hideLoading() {
        loadingIndicator.hide();
    }

    public ImageView getTarget() {
        return avatarImage;
    }

    public void clearColorFilter() {
        avatarImage.clearColorFilter();
    }

    /**
     * The filter tints only the avatar image, not the badge or the spinner.
     */
    public void setColorFilter(PorterDuffColorFilter filter) {
        avatarImage.setColorFilter(filter);
    }
}
