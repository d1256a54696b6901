/*
 * Draws itself with three paints set up once in the constructor: a full ring, an arc whose sweep
 * follows mProgress, and a centred percentage label. setmProgress stores the clamped value and
 * calls invalidate, so the next onDraw shows it. onMeasure keeps the view square, 36 dp wide when
 * the parent leaves the size free.
 */
package com.norrofen.hifish.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress bar for a file upload: a grey ring, a blue arc for the progress (0-100,
 * clockwise from the top) and the percentage in the middle.
 */
public class CirclePgBar extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private static final int MAX = 100;

    public CirclePgBar(Context context) {
        this(context, null);
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths and text size are in dp; at density 3.0 the ring is 9 px wide and the text
        // 30 px high.
        float density = getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(3 * density);
        mBackPaint.setColor(Color.parseColor("#DDDDDD"));
        mFrontPaint.setStyle(Paint.Style.STROKE);
        mFrontPaint.setStrokeWidth(3 * density);
        mFrontPaint.setStrokeCap(Paint.Cap.ROUND);
        mFrontPaint.setColor(Color.parseColor("#2F8CEB"));
        mTextPaint.setColor(Color.parseColor("#2F8CEB"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * density);
    }

    public void setmProgress(int progress) {
        // Out-of-range values are clamped, so -5 shows 0% and 150 shows 100%.
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the spec size for EXACTLY, caps 36 dp at it for AT_MOST, and keeps
        // 36 dp for UNSPECIFIED. The smaller side then sets both so the ring is never oval.
        int defaultSize = (int) (36 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mBackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The rect is inset by half the stroke width so the stroke's outer edge meets the view
        // bounds instead of being clipped.
        mRect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // -90 degrees starts the arc at the top; the sweep is 360 * progress / 100 in float, so 25
        // gives a 90 degree arc.
        canvas.drawArc(mRect, -90, 360f * mProgress / MAX, false, mFrontPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so shifting the centre by half their sum puts
        // the text's middle on the centre line.
        float baseline = size / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mProgress + "%", size / 2, baseline, mTextPaint);
    }
}
