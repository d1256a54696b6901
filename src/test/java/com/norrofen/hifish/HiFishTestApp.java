package com.norrofen.hifish;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.soloader.SoLoader;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;

/**
 * The app as Robolectric runs it (robolectric.properties names it): off a device there are no
 * native libraries, so Fresco's SoLoader runs in its test mode; every address points at this
 * machine, where the stand-in servers listen. Each test is a fresh install: utilcode's SPUtils
 * keeps its preferences object across the tests of one JVM, so it starts empty here.
 */
public class HiFishTestApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Constants.useHost("127.0.0.1");
        super.onCreate();
        SPUtils.getInstance().clear(true);
    }
}
