// Stand-in for BottomTabBar (com.hjm), which no registry serves: a bottom tab bar with its
// fragment area, as the logbook viewer uses it.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout made of a fragment area (filling the space) and a row of tabs. Each tab shows
 * its image above its name; the selected tab is in the selected state, so a state-list drawable
 * shows its selected image. {@link #init(FragmentManager)} gives the FragmentManager,
 * {@link #addTabItem} adds a tab whose fragment class is created when the tab is first shown;
 * the first tab is shown at once and a tab click shows that tab's fragment. Sizes are in dp.
 */
public class BottomTabBar extends LinearLayout {

    private static final String TAG_PREFIX = "bottom_tab_bar_";
    private static final int NORMAL_TEXT_COLOR = 0xFF666666;
    private static final int SELECT_TEXT_COLOR = 0xFF333333;
    private static final int TEXT_SIZE_SP = 14;

    private final FrameLayout contentLayout;
    private final LinearLayout tabLayout;

    private FragmentManager fragmentManager;
    private float imgWidth = 30f;
    private float imgHeight = 30f;
    private float paddingTop = 4f;
    private float imgToTextPadding = 2f;
    private float paddingBottom = 4f;

    private final List<Class<?>> fragmentClasses = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private int currentIndex = -1;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        contentLayout = new FrameLayout(context);
        contentLayout.setId(View.generateViewId());
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Size of the tab images, for the tabs added afterwards. */
    public BottomTabBar setImgSize(float width, float height) {
        imgWidth = width;
        imgHeight = height;
        return this;
    }

    /** Space above the image, between image and name, and below the name, for the tabs added afterwards. */
    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        paddingTop = top;
        imgToTextPadding = middle;
        paddingBottom = bottom;
        return this;
    }

    /** Gives the FragmentManager that shows the tabs' fragments. */
    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Fragments a previous instance of the activity left behind (restored from saved state)
        // belong to another fragment area: they are dropped, the tabs create their own.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean stale = false;
        for (int i = 0; ; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_PREFIX + i);
            if (fragment == null) {
                break;
            }
            transaction.remove(fragment);
            stale = true;
        }
        if (stale) {
            transaction.commitNow();
        }
        return this;
    }

    /** Adds a tab with this name and image showing a new instance of this fragment class. */
    public BottomTabBar addTabItem(String name, int drawableRes, Class<?> fragmentClass) {
        final int index = fragmentClasses.size();
        fragmentClasses.add(fragmentClass);
        fragments.add(null);

        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setPadding(0, dp(paddingTop), 0, dp(paddingBottom));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(drawableRes);
        tab.addView(image, new LinearLayout.LayoutParams(dp(imgWidth), dp(imgHeight)));

        TextView text = new TextView(context);
        text.setText(name);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(imgToTextPadding);
        tab.addView(text, textParams);

        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabViews.add(tab);
        textViews.add(text);

        if (currentIndex < 0) {
            select(index);
        } else {
            updateTabs();
        }
        return this;
    }

    /** Shows the fragment of the tab at this index, creating it the first time. */
    private void select(int index) {
        if (index == currentIndex || fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0 && fragments.get(currentIndex) != null) {
            transaction.hide(fragments.get(currentIndex));
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), fragmentClasses.get(index).getName());
            fragments.set(index, fragment);
            transaction.add(contentLayout.getId(), fragment, TAG_PREFIX + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        currentIndex = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == currentIndex;
            tabViews.get(i).setSelected(selected);
            textViews.get(i).setTextColor(selected ? SELECT_TEXT_COLOR : NORMAL_TEXT_COLOR);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
