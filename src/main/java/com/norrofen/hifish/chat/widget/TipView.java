package com.norrofen.hifish.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norrofen.hifish.chat.entity.TipItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-press menu: a dark rounded bar of items in one row with a small arrow pointing at (x, y),
 * shown above that point (below it when there is no room above). The view covers the whole
 * container it is added to, so a tap outside the bar closes it. A tap on an item reports
 * onItemClick(item text, index) and closes it; every close reports dismiss().
 */
public class TipView extends View {

    public interface OnItemClickListener {
        void onItemClick(String data, int position);

        void dismiss();
    }

    private final ViewGroup mContainer;
    private final List<TipItem> mItems;
    private final OnItemClickListener mListener;
    private final int mX;
    private final int mY;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private final RectF mBarRect = new RectF();
    private final List<RectF> mItemRects = new ArrayList<>();

    private final float mItemPaddingH;
    private final float mItemHeight;
    private final float mArrowSize;
    private final float mCorner;
    private int mPressedIndex = -1;
    private boolean mDismissed;

    private TipView(Context context, ViewGroup container, int x, int y, List<TipItem> items, OnItemClickListener listener) {
        super(context);
        mContainer = container;
        mX = x;
        mY = y;
        mItems = items;
        mListener = listener;
        float density = getResources().getDisplayMetrics().density;
        mItemPaddingH = 14 * density;
        mItemHeight = 38 * density;
        mArrowSize = 7 * density;
        mCorner = 5 * density;
        mBgPaint.setColor(Color.parseColor("#E6333333"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setColor(Color.parseColor("#66FFFFFF"));
        mLinePaint.setStrokeWidth(Math.max(1, density / 2));
        mPressedPaint.setColor(Color.parseColor("#33FFFFFF"));
    }

    private void layoutBar(int width) {
        mItemRects.clear();
        float[] widths = new float[mItems.size()];
        float barWidth = 0;
        for (int i = 0; i < mItems.size(); i++) {
            String title = mItems.get(i).getTitle() == null ? "" : mItems.get(i).getTitle();
            widths[i] = mTextPaint.measureText(title) + 2 * mItemPaddingH;
            barWidth += widths[i];
        }
        // Keep the bar on screen horizontally.
        float left = mX - barWidth / 2;
        if (left < mCorner) {
            left = mCorner;
        }
        if (width > 0 && left + barWidth > width - mCorner) {
            left = Math.max(mCorner, width - mCorner - barWidth);
        }
        boolean above = mY - mItemHeight - mArrowSize >= 0;
        float top = above ? mY - mArrowSize - mItemHeight : mY + mArrowSize;
        mBarRect.set(left, top, left + barWidth, top + mItemHeight);

        float itemLeft = left;
        for (float w : widths) {
            mItemRects.add(new RectF(itemLeft, top, itemLeft + w, top + mItemHeight));
            itemLeft += w;
        }

        float arrowX = Math.min(Math.max(mX, mBarRect.left + mCorner + mArrowSize), mBarRect.right - mCorner - mArrowSize);
        mArrow.reset();
        if (above) {
            mArrow.moveTo(arrowX - mArrowSize, mBarRect.bottom);
            mArrow.lineTo(arrowX + mArrowSize, mBarRect.bottom);
            mArrow.lineTo(arrowX, mBarRect.bottom + mArrowSize);
        } else {
            mArrow.moveTo(arrowX - mArrowSize, mBarRect.top);
            mArrow.lineTo(arrowX + mArrowSize, mBarRect.top);
            mArrow.lineTo(arrowX, mBarRect.top - mArrowSize);
        }
        mArrow.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBar(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemRects.isEmpty()) {
            layoutBar(getWidth());
        }
        canvas.drawRoundRect(mBarRect, mCorner, mCorner, mBgPaint);
        canvas.drawPath(mArrow, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < mItemRects.size(); i++) {
            RectF r = mItemRects.get(i);
            if (i == mPressedIndex) {
                canvas.drawRect(r, mPressedPaint);
            }
            if (i > 0) {
                canvas.drawLine(r.left, r.top + mItemHeight / 4, r.left, r.bottom - mItemHeight / 4, mLinePaint);
            }
            String title = mItems.get(i).getTitle() == null ? "" : mItems.get(i).getTitle();
            float baseline = r.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(title, r.centerX(), baseline, mTextPaint);
        }
    }

    private int itemAt(float x, float y) {
        for (int i = 0; i < mItemRects.size(); i++) {
            if (mItemRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedIndex = itemAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedIndex != -1 && itemAt(event.getX(), event.getY()) != mPressedIndex) {
                    mPressedIndex = -1;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int index = itemAt(event.getX(), event.getY());
                boolean clicked = index != -1 && index == mPressedIndex;
                mPressedIndex = -1;
                removeSelf();
                if (clicked && mListener != null) {
                    mListener.onItemClick(mItems.get(index).getTitle(), index);
                }
                if (mListener != null) {
                    mListener.dismiss();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void removeSelf() {
        if (!mDismissed) {
            mDismissed = true;
            mContainer.removeView(this);
        }
    }

    public static class Builder {
        private final Context mContext;
        private final ViewGroup mContainer;
        private final int mX;
        private final int mY;
        private final List<TipItem> mItems = new ArrayList<>();
        private OnItemClickListener mListener;

        /**
         * @param container the view group the menu is added to (the window's decor view)
         * @param x         point the arrow aims at, in the container's coordinates
         * @param y         top of the pressed view, in the container's coordinates
         */
        public Builder(Context context, ViewGroup container, int x, int y) {
            mContext = context;
            mContainer = container;
            mX = x;
            mY = y;
        }

        public Builder addItem(TipItem item) {
            mItems.add(item);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
            return this;
        }

        /** Builds the menu and shows it at once. */
        public TipView create() {
            TipView tipView = new TipView(mContext, mContainer, mX, mY, mItems, mListener);
            mContainer.addView(tipView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return tipView;
        }
    }
}
