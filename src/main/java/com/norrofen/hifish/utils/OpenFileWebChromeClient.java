package com.norrofen.hifish.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets a page of the e-mail WebView pick a file: the chooser opens with request code
 * {@link #REQUEST_FILE_PICKER}; the activity answers through {@link #mFilePathCallbacks} in its
 * onActivityResult and sets it back to null.
 */
public class OpenFileWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_PICKER = 1;

    public ValueCallback<Uri[]> mFilePathCallbacks;
    private final Activity mActivity;

    public OpenFileWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mFilePathCallbacks != null) {
            // a chooser left unanswered: tell the page it got nothing
            mFilePathCallbacks.onReceiveValue(null);
        }
        mFilePathCallbacks = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_PICKER);
        return true;
    }
}
