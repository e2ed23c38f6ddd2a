/*
 * Checks and requests runtime permissions for the camera, storage and notifications. The ensure
 * methods check first. When a permission is missing, onPermissionDenied either shows a rationale
 * Snackbar whose OK action sends the request, or sends it at once. requestSystemPermissions hands
 * the request to a PermissionObserver when one is given, otherwise to ActivityCompat with a
 * request code. Write-storage counts as granted on TIRAMISU and above. A separate helper tests
 * permission names against the text listed in message metadata.
 */
package com.vallelix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.vallelix.VallelixApplication;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.api.response.MessageResponse;

import java.util.ArrayList;
import java.util.List;

import nl.vallelix.vallelix.R;

public class PermissionUtil {
    public static final String TAG = PermissionUtil.class.getSimpleName();

    /**
     * Request codes let the activity's permission-result callback tell which request answered.
     */
    public static final int REQUEST_CODE_ASK_STORAGE_PERMISSION = 200;
    public static final int REQUEST_CODE_ASK_CAMERA_PERMISSION = 201;
    public static final int REQUEST_CODE_ASK_NOTIFICATION_PERMISSION = 203;

    public static boolean hasCameraPermission(Activity context) {
        return isPermissionGranted(context, Manifest.permission.CAMERA);
    }
    public static boolean hasNotificationPermission(Activity activity) {
        return isPermissionGranted(activity, Manifest.permission.POST_NOTIFICATIONS);
    }
    public static boolean hasStoragePermission(Activity context) {
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean ensureStoragePermission(Activity activity) {
        // On TIRAMISU and above this returns true without checking. Otherwise a missing permission
        // starts a rationale or a request and returns false, and the user's answer arrives later.
        boolean allPermissionListed = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || hasStoragePermission(activity));

        if (!allPermissionListed) {
            onPermissionDenied(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    R.string.REQUEST_STORAGE_PERMISSION,
                    REQUEST_CODE_ASK_STORAGE_PERMISSION,
                    null);
        }

        return allPermissionListed;
    }

    /**
     * Uses the default camera request code 201.
     */
    public static boolean ensureCameraPermission(Activity activity) {
        return ensureCameraPermission(activity, REQUEST_CODE_ASK_CAMERA_PERMISSION);
    }

    public static boolean ensureCameraPermission(Activity activity, int requestCode) {
        return ensureCameraPermission(activity, requestCode, null);
    }
    /**
     * Sends the request without checking the current state and without a rationale; it always goes
     * through ActivityCompat because no observer is passed.
     */
    public static void ensureNotificationPermission(Activity activity, int requestCode) {
        requestSystemPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode, null);
    }
    /**
     * The request code 0 is never used here, since a non-null observer takes the request instead
     * of ActivityCompat.
     */
    public static boolean ensureCameraPermission(Activity activity, PermissionObserver observer) {
        return ensureCameraPermission(activity, 0, observer);
    }

    /**
     * The list holds at most CAMERA. True means the permission is already granted; false means a
     * rationale or request has been started.
     */
    private static boolean ensureCameraPermission(Activity activity, int requestCode, PermissionObserver observer) {
        List<String> permissionsRequiredList = new ArrayList<>();

        if (!hasCameraPermission(activity)) {
            permissionsRequiredList.add(Manifest.permission.CAMERA);
        }

        if (!permissionsRequiredList.isEmpty()) {
            onPermissionDenied(
                    activity,
                    permissionsRequiredList.toArray(new String[0]),
                    R.string.REQUEST_CAMERA_PERMISSION,
                    requestCode,
                    observer);
        }

        return permissionsRequiredList.isEmpty();
    }

    /**
     * Reports the camera state as it is now, so it reflects the answer only after the user has
     * responded.
     */
    public static void showMessagePermissionGrantedOrDenied(Activity context) {
        if (hasCameraPermission(context)) {
            showMessagePermissionGranted();
        } else {
            showMessagePermissionDenied();
        }
    }

    /**
     * Uses the application context, so no activity is needed to show the toast.
     */
    public static void showMessagePermissionGranted() {
        Toast.makeText(VallelixApplication.getApplication(), R.string.PERMISSION_GRANTED, Toast.LENGTH_SHORT).show();
    }

    public static void showMessagePermissionDenied() {
        Toast.makeText(VallelixApplication.getApplication(), R.string.PERMISSION_DENIED, Toast.LENGTH_SHORT).show();
    }

    /**
     * On TIRAMISU and above the write-storage check is answered true before the system is asked;
     * every other permission goes to checkSelfPermission.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }

        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private static void onPermissionDenied(
            Activity activity,
            String[] permissions,
            int rationale,
            int requestCode,
            PermissionObserver observer) {
        // A rationale is shown if any permission in the array needs one. The log line reads only
        // the first element, so the array must not be empty; every caller passes one entry.
        if (shouldShowRationale(activity, permissions)) {
            showRationaleWithAction(activity, permissions, rationale, requestCode, observer);
        } else {
            Log.i(TAG, permissions[0] + " permission has NOT been granted. Requesting permission.");

            requestSystemPermissions(activity, permissions, requestCode, observer);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission: permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }

    private static void showRationaleWithAction(Activity activity, String[] permissions, int resourceId, int requestCode, PermissionObserver observer) {
        Log.i(TAG, "Displaying permission rationale to provide additional context.");

        Snackbar snackbar = FrameworkExtensionsKt.makeSnackbar(activity, resourceId, Snackbar.LENGTH_INDEFINITE);
        // The request is sent only when the user taps OK on the indefinite Snackbar, carrying the
        // same request code and observer.
        snackbar.setAction(R.string.ALERTVIEW_BUTTON_OK, v -> requestSystemPermissions(activity, permissions, requestCode, observer));
        snackbar.show();
    }

    private static void requestSystemPermissions(Activity activity, String[] permissions, int requestCode, PermissionObserver observer) {
        // An observer takes priority, and the request code is then ignored.
        if (observer != null) {
            observer.requestPermissions(permissions);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * A null message or null metadata gives null available permissions, which yields false.
     */
    public boolean hasAnyPermission(MessageResponse message, String... permissions) {
        String messageAvailablePermissions = message != null && message.getEndUserMetadata() != null
                ? message.getEndUserMetadata().getPermissions()
                : null;

        return hasAnyPermissions(messageAvailablePermissions, permissions);
    }

    /**
     * Plain substring test: for example, available "read,write" with "write" gives true, and a
     * name that is part of a longer listed name also matches. A null string or an empty check list
     * gives false.
     */
    public static boolean hasAnyPermissions(String availablePermissions, String... permissionsToCheck) {
        if (availablePermissions != null) {
            for (String permission: permissionsToCheck) {
                if (availablePermissions.contains(permission)) {
                    return true;
                }
            }
        }

        return false;
    }
}
