/*
 * A Robolectric test for FlowLayoutForCommodityActivity. Three fixed-size children are laid out in
 * a 200 px wide layout with 10 px side padding and 7 px top and bottom padding. The test checks
 * that a child too wide for the line wraps, that lines and children sit 5 dp apart, and that
 * children sit on their line's bottom.
 */
package com.dorrivik.dmhw.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutForCommodityActivityTest {

    /**
     * This child reports a fixed size whatever measure spec it is given, so the arithmetic below
     * is exact.
     */
    private static View child(Context context, final int width, final int height) {
        return new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(width, height);
            }
        };
    }

    @Test
    public void wrapsChildrenInsideThePaddingFiveDpApart() {
        Context context = RuntimeEnvironment.getApplication();
        // 5 dp converted to pixels and rounded to the nearest pixel. At density 1 it is 5.
        int gap = (int) (5.0f * context.getResources().getDisplayMetrics().density + 0.5f);
        FlowLayoutForCommodityActivity layout = new FlowLayoutForCommodityActivity(context);
        layout.setPadding(10, 7, 10, 7);
        View first = child(context, 100, 30);
        // The content width is 200 - 10 - 10 = 180. 100 + gap + (81 - gap) = 181, so the second
        // child must wrap.
        View second = child(context, 180 - 100 - gap + 1, 20); // one pixel too wide for line 1
        View third = child(context, 40, 40);
        layout.addView(first);
        layout.addView(second);
        layout.addView(third);

        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // The line heights are 30 and max(20, 40) = 40. At density 1 the height is 7 + 30 + 5 + 40
        // + 7 = 89.
        assertEquals(7 + 30 + gap + 40 + 7, layout.getMeasuredHeight());
        assertEquals(10, first.getLeft());
        assertEquals(7, first.getTop());
        int secondLineBottom = 7 + 30 + gap + 40;
        assertEquals(10, second.getLeft());
        // Children on a line are aligned to its bottom, so the 20 px child starts 20 above the
        // line's bottom.
        assertEquals(secondLineBottom - 20, second.getTop());
        assertEquals(second.getRight() + gap, third.getLeft());
        assertEquals(secondLineBottom, third.getBottom());
    }
}
