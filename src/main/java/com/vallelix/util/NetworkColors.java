/*
 * Resolves the app's color palette for the current network. Default colors come from app color
 * resources, and theme hex strings then override the toolbar, link and button colors.
 * getInstance() builds one shared instance from the network whose id is kept in shared storage,
 * loading it through the database handler from a Hilt entry point; with no id or no stored network
 * the defaults are used. The defaults are set once in the constructor, while updateColorsFromTheme
 * can be called again to recompute the theme-derived colors.
 */
package com.vallelix.util;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vallelix.VallelixApplication;
import com.vallelix.dagger.components.SingletonComponentEntryPoint;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.storage.IDBHandler;

import dagger.hilt.EntryPoints;

import nl.vallelix.vallelix.R;

public class NetworkColors {

    /**
     * Created by getInstance and reused afterwards, so a later theme change has to be applied to
     * it through updateColorsFromTheme.
     */
    private static NetworkColors networkColors;
    private int defaultLinkColor;
    private int defaultButtonColor;
    private int defaultPrimaryTextColor;
    private int defaultToolbarFgColor;
    private int defaultToolbarBgColor;
    private int toolbarBgColor;
    private int toolbarFgColor;
    private int statusBarColor;
    private int networkLinkColor;
    private int networkButtonColor;

    /**
     * When the network id or the stored network is missing, the theme is null and every themed
     * color falls back to its resource default.
     */
    public static NetworkColors getInstance() {
        if (networkColors == null) {
            VallelixApplication vallelixApplication = VallelixApplication.getApplication();
            SingletonComponentEntryPoint hiltEntryPoint = EntryPoints.get(vallelixApplication, SingletonComponentEntryPoint.class);
            String networkEid = hiltEntryPoint.sharedStorageUtils().getNetworkEid();
            IDBHandler dbHandler = hiltEntryPoint.dbHandler();
            NetworkResponse network = networkEid != null ? dbHandler.getNetwork(networkEid) : null;
            NetworkResponse.Theme theme = network != null ? network.getTheme() : null;
            networkColors = new NetworkColors(vallelixApplication, theme);
        }

        return networkColors;
    }

    /**
     * initDefaultColors must run first, because each theme lookup in updateColorsFromTheme falls
     * back to the default fields.
     */
    public NetworkColors(Context context, @Nullable NetworkResponse.Theme theme) {
        initDefaultColors(context);
        updateColorsFromTheme(theme);
    }

    private void initDefaultColors(Context context) {
        defaultLinkColor = ContextCompat.getColor(context, R.color.linkColor);
        defaultButtonColor = ContextCompat.getColor(context, R.color.buttonPrimary);
        defaultPrimaryTextColor = ContextCompat.getColor(context, R.color.message_primary_text_color);
        defaultToolbarBgColor = ContextCompat.getColor(context, R.color.main_toolbar_background);
        // The foreground contrasts with the default toolbar background: black on a LIGHT
        // background, white otherwise.
        defaultToolbarFgColor = ColorUtil.getColorBrightness(defaultToolbarBgColor) == ColorBrightness.LIGHT
                ? Color.BLACK
                : Color.WHITE;
    }

    /**
     * The foreground and status bar colors are derived from the resolved toolbar background, so
     * that background must be set first.
     */
    public void updateColorsFromTheme(NetworkResponse.Theme theme) {
        toolbarBgColor = getToolbarBgColor(theme);
        ColorBrightness headerColorBrightness = ColorUtil.getColorBrightness(toolbarBgColor);
        toolbarFgColor = headerColorBrightness == ColorBrightness.LIGHT ? Color.BLACK : Color.WHITE;
        // ColorUtil.alterColorBrightness is passed LIGHT only when the toolbar is exactly
        // Color.BLACK, and DARK for every other color.
        ColorBrightness brightness = toolbarBgColor == Color.BLACK ? ColorBrightness.LIGHT : ColorBrightness.DARK;
        statusBarColor = ColorUtil.alterColorBrightness(brightness, toolbarBgColor);
        networkLinkColor = getNetworkLinkColor(theme);
        networkButtonColor = getNetworkButtonColor(theme);
    }

    /**
     * Unlike the header color, the button string has no null or empty check, so a non-null theme
     * must carry a color that Color.parseColor accepts.
     */
    private int getNetworkButtonColor(@Nullable NetworkResponse.Theme theme) {
        return theme != null
                ? Color.parseColor(theme.getButtonColor())
                : defaultButtonColor;
    }

    /**
     * Same rule as the button color: a non-null theme must supply a link color string that
     * Color.parseColor accepts.
     */
    private int getNetworkLinkColor(@Nullable NetworkResponse.Theme theme) {
        return theme != null
                ? Color.parseColor(theme.getLinkColor())
                : defaultLinkColor;
    }

    /**
     * A null theme, a null header string or an empty header string all give the resource toolbar
     * background, so an empty string never reaches Color.parseColor.
     */
    private int getToolbarBgColor(@Nullable NetworkResponse.Theme theme) {
        String networkHeaderColor = theme != null ? theme.getHeaderColor() : null;
        return networkHeaderColor != null && !networkHeaderColor.isEmpty()
                ? Color.parseColor(networkHeaderColor)
                : defaultToolbarBgColor;
    }

    public int getDefaultPrimaryTextColor() {
        return defaultPrimaryTextColor;
    }

    public int getDefaultToolbarFgColor() {
        return defaultToolbarFgColor;
    }

    public int getNetworkLinkColor() {
        return networkLinkColor;
    }

    public int getNetworkButtonColor() {
        return networkButtonColor;
    }

    public int getToolbarBgColor() {
        return toolbarBgColor;
    }

    public int getToolbarFgColor() {
        return toolbarFgColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * The brightness test reads this object's toolbar background, but the returned color comes
     * from the shared instance, which getInstance may build on this call. With a light background
     * the shared foreground is returned, otherwise the shared background.
     */
    public int getAccentColorForWhiteBackground() {
        boolean isBackgroundColorLight = ColorUtil.isColorLight(toolbarBgColor);
        return isBackgroundColorLight ? NetworkColors.getInstance().toolbarFgColor : NetworkColors.getInstance().toolbarBgColor;
    }
}
