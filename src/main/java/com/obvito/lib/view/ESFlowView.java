package com.obvito.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvito.lib.R;

/**
 * Lays children left to right and wraps to a new line when the next child would pass the right
 * padding.
 */
public class ESFlowView extends ViewGroup {
    /**
     * lineMargin is the gap between lines, wordMargin the gap between children on one line, and
     * maxLines is the line limit, where zero or less means no limit.
     */
    public int lineMargin;
    public int wordMargin;
    public int maxLines;

    /**
     * This constructor reads no attributes, so both margins and maxLines stay 0, and 0 for
     * maxLines means no limit.
     */
    public ESFlowView(Context context) {
        super(context);
    }

    public ESFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ESFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ESFlowView);
            lineMargin = a.getDimensionPixelOffset(R.styleable.ESFlowView_lineMargin, 0);
            wordMargin = a.getDimensionPixelOffset(R.styleable.ESFlowView_wordMargin, 0);
            // The line count is read as a dimension in pixels with a default of -1, so an unset
            // attribute leaves it unlimited.
            maxLines = a.getDimensionPixelOffset(R.styleable.ESFlowView_maxLines, -1);
            a.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();

        final int width = r - l;
        int wordX = pl, wordY = pt, lineLines = 1, currentLineHight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child that is wider than the whole row still starts a new line and then overflows
            // that line.
            if (width < wordX + child.getMeasuredWidth() + pr) {
                // A child that would open a line past the limit stops the loop, so it and later
                // children keep their old layout.
                if (maxLines > 0 && lineLines >= maxLines) {
                    break;
                }
                lineLines++;
                wordX = pl;
                wordY += (currentLineHight + this.lineMargin);
                currentLineHight = 0;
            }
            child.layout(wordX, wordY, wordX + child.getMeasuredWidth(), wordY + child.getMeasuredHeight());
            wordX += child.getMeasuredWidth() + this.wordMargin;
            currentLineHight = Math.max(currentLineHight, child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int widthPadding = getPaddingLeft() + getPaddingRight();

        int widthSize = 0, heightSize = 0;

        // f is the usable width inside the padding. For example, a 300 px spec with 10 px padding
        // on each side gives 280.
        int width = 0, lineLines = 1, height = 0, f = wSize - widthPadding;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (width + child.getMeasuredWidth() > f) {
                if (maxLines > 0 && lineLines >= maxLines) {
                    break;
                }
                lineLines++;
                heightSize += this.lineMargin + height;
                widthSize = Math.max(widthSize, width);
                width = 0;
                height = 0;
            }
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
            // The word margin is never added after the last child, and a margin that would pass f
            // forces a wrap instead.
            if (i != getChildCount() - 1) {
                if (width + this.wordMargin > f) {
                    if (maxLines > 0 && lineLines >= maxLines) {
                        break;
                    }
                    lineLines++;
                    heightSize += this.lineMargin + height;
                    widthSize = Math.max(widthSize, width);
                    width = 0;
                    height = 0;
                } else {
                    width += this.wordMargin;
                }
            }
        }
        widthSize = Math.max(widthSize, width);
        // The last line's height is added here because line heights are only summed inside the
        // loop when a wrap happens.
        heightSize += height;

        //wrap_content
        int width_specMode = MeasureSpec.getMode(widthMeasureSpec);
        int width_specSize = MeasureSpec.getSize(widthMeasureSpec);
        // For AT_MOST and UNSPECIFIED the view takes the content size plus padding, and AT_MOST
        // caps that size at the spec.
        if (width_specMode != MeasureSpec.EXACTLY) {
            width = widthSize + getPaddingLeft() + getPaddingRight();
            if (width_specMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, width_specSize);
            }
            width_specSize = width;
        }

        int width_get = Math.max(width_specSize, getSuggestedMinimumWidth());

        int height_specMode = MeasureSpec.getMode(heightMeasureSpec);
        int height_specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (height_specMode != MeasureSpec.EXACTLY) {
            height = heightSize + getPaddingTop() + getPaddingBottom();
            if (height_specMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, height_specSize);
            }
            height_specSize = height;
        }
        int height_get = Math.max(height_specSize, getSuggestedMinimumHeight());
        setMeasuredDimension(width_get, height_get);
    }
}
