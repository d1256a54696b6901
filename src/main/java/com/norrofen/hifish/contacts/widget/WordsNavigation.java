/*
 * Draws 27 rows of equal height, one per entry of WORDS, and maps touch positions to those rows.
 * Touches and setTouchIndex share mTouchIndex. A touch updates it and calls the listener, while
 * setTouchIndex updates it without calling the listener, so a highlight driven by the list never
 * comes back as a letter change. itemHeight divides the measured height, minus padding, among the
 * rows and serves both drawing and hit testing.
 */
package com.norrofen.hifish.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar of the contacts list: the letters A-Z and "#" from top to bottom. Touching or
 * sliding over it reports the letter under the finger (wordsChange) each time it changes; the list
 * reports its first visible group letter back through setTouchIndex, which is highlighted.
 */
public class WordsNavigation extends View {

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }

    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mWordsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no row is highlighted.
     */
    private int mTouchIndex = -1;
    private onWordsChangeListener mListener;

    public WordsNavigation(Context context) {
        this(context, null);
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWordsPaint.setColor(Color.parseColor("#666666"));
        mWordsPaint.setTextAlign(Paint.Align.CENTER);
        mWordsPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mCirclePaint.setColor(Color.parseColor("#2F8CEB"));
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        mListener = listener;
    }

    /** Highlights the given letter (e.g. the group shown at the top of the list). */
    public void setTouchIndex(String word) {
        int index = -1;
        if (word != null) {
            for (int i = 0; i < WORDS.length; i++) {
                // The match ignores case, so "b" highlights B; null or an unknown letter leaves
                // index at -1 and clears the highlight.
                if (WORDS[i].equalsIgnoreCase(word)) {
                    index = i;
                    break;
                }
            }
        }
        // Redraws only when the highlight actually moves, so repeated calls with the same letter
        // cost nothing.
        if (index != mTouchIndex) {
            mTouchIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (20 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Asks for 18dp per row, i.e. 27 × 18 = 486dp, or 972 px at density 2, which the parent's
        // spec may still override.
        int height = resolveSize((int) (WORDS.length * 18 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float itemHeight() {
        // For example, 540 px of height with no padding gives 20 px rows.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) WORDS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = mWordsPaint.getFontMetrics();
        for (int i = 0; i < WORDS.length; i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            if (i == mTouchIndex) {
                // The radius is half the smaller of row height and view width, so the circle fits
                // inside its row.
                canvas.drawCircle(centerX, centerY, Math.min(itemHeight, getWidth()) / 2f, mCirclePaint);
                // The paint is shared across rows, so its colour is set again for every row.
                mWordsPaint.setColor(Color.WHITE);
            } else {
                mWordsPaint.setColor(Color.parseColor("#666666"));
            }
            // Moving the baseline by half of ascent plus descent centres the glyph vertically on
            // centerY.
            canvas.drawText(WORDS[i], centerX, centerY - (fm.ascent + fm.descent) / 2, mWordsPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                // Before layout, or when padding eats the whole height, the row height is not
                // positive, so the touch is consumed without mapping it to a row.
                if (itemHeight <= 0) {
                    return true;
                }
                // With 20 px rows and no padding, y = 95 gives 4.75, which truncates to 4, so "E"
                // is chosen.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Clamps touches above the top to "A" and below the bottom to "#".
                index = Math.max(0, Math.min(WORDS.length - 1, index));
                // DOWN always reports its letter, even if it is already highlighted; MOVE reports
                // only when the row changes.
                if (index != mTouchIndex || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.wordsChange(WORDS[index]);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    setBackgroundColor(Color.parseColor("#22000000"));
                }
                // Returning true for DOWN claims the gesture, so the later MOVE and UP events
                // reach this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
