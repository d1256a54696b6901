// Stand-in for EasyNavigation (com.next.easynavigation), which no registry serves: the main
// screen's bottom navigation bar with its fragment area.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
 * A vertical layout made of a fragment area (filling the space), a divider line and a row of
 * tabs. Each tab shows an icon above its title and can show a red hint point at the icon's top
 * right corner. Configure it with the builder-style setters, then {@link #build()}: the fragments
 * are added to the fragment area through the given FragmentManager, the first one is shown and a
 * tab click shows that tab's fragment. Sizes are in dp, the text size in sp.
 */
public class EasyNavigationBar extends LinearLayout {

    private static final String TAG_PREFIX = "easy_navigation_bar_";
    private static final int NORMAL_TEXT_COLOR = 0xFF666666;
    private static final int SELECT_TEXT_COLOR = 0xFF333333;
    private static final int HINT_POINT_COLOR = 0xFFFF0000;

    private final FrameLayout contentLayout;
    private final View line;
    private final LinearLayout tabLayout;

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int iconSize = 24;
    private int navigationHeight = 60;
    private int tabTextSize = 12;
    private int tabTextTop = 2;
    private int lineHeight = 1;
    private int lineColor = 0xFFDDDDDD;
    private int hintPointSize = 6;
    private int hintPointTop = 0;
    private int hintPointLeft = 0;

    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private final List<View> hintPoints = new ArrayList<>();
    private int currentIndex = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClipChildren(false);

        contentLayout = new FrameLayout(context);
        contentLayout.setId(View.generateViewId());
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeight)));

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setClipChildren(false);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar iconSize(int iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public EasyNavigationBar navigationHeight(int navigationHeight) {
        this.navigationHeight = navigationHeight;
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    public EasyNavigationBar tabTextTop(int tabTextTop) {
        this.tabTextTop = tabTextTop;
        return this;
    }

    public EasyNavigationBar lineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        return this;
    }

    public EasyNavigationBar lineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar hintPointSize(int hintPointSize) {
        this.hintPointSize = hintPointSize;
        return this;
    }

    public EasyNavigationBar hintPointTop(int hintPointTop) {
        this.hintPointTop = hintPointTop;
        return this;
    }

    public EasyNavigationBar hintPointLeft(int hintPointLeft) {
        this.hintPointLeft = hintPointLeft;
        return this;
    }

    /** Creates the tabs, adds the fragments and shows the first tab. */
    public void build() {
        line.getLayoutParams().height = dp(lineHeight);
        line.setBackgroundColor(lineColor);
        tabLayout.getLayoutParams().height = dp(navigationHeight);
        requestLayout();

        tabLayout.removeAllViews();
        iconViews.clear();
        textViews.clear();
        hintPoints.clear();
        for (int i = 0; i < titleItems.length; i++) {
            addTab(i);
        }

        // Fragments a previous instance of the activity left behind (restored from saved state)
        // belong to another fragment area: they are dropped for the ones given now.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; ; i++) {
            Fragment stale = fragmentManager.findFragmentByTag(TAG_PREFIX + i);
            if (stale == null) {
                break;
            }
            transaction.remove(stale);
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            transaction.add(contentLayout.getId(), fragment, TAG_PREFIX + i);
            if (i != 0) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        currentIndex = fragmentList.isEmpty() ? -1 : 0;
        updateTabs();
    }

    private void addTab(final int index) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        tab.setClipChildren(false);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setClipChildren(false);

        FrameLayout iconBox = new FrameLayout(context);
        iconBox.setClipChildren(false);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconBox.addView(icon, new FrameLayout.LayoutParams(dp(iconSize), dp(iconSize)));

        View hintPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(HINT_POINT_COLOR);
        hintPoint.setBackground(dot);
        hintPoint.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(hintPointSize), dp(hintPointSize));
        dotParams.gravity = Gravity.TOP | Gravity.LEFT;
        dotParams.leftMargin = dp(iconSize + hintPointLeft - hintPointSize);
        dotParams.topMargin = dp(hintPointTop);
        iconBox.addView(hintPoint, dotParams);
        column.addView(iconBox, new LinearLayout.LayoutParams(dp(iconSize), dp(iconSize)));

        TextView title = new TextView(context);
        title.setText(titleItems[index]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(tabTextTop);
        column.addView(title, titleParams);

        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        tab.addView(column, columnParams);
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        iconViews.add(icon);
        textViews.add(title);
        hintPoints.add(hintPoint);
    }

    /** Shows the fragment of the tab at this index. */
    private void select(int index) {
        if (index == currentIndex || index < 0 || index >= fragmentList.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragmentList.get(currentIndex));
        }
        transaction.show(fragmentList.get(index));
        transaction.commit();
        currentIndex = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == currentIndex;
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            textViews.get(i).setTextColor(selected ? SELECT_TEXT_COLOR : NORMAL_TEXT_COLOR);
        }
    }

    /** Shows or hides the red hint point of the tab at this index; other indexes are passed over. */
    public void setHintPoint(int index, boolean show) {
        if (index < 0 || index >= hintPoints.size()) {
            return;
        }
        hintPoints.get(index).setVisibility(show ? VISIBLE : GONE);
    }

    /** Hides the red hint point of the tab at this index; other indexes are passed over. */
    public void clearHintPoint(int index) {
        setHintPoint(index, false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
