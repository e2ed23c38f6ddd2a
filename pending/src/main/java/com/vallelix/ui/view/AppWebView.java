/*
 * Sets up a WebView inside an Activity with JavaScript, DOM storage, multiple windows and
 * third-party cookies enabled and file access turned off. When a page asks for a file upload, the
 * view stores the page's callback, checks camera permission and launches an image chooser that can
 * include a camera capture. The hosting activity must pass its permission and activity results to
 * onRequestPermissionsResult and onActivityResult. Those methods answer the stored callback and
 * then reset the shared callback and photo-path fields. Requests to open a new window go to a
 * WebViewWindowListener that the host sets.
 */
package com.vallelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallelix.util.ImageUtils;
import com.vallelix.util.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import nl.vallelix.vallelix.R;

public class AppWebView extends WebView {

    private static final String TAG = "AppWebView";
    /**
     * The chooser is launched with this request code, so the host activity can match it before
     * forwarding a result to onActivityResult.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 602;

    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Set to a file: URI string for the capture target when the chooser is built. It is used as
     * the answer when the returned intent has no data string.
     */
    private String cameraPhotoPath;
    private WeakReference<Activity> activityWeakReference;
    private WebViewWindowListener webViewWindowListener;

    public AppWebView(Context context) {
        super(context);
        init(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("External webview can only be used in an activity. (For now)");
        }

        activityWeakReference = new WeakReference<>((Activity) context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this same view, and returning true stops WebView from
                // also handling the original load.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                Log.d(TAG, "WebChromeClient - onCreateWindow()");
                // This is reached because multiple windows are enabled below. The listener decides
                // what to do with resultMsg, so it must be set before a page opens a window.
                return webViewWindowListener.createWindow(resultMsg);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A request that is still waiting is answered with null before it is replaced, so
                // it does not stay unanswered.
                if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(null);
                }
                filePathCallbackArray = filePathCallback;
                showFileChooser();
                return true;
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);
        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    private void showFileChooser() {
        Activity activity = activityWeakReference.get();
        try {
            // The chooser opens only when this returns true. Otherwise the callback stays stored
            // until onRequestPermissionsResult handles it.
            if(PermissionUtil.ensureCameraPermission(activity)) {
                activity.startActivityForResult(createChooserIntent(), INPUT_FILE_REQUEST_CODE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Creating the capture file failed, so the page gets a null answer and the request is
            // dropped.
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    private Intent createChooserIntent() throws IOException {
        Activity activity = activityWeakReference.get();
        File imageFile = ImageUtils.createEmptyPrivateImageFile(activity);
        Intent captureImageIntent = ImageUtils.getCaptureImageIntent(activity, imageFile);

        // For example, an absolute path of /x/img.jpg becomes file:/x/img.jpg.
        cameraPhotoPath = "file:" + imageFile.getAbsolutePath();

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent[] intentArray;
        // The camera option is offered only if some activity can handle the capture intent.
        // Otherwise the chooser shows only the image content picker.
        if (captureImageIntent.resolveActivity(activity.getPackageManager()) != null) {
            intentArray = new Intent[]{captureImageIntent};
        } else {
            intentArray = new Intent[0];
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.IMAGE_PICKER_TITLE));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        return chooserIntent;
    }

    /**
     * Delivers the image picker result to the pending file callbacks
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so every result passed in is treated as a chooser result.
        processFilePathCallbacks(resultCode, data);
    }

    private void processFilePathCallbacks(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The single-Uri callback is answered first when it is set. The array callback is
                // answered only when the single-Uri callback is absent.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(data.getData());
                } else if (filePathCallbackArray != null) {
                    Uri[] result = null;
                    // A missing data string is treated as a camera capture and answered with the
                    // stored photo path. If that path is empty, the answer stays null.
                    if (data.getDataString() == null) {
                        if (!TextUtils.isEmpty(cameraPhotoPath)) {
                            result = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (!TextUtils.isEmpty(dataString)) {
                            result = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    filePathCallbackArray.onReceiveValue(result);
                }
            } else if (!TextUtils.isEmpty(cameraPhotoPath)) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(Uri.parse(cameraPhotoPath));
                } else if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(new Uri[]{Uri.parse(cameraPhotoPath)});
                }
            } else {
                clearFilePathCallbacks();
            }
        } else {
            clearFilePathCallbacks();
        }
        // This runs after every outcome, so each callback is answered at most once and the next
        // chooser starts from empty fields.
        nullifyPaths();
    }

    /**
     * Answers any pending callback with null, which signals a cancelled choice. The fields
     * themselves are reset later by nullifyPaths.
     */
    private void clearFilePathCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(null);
        }
    }

    private void nullifyPaths() {
        filePathCallback = null;
        filePathCallbackArray = null;
        cameraPhotoPath = null;
    }

    /**
     * Continues or cancels the file chooser once the camera permission request is answered
     */
    public void onRequestPermissionsResult() {
        if (PermissionUtil.hasCameraPermission(activityWeakReference.get())) {
            PermissionUtil.showMessagePermissionGranted();
            showFileChooser();
        } else {
            PermissionUtil.showMessagePermissionDenied();
            // Permission was denied, so the page receives null and its upload request ends.
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    public void setWebViewWindowListener(WebViewWindowListener webViewWindowListener) {
        this.webViewWindowListener = webViewWindowListener;
    }

    public interface WebViewWindowListener {
        boolean createWindow(Message resultMsg);
    }
}
