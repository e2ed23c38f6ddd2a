/*
 * Network helpers. It builds the User-Agent string from device build values and the white-label id
 * supplied by BuildConfigWrapper. It checks connectivity across every network that
 * ConnectivityManager reports, shows a no-connection Snackbar and clears WebView cookies. The
 * instance methods use the context and config given to the constructor, while the static ones rely
 * only on their arguments.
 */
package com.vallelix.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;

import com.google.android.material.snackbar.Snackbar;
import com.vallelix.extensions.FrameworkExtensionsKt;

import nl.vallelix.vallelix.R;

public class NetworkUtils {
  public static final String TAG = NetworkUtils.class.getName();

  private final Context applicationContext;
  private final BuildConfigWrapper buildConfig;

  public NetworkUtils(Context applicationContext, BuildConfigWrapper buildConfig) {
    this.applicationContext = applicationContext;
    this.buildConfig = buildConfig;
  }

  /**
   * App and endpoint versions are fixed strings. For example, on SDK 33 with no white-label id the
   * result is "android-client/665 (android-version: 33; app-version: 9.1.2; device: Brand
   * Model;)".
   */
  public String getUserAgent() {
    String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
    String deviceBrand = Build.BRAND;
    String deviceModel = Build.MODEL;
    String appVersion = "9.1.2";
    String endpointVersion = "665";

    String whitelabelAppParam = getWhitelabelAppIdParameter();

    return "android-client/" + endpointVersion
            + " (android-version: " + androidVersion
            + "; app-version: " + appVersion
            + "; device: " + deviceBrand + " " + deviceModel + whitelabelAppParam + ";)";
  }

  private String getWhitelabelAppIdParameter() {
    String whitelabelAppId = buildConfig.getWhiteLabelAppId();
    // An empty id adds nothing, so the device segment is followed directly by ";)"; a non-empty id
    // adds "; whitelabelApp: <id>" before it.
    return !whitelabelAppId.isEmpty() ? "; whitelabelApp: " + whitelabelAppId : "";
  }

  public boolean isConnectedToInternet() {
    return isConnectedToInternet(applicationContext);
  }

  /**
   * Returns true as soon as any network reports CONNECTED. A missing service, a null list or no
   * connected entry gives false.
   */
  public static boolean isConnectedToInternet(Context context) {
    ConnectivityManager cm =
            (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm != null) {
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
    }

    return false;
  }

  /**
   * With a retry listener the Snackbar stays until dismissed and carries a Retry action; without
   * one its duration becomes LENGTH_LONG. Any exception is logged as a warning, and the result may
   * then be null, so callers must check it.
   */
  public static Snackbar showNoConnectionSnackbar(Activity activity, View.OnClickListener onRetry) {

    Snackbar snackbar = null;

    try {
      snackbar = FrameworkExtensionsKt.makeSnackbar(activity, R.string.TOAST_NO_INTERNET, Snackbar.LENGTH_INDEFINITE);

      if (onRetry != null) {
        snackbar.setAction(R.string.RETRY_BUTTON_TITLE, onRetry);
      } else {
        snackbar.setDuration(Snackbar.LENGTH_LONG);
      }

      snackbar.show();

    } catch (Exception ex) {
      Logger.reportWarning(TAG, "Problem showing Snackbar", ex);
    }

    return snackbar;
  }

  /**
   * removeAllCookies gets no completion callback, and flush then writes the cookie store's current
   * state to storage.
   */
  public static void clearCookies() {
    CookieManager.getInstance().removeAllCookies(null);
    CookieManager.getInstance().flush();
  }
}
