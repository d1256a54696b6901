package com.norrofen.hifish.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round floating action button: a filled circle (56dp unless the layout sets a size) with an icon
 * in the middle. Used inside FloatingActionsMenu, which also uses one as its toggle button.
 */
public class FloatingActionButton extends ImageButton {

    private static final int DEFAULT_COLOR = Color.parseColor("#2F8CEB");

    private final GradientDrawable mCircle = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCircle.setShape(GradientDrawable.OVAL);
        mCircle.setColor(DEFAULT_COLOR);
        setBackground(mCircle);
        setScaleType(ScaleType.FIT_CENTER);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(dp(4));
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        setImageDrawable(iconDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(56);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
