/*
 * A JS-bridge WebView that applies AutoSize's global density conversion again whenever its
 * over-scroll mode is set.
 */
package com.norrofen.hifish.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import me.jessyan.autosize.AutoSize;

public class ScreenSizeWebView extends BridgeWebView {
    public ScreenSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ScreenSizeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScreenSizeWebView(Context context) {
        super(context);
    }


    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // The view's context is cast to Activity, so creating this view with any other context
        // type throws ClassCastException here.
        AutoSize.autoConvertDensityOfGlobal((Activity) getContext());
    }
}
