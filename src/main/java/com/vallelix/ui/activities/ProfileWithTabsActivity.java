/*
 * Abstract base class for profile screens that have a collapsing app bar, tabs over a ViewPager
 * and an optional expandable FAB. onCreate resolves the network id, taking it from the intent or
 * from stored settings, and fails if none is found. A subclass must set its layout and then call
 * initOnCreate, which finds the views by id, sets up the toolbar and collapse colors, and has the
 * subclass fill the pager before the tabs are bound to it. As the app bar expands or collapses,
 * the tab, icon and menu colors switch between white and the network's toolbar color. handleError
 * offers a retry through loadProfile when the connection is missing or the server is down for
 * maintenance.
 */
package com.vallelix.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.vallelix.error.ErrorHandler;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.ui.view.ExpandableFab;
import com.vallelix.ui.view.FabState;
import com.vallelix.ui.view.ScalableTabLayout;
import com.vallelix.util.ColorBrightness;
import com.vallelix.util.ColorUtil;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.NetworkUtils;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.util.helper.AppBarExpandedChangedListener;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import nl.vallelix.vallelix.R;

@AndroidEntryPoint(AppCompatActivity.class)
public abstract class ProfileWithTabsActivity extends Hilt_ProfileWithTabsActivity {

    private static final String TAG = "ProfileWithTabsActivity";

    protected String networkEid;
    protected Toolbar toolbar;
    protected ExpandableFab expandableFab;
    protected ScalableTabLayout tabLayout;
    protected ViewPager viewPager;
    protected Menu menu;
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @Inject Gson gson;
    @Inject SharedStorageUtils sharedStorageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored value is used only when the extra is absent (null). An extra set to "" is
        // kept, then fails the isEmpty check below and throws.
        networkEid = getIntent().getStringExtra("NETWORK_EID");

        if (networkEid == null) {
            networkEid = sharedStorageUtils.getNetworkEid();
        }

        if (TextUtils.isEmpty(networkEid)) {
            throw new IllegalArgumentException("Argument networkEid has to be specified.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that setAppBarExpanded can tint the menu icons; the field stays null until the
        // menu has been created.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This is a no-op when the layout has no expandableFab view, or before initOnCreate has run.
     */
    protected void setFabState(FabState fabState) {
        if (expandableFab != null) {
            expandableFab.setState(fabState);
        }
    }

    protected abstract void loadProfile();

    protected abstract void setupViewPager(@NonNull ViewPager viewPager);

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Any throwable that is not an ApiError, or an ApiError with a null code, goes straight to the
     * general ErrorHandler; only two codes get their own retry UI.
     */
    public void handleError(Throwable throwable) {

        ApiError.Code errorCode = null;

        if (throwable instanceof ApiError) {
            errorCode = ((ApiError) throwable).getCode();
        }

        if (errorCode == null) {
            ErrorHandler.handleError(this, throwable);
        } else {
            switch (errorCode) {
                case NO_CONNECTION:
                    // Tapping the retry action on the snackbar calls the subclass's loadProfile
                    // again.
                    NetworkUtils.showNoConnectionSnackbar(this, v -> loadProfile());
                    break;
                case DOWN_FOR_SCHEDULED_MAINTENANCE:
                    // An indefinite snackbar stays on screen until the user retries or it is
                    // dismissed.
                    FrameworkExtensionsKt.makeSnackbar(this, R.string.ERROR_CODE_5000, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.RETRY_BUTTON_TITLE, v -> loadProfile())
                            .show();
                    break;
                default:
                    ErrorHandler.handleError(this, throwable);
            }
        }
    }

    /**
     * Returns -1 until initOnCreate has assigned the pager.
     */
    public int getCurrentPage() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    protected void initOnCreate() {
        expandableFab = findViewById(R.id.expandableFab);

        Toolbar profileToolbar = findViewById(R.id.profile_tab_activity_toolbar);
        // Assigns the protected toolbar field in the same expression, because setAppBarExpanded
        // later tints the navigation and overflow icons of this toolbar.
        setSupportActionBar(toolbar = profileToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initCollapsingToolbarLayout();
        initTabLayout();
    }

    private void initCollapsingToolbarLayout() {
        CollapsingToolbarLayout profileToolbarLayout = findViewById(R.id.profile_tab_activity_collapse_toolbar);
        collapsingToolbarLayout = profileToolbarLayout;
        NetworkColorUtils.updateCollapsingToolbarAndStatusBarColors(this, profileToolbarLayout);

        AppBarLayout appBarLayout = findViewById(R.id.profile_tab_activity_appbar);
        // setAppBarExpanded reads both tabLayout and toolbar, so both must be assigned before this
        // listener first reports a change.
        appBarLayout.addOnOffsetChangedListener(new AppBarExpandedChangedListener() {
            @Override
            public void onExpandedChanged(boolean isExpanded) {
                setAppBarExpanded(isExpanded);
            }
        });
    }

    private void initTabLayout() {
        ViewPager pager = findViewById(R.id.profile_tab_activity_view_pager);
        viewPager = pager;
        // The subclass fills the pager here, before the tab layout is bound to it on the next
        // lines.
        setupViewPager(pager);

        ScalableTabLayout scalableTabLayout = findViewById(R.id.profile_tab_activity_tab_layout);
        tabLayout = scalableTabLayout;
        scalableTabLayout.setupWithViewPager(viewPager);
    }

    private void setAppBarExpanded(boolean isExpanded) {
        int fgColor;
        int fgColorWithHighAlpha;
        // When the bar is expanded, fixed white colors are drawn over it; when it is collapsed,
        // the network's toolbar foreground color is used instead, and a lighter variant of it
        // serves as the unselected-tab color.
        if (isExpanded) {
            fgColor = ContextCompat.getColor(this, R.color.white);
            fgColorWithHighAlpha = ContextCompat.getColor(this, R.color.white_80);
        } else {
            fgColor = NetworkColors.getInstance().getToolbarFgColor();
            fgColorWithHighAlpha = ColorUtil.alterColorBrightness(ColorBrightness.LIGHT, fgColor);
        }
        // The first argument colors the unselected tabs and the second colors the selected tab.
        tabLayout.setTabTextColors(fgColorWithHighAlpha, fgColor);
        tabLayout.setSelectedTabIndicatorColor(fgColor);
        NetworkColorUtils.setToolbarNavigationIconColor(toolbar, fgColor);
        if (menu != null) {
            NetworkColorUtils.setMenuIconsTint(menu, fgColor);
        }
        // The toolbar may have no overflow icon, in which case there is nothing to tint.
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null) {
            NetworkColorUtils.tintDrawableSafely(drawable, fgColor);
        }
    }

}
