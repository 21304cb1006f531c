/*
 * Stand-in for TedPermission 2's own request screen
 * (com.gun0912.tedpermission.TedPermissionActivity).
 * It has no layout: it asks the system for the permissions named in its Intent, then finishes
 * and tells the pending listener which were refused, if any. The manifest gives it a
 * translucent theme.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "com.gun0912.tedpermission.PERMISSIONS";
    private static final int REQUEST_CODE = 10;

    /** Set by TedPermission.Builder.check() just before starting this screen. */
    static PermissionListener pendingListener;

    private String[] asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (asked == null || asked.length == 0) {
            // Nothing to ask for.
            deliver(new ArrayList<String>());
            return;
        }
        // After a configuration change the request is already on screen.
        if (savedInstanceState == null) {
            requestPermissions(asked, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> refused = new ArrayList<String>();
        if (permissions == null || permissions.length == 0) {
            // An interrupted request has no answers: count every one as refused.
            refused.addAll(Arrays.asList(asked));
        } else {
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length
                        || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
        }
        deliver(refused);
    }

    /** Finishes and hands the answer to the pending listener once. */
    private void deliver(List<String> refused) {
        PermissionListener listener = pendingListener;
        pendingListener = null;
        finish();
        if (listener == null) {
            return;
        }
        if (refused.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(refused);
        }
    }
}
