/*
 * Asks at run time for the manifest permissions that are still missing and reports one result to a
 * single waiting action. The one instance keeps that action and the requested names between
 * requestAllManifestPermissionsIfNecessary and notifyPermissionsChange, which must come after it.
 * Both methods are synchronized on the instance, and a newer request replaces an action that is
 * still waiting.
 */
package com.norrofen.hifish.base.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. {@link #requestAllManifestPermissionsIfNecessary} asks for every permission
 * of the manifest that is not granted yet; the activity forwards its onRequestPermissionsResult to
 * {@link #notifyPermissionsChange} to have the action told the outcome.
 */
public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    /** Request code used for the permission dialog. */
    public static final int REQUEST_CODE = 0x7001;

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private PermissionsResultAction pendingAction;

    private String[] pendingPermissions;

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
                                                                      PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing no dialog is shown: the action gets onGranted at once, and any
        // earlier waiting action is dropped.
        if (missing.isEmpty()) {
            pendingAction = null;
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        pendingAction = action;
        pendingPermissions = missing.toArray(new String[0]);
        ActivityCompat.requestPermissions(activity, pendingPermissions, REQUEST_CODE);
    }

    /** Passes the outcome of the permission dialog to the waiting action. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        PermissionsResultAction action = pendingAction;
        String[] requested = pendingPermissions;
        // The state is cleared before the action is called, so a repeated or unrelated forward
        // finds no action and returns.
        pendingAction = null;
        pendingPermissions = null;
        if (action == null) {
            return;
        }
        // Empty arrays arrive when the dialog is interrupted. pendingPermissions is set whenever
        // an action is, so its first name is reported as denied.
        if (permissions.length == 0 || results.length == 0) {
            action.onDenied(requested[0]);
            return;
        }
        // Only the first refused permission is reported; onGranted needs every returned result to
        // be granted.
        for (int k = 0; k < permissions.length && k < results.length; k++) {
            if (results[k] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[k]);
                return;
            }
        }
        action.onGranted();
    }

    private static String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the manifest permissions", e);
        }
        // An empty list, returned when the package declares no permissions or cannot be read,
        // makes the request grant at once.
        return new String[0];
    }
}
