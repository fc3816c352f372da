/*
 * Arranges children left to right in rows, starting a new row when the next child would cross the
 * right padding. lineMargin spaces the rows and wordMargin spaces children within a row;
 * readAttributes sets them from XML. onMeasure walks the children to find the widest row and the
 * summed row heights, then applies the spec mode. onLayout repeats the walk with the final width
 * and places each child. When maxLines is positive, both passes stop at the first child that would
 * open a row past the limit.
 */
package com.obvito.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvito.lib.R;

public class ESFlowView extends ViewGroup {
    public int lineMargin;
    public int wordMargin;
    public int maxLines;

    /**
     * Without attributes all three fields stay 0, so there are no margins and no row limit.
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
        // A null set leaves the fields unchanged. Missing attributes give 0 margins and a maxLines
        // of -1, which both passes treat as no limit because they test maxLines > 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ESFlowView);
            lineMargin = a.getDimensionPixelOffset(R.styleable.ESFlowView_lineMargin, 0);
            wordMargin = a.getDimensionPixelOffset(R.styleable.ESFlowView_wordMargin, 0);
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
        // lineCount starts at 1 because the first row exists before any wrap happens.
        int wordX = pl, wordY = pt, lineCount = 1, currentLineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, take width 300, padding 10 on each side, 100 px children and a
            // wordMargin of 20. The first child goes at x 10 and the second at 130, leaving wordX
            // at 250. The third child needs 250 + 100 + 10 = 360 > 300, so it wraps.
            if (width < wordX + child.getMeasuredWidth() + pr) {
                // A child that would open a line past the limit stops the loop, so it and later
                // children keep their old layout.
                if (maxLines > 0 && lineCount >= maxLines) {
                    break;
                }
                lineCount++;
                wordX = pl;
                // The next row starts below the tallest child of the row just finished, plus
                // lineMargin.
                wordY += (currentLineHeight + this.lineMargin);
                currentLineHeight = 0;
            }
            child.layout(wordX, wordY, wordX + child.getMeasuredWidth(), wordY + child.getMeasuredHeight());
            wordX += child.getMeasuredWidth() + this.wordMargin;
            currentLineHeight = Math.max(currentLineHeight, child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int widthPadding = getPaddingLeft() + getPaddingRight();

        int widthSize = 0, heightSize = 0;

        // usableWidth is the width inside the padding. For example, a 300 px spec with 10 px
        // padding on each side gives 280.
        int width = 0, lineCount = 1, height = 0, usableWidth = wSize - widthPadding;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against this view's own specs; measureChild subtracts this
            // view's padding for the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (width + child.getMeasuredWidth() > usableWidth) {
                if (maxLines > 0 && lineCount >= maxLines) {
                    break;
                }
                lineCount++;
                // The finished row's height is added before height is reset, so heightSize counts
                // only completed rows plus the margins between them.
                heightSize += this.lineMargin + height;
                widthSize = Math.max(widthSize, width);
                width = 0;
                height = 0;
            }
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
            // The word margin is never added after the last child, and a margin that would pass
            // usableWidth forces a wrap instead.
            if (i != getChildCount() - 1) {
                if (width + this.wordMargin > usableWidth) {
                    if (maxLines > 0 && lineCount >= maxLines) {
                        break;
                    }
                    lineCount++;
                    heightSize += this.lineMargin + height;
                    widthSize = Math.max(widthSize, width);
                    width = 0;
                    height = 0;
                } else {
                    width += this.wordMargin;
                }
            }
        }
        // The loop counts a row only when a wrap occurs, so the last row's width and height are
        // added here.
        widthSize = Math.max(widthSize, width);
        heightSize += height;

        //wrap_content
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // For AT_MOST and UNSPECIFIED the width is the content plus padding, and AT_MOST also caps
        // it at the spec size.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            width = widthSize + getPaddingLeft() + getPaddingRight();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSpecSize);
            }
            widthSpecSize = width;
        }

        // The suggested minimum width is a floor even when the spec is EXACTLY.
        int measuredWidth = Math.max(widthSpecSize, getSuggestedMinimumWidth());

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            height = heightSize + getPaddingTop() + getPaddingBottom();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSpecSize);
            }
            heightSpecSize = height;
        }
        int measuredHeight = Math.max(heightSpecSize, getSuggestedMinimumHeight());
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
