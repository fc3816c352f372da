/*
 * Robolectric tests of ESFlowView's measure and layout. Children run left to right and wrap to a
 * new line when the next would pass the right padding, lines are separated by lineMargin, and
 * children past maxLines lines are not placed. With wrap content the width is the widest line,
 * counting every child of the last line.
 */
package com.obvito.lib.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ESFlowViewTest {

    @Test
    public void wrapsBeforeTheRightPaddingAndStopsAtMaxLines() {
        ESFlowView flow = new ESFlowView(RuntimeEnvironment.getApplication());
        flow.setPadding(0, 0, 10, 0);
        flow.lineMargin = 5;
        flow.maxLines = 2;
        for (int i = 0; i < 5; i++) {
            flow.addView(new View(flow.getContext()), new ViewGroup.LayoutParams(40, 20));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        // Two 40 px children fit in 100 px less 10 px padding; line 2, the last, holds the next two.
        assertEquals(45, flow.getMeasuredHeight());
        // The 45 px height is 20 + 5 + 20, two lines and one margin; the second child starts right
        // after the first at 40.
        assertEquals(40, flow.getChildAt(1).getLeft());
        // A third child would end at 120, past 100 - 10 = 90, so it wraps to x 0 at top 20 + 5 =
        // 25.
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(25, flow.getChildAt(2).getTop());
        assertEquals(40, flow.getChildAt(3).getLeft());
        assertEquals(25, flow.getChildAt(3).getTop());
        // The fifth child would need a third line past maxLines, so it is not laid out and its
        // right edge stays 0.
        assertEquals(0, flow.getChildAt(4).getRight());
    }

    @Test
    public void wrapContentMeasuresEveryChildOfTheLastLine() {
        ESFlowView flow = new ESFlowView(RuntimeEnvironment.getApplication());
        flow.maxLines = 1;
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(flow.getContext()), new ViewGroup.LayoutParams(40, 20));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Three 40 px children on one line give 3 × 40 = 120 within the 200 limit, so every child
        // of the last line is counted; the height is one 20 px line.
        assertEquals(120, flow.getMeasuredWidth());
        assertEquals(20, flow.getMeasuredHeight());
    }
}
