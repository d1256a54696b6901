package com.norrofen.hifish.chat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;

/**
 * Unread-count bubble that can be dragged away. While it is dragged within a distance of
 * 8 bubble radii a shrinking "tail" joins it to its home position; beyond that the tail breaks.
 * Released while joined (or brought back close to home) it springs back (onRestore); released
 * after the tail broke and away from home it disappears (onDismiss) until reCreate().
 */
public class DragBubbleView extends View {

    public interface OnBubbleStateListener {
        /** The bubble was grabbed. */
        void onDrag();

        /** The bubble was pulled so far that it separated from its home position. */
        void onMove();

        /** The bubble went back to its home position. */
        void onRestore();

        /** The bubble was released away from home and disappeared. */
        void onDismiss();
    }

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_CONNECT = 1;
    private static final int STATE_APART = 2;
    private static final int STATE_DISMISS = 3;

    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final PointF mFixedCenter = new PointF();
    private final PointF mMovableCenter = new PointF();

    private float mBubbleRadius;
    private float mFixedRadius;
    private float mMaxDist;
    private String mText = "";
    private int mState = STATE_DEFAULT;
    private OnBubbleStateListener mListener;

    public DragBubbleView(Context context) {
        this(context, null);
    }

    public DragBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBubbleRadius = 9 * density;
        mFixedRadius = mBubbleRadius;
        mMaxDist = 8 * mBubbleRadius;
        mBubblePaint.setColor(Color.RED);
        mBubblePaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setOnBubbleStateListener(OnBubbleStateListener listener) {
        mListener = listener;
    }

    /** Puts the bubble back at its home position, shown again after a dismiss. */
    public void reCreate() {
        mState = STATE_DEFAULT;
        mMovableCenter.set(mFixedCenter.x, mFixedCenter.y);
        mFixedRadius = mBubbleRadius;
        invalidate();
    }

    private float currentRadius() {
        float textRadius = mTextPaint.measureText(mText) / 2 + mBubbleRadius / 3;
        return Math.max(mBubbleRadius, textRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Math.ceil(2 * currentRadius()) + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(2 * mBubbleRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFixedCenter.set(w / 2f, h / 2f);
        if (mState == STATE_DEFAULT) {
            mMovableCenter.set(mFixedCenter.x, mFixedCenter.y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_DISMISS) {
            return;
        }
        float radius = currentRadius();
        if (mState == STATE_CONNECT) {
            canvas.drawCircle(mFixedCenter.x, mFixedCenter.y, mFixedRadius, mBubblePaint);
            drawTail(canvas, radius);
        }
        canvas.drawCircle(mMovableCenter.x, mMovableCenter.y, radius, mBubblePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = mMovableCenter.y - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, mMovableCenter.x, baseline, mTextPaint);
    }

    /** Two quadratic curves through the midpoint join the tangent points of both circles. */
    private void drawTail(Canvas canvas, float movableRadius) {
        float dx = mMovableCenter.x - mFixedCenter.x;
        float dy = mMovableCenter.y - mFixedCenter.y;
        float dist = (float) Math.hypot(dx, dy);
        if (dist == 0) {
            return;
        }
        float sin = dy / dist;
        float cos = dx / dist;
        float anchorX = (mFixedCenter.x + mMovableCenter.x) / 2;
        float anchorY = (mFixedCenter.y + mMovableCenter.y) / 2;

        float fStartX = mFixedCenter.x - mFixedRadius * sin;
        float fStartY = mFixedCenter.y + mFixedRadius * cos;
        float fEndX = mFixedCenter.x + mFixedRadius * sin;
        float fEndY = mFixedCenter.y - mFixedRadius * cos;
        float mStartX = mMovableCenter.x + movableRadius * sin;
        float mStartY = mMovableCenter.y - movableRadius * cos;
        float mEndX = mMovableCenter.x - movableRadius * sin;
        float mEndY = mMovableCenter.y + movableRadius * cos;

        mPath.reset();
        mPath.moveTo(fStartX, fStartY);
        mPath.quadTo(anchorX, anchorY, mEndX, mEndY);
        mPath.lineTo(mStartX, mStartY);
        mPath.quadTo(anchorX, anchorY, fEndX, fEndY);
        mPath.close();
        canvas.drawPath(mPath, mBubblePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mState == STATE_DISMISS) {
                    return false;
                }
                float downDist = (float) Math.hypot(event.getX() - mMovableCenter.x, event.getY() - mMovableCenter.y);
                if (downDist > currentRadius() * 1.5f) {
                    return false;
                }
                mState = STATE_CONNECT;
                disallowParentIntercept(true);
                if (mListener != null) {
                    mListener.onDrag();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_DEFAULT || mState == STATE_DISMISS) {
                    return false;
                }
                mMovableCenter.set(event.getX(), event.getY());
                float dist = (float) Math.hypot(mMovableCenter.x - mFixedCenter.x, mMovableCenter.y - mFixedCenter.y);
                if (mState == STATE_CONNECT) {
                    if (dist > mMaxDist) {
                        mState = STATE_APART;
                        if (mListener != null) {
                            mListener.onMove();
                        }
                    } else {
                        mFixedRadius = Math.max(mBubbleRadius * 0.2f, mBubbleRadius - dist / 8);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                if (mState == STATE_CONNECT) {
                    springBack();
                } else if (mState == STATE_APART) {
                    float upDist = (float) Math.hypot(mMovableCenter.x - mFixedCenter.x, mMovableCenter.y - mFixedCenter.y);
                    if (upDist < 2 * mBubbleRadius) {
                        reCreate();
                        if (mListener != null) {
                            mListener.onRestore();
                        }
                    } else {
                        mState = STATE_DISMISS;
                        invalidate();
                        if (mListener != null) {
                            mListener.onDismiss();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void springBack() {
        final PointF start = new PointF(mMovableCenter.x, mMovableCenter.y);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mMovableCenter.set(mFixedCenter.x + (start.x - mFixedCenter.x) * f,
                        mFixedCenter.y + (start.y - mFixedCenter.y) * f);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reCreate();
                if (mListener != null) {
                    mListener.onRestore();
                }
            }
        });
        animator.start();
    }
}
