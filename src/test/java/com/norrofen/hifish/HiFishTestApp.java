package com.norrofen.hifish;

import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.soloader.SoLoader;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.broadcast.ScreenManager;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.norrofen.hifish.tcp.SocketClient;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as Robolectric runs it (robolectric.properties names it): off a device there are no
 * native libraries, so Fresco's SoLoader runs in its test mode; every address points at this
 * machine, where the stand-in servers listen. Each test is a fresh install in a fresh process: the
 * test JVM runs many apps one after another, so what an earlier test's app left in the process
 * (utilcode's SPUtils preferences, the file provider's roots, the event bus with its subscribers, the local
 * broadcasts, singletons holding the earlier database or screens) is dropped here.
 */
public class HiFishTestApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Constants.useHost("127.0.0.1");
        setStatic(EventBus.class, "defaultInstance");
        setStatic(LocalBroadcastManager.class, "mInstance");
        setStatic(ExecuteFeature.class, "uniqueInstance");
        setStatic(SocketClient.class, "appEntityDao");
        setStatic(ScreenManager.class, "instance");
        super.onCreate();
        SPUtils.getInstance().clear(true);
        SPUtils.getInstance("logType").clear(true);
        // androidx's FileProvider keeps the roots it made from the first test's folders
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
