package com.norrofen.hifish.contacts.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;

/**
 * Picture helper of the chat screen. The screen itself starts the album (request 2) and the
 * camera (request 3) and forwards its runtime-permission results here: when any of the requested
 * permissions (camera / storage) was refused, the user is told that the permission is missing,
 * since picking or taking a picture cannot work without it.
 */
public class TakePictureManager {

    private final Activity mActivity;

    public TakePictureManager(Activity activity) {
        this.mActivity = activity;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLong(mActivity.getString(R.string.donthasper));
                return;
            }
        }
    }
}
