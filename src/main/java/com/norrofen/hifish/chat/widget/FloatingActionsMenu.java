package com.norrofen.hifish.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Floating action menu: a "+" toggle button at the bottom and the FloatingActionButtons declared
 * inside it in the layout stacked above it. Collapsed, only the toggle button shows; a tap on it
 * expands the menu (the "+" turns into an "x") and a second tap collapses it again.
 */
public class FloatingActionsMenu extends ViewGroup {

    private FloatingActionButton mToggleButton;
    private PlusDrawable mPlusDrawable;
    private boolean mExpanded;
    private int mSpacing;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        mToggleButton = new FloatingActionButton(context);
        mPlusDrawable = new PlusDrawable((int) (2 * getResources().getDisplayMetrics().density + 0.5f));
        mToggleButton.setIconDrawable(mPlusDrawable);
        mToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(mToggleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Keep the toggle button last so it is laid out at the bottom and drawn on top.
        bringChildToFront(mToggleButton);
        applyState();
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        mExpanded = true;
        applyState();
    }

    public void collapse() {
        mExpanded = false;
        applyState();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mToggleButton) {
                child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
            }
        }
        mPlusDrawable.setRotation(mExpanded ? 45f : 0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
            count++;
        }
        if (count > 1) {
            height += mSpacing * (count - 1);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = (r - l) / 2;
        int bottom = (b - t) - getPaddingBottom();
        int toggleHeight = mToggleButton.getMeasuredHeight();
        int toggleWidth = mToggleButton.getMeasuredWidth();
        mToggleButton.layout(centerX - toggleWidth / 2, bottom - toggleHeight, centerX + toggleWidth / 2, bottom);
        bottom -= toggleHeight + mSpacing;
        // Children above the toggle button, the last declared one closest to it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == mToggleButton || child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(centerX - w / 2, bottom - h, centerX + w / 2, bottom);
            bottom -= h + mSpacing;
        }
    }

    /** White "+" that can be turned (45 degrees makes it an "x"). */
    private static class PlusDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mRotation;

        PlusDrawable(int strokeWidth) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setRotation(float rotation) {
            mRotation = rotation;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float half = Math.min(bounds.width(), bounds.height()) / 3f;
            canvas.save();
            canvas.rotate(mRotation, cx, cy);
            canvas.drawLine(cx - half, cy, cx + half, cy, mPaint);
            canvas.drawLine(cx, cy - half, cx, cy + half, mPaint);
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return 48;
        }

        @Override
        public int getIntrinsicHeight() {
            return 48;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
