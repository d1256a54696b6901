package com.hao.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Base of every screen of the app. onCreate makes the window full screen when
 * {@link #getIsFullScreen()} says so, sets the layout from {@link #bindLayoutId()} and then calls
 * {@link #initView()} followed by {@link #initData()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIsFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(bindLayoutId());
        initView();
        initData();
    }

    /** Layout resource of the screen. */
    protected abstract int bindLayoutId();

    /** Finds the views; runs before {@link #initData()}. */
    protected abstract void initView();

    /** Loads the data and sets the listeners; subclasses call super first. */
    protected void initData() {
    }

    /** True hides the status bar for this screen. */
    public abstract boolean getIsFullScreen();

    /** Opens the given screen. */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** Opens the given screen with the extras of the bundle (may be null). */
    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Ends the app session: finishes every open screen of the app. */
    public void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}
