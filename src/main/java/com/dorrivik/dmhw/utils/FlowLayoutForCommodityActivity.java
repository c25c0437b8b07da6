/*
 * ViewGroup that places children left to right and moves a child to a new line when it would go
 * past the inner width, with equal horizontal and vertical gaps of 5 dp. onMeasure measures each
 * visible child against the inner width and adds up the lines to get its own size. onLayout first
 * records each line's top and height, then places children bottom-aligned within their line. All
 * three loops use the same wrap rule, so a change to one must be made in all of them, or children
 * will be placed on lines of the wrong height.
 */
package com.dorrivik.dmhw.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可换行的ViewGroup
 * verticalSpacing:竖直方向间距 px
 * horizontalSpacing:水平方向间距 px
 */
public class FlowLayoutForCommodityActivity extends ViewGroup {

  private int verticalSpacing;
  private int horizontalSpacing;


  public FlowLayoutForCommodityActivity(Context context) {
    super(context);
    initSpacing(context);
  }

  public FlowLayoutForCommodityActivity(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSpacing(context);
  }

  public FlowLayoutForCommodityActivity(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initSpacing(context);
  }

  /**
   * 初始化间距大小
   * px = size*(dpi/160)
   */
  private void initSpacing(Context context) {
    float scale = context.getResources().getDisplayMetrics().density;
    // The result is rounded to whole pixels: density 2.0 gives 5*2+0.5 = 10.5, so 10 px, and
    // density 1.5 gives 8.0, so 8 px.
    verticalSpacing = horizontalSpacing = (int) (5.0f * scale + 0.5f);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int paddingTop = getPaddingTop();
    int lineWidth = r - l - paddingLeft - paddingRight;

    int childCount = getChildCount();
    // There can be no more lines than children, so childCount entries are enough for both arrays.
    int[] lineTops = new int[childCount];
    int[] lineHeights = new int[childCount];
    int x = paddingLeft;
    int y = paddingTop;
    int lineI = 0;
    int lineH = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        boolean startsNewLine = false;
        // The condition x > paddingLeft means the line already holds a child, so a child wider
        // than the whole line still sits alone on a line and never leaves an empty one behind.
        if (x > paddingLeft && (x - paddingLeft) + horizontalSpacing + width > lineWidth) {
          startsNewLine = true;
        }

        if (startsNewLine) {
          lineTops[lineI] = y;
          lineHeights[lineI] = lineH;
          lineI += 1;
          y += lineH + verticalSpacing;
          lineH = 0;
          x = paddingLeft;
        }
        // A line is as tall as its tallest child.
        lineH = Math.max(lineH, height);//高度
        if (x > paddingLeft) {
          x += horizontalSpacing;//宽度
        }
        x += width;
      }
    }

    // Records the last open line. lineH is 0 when there are no visible children.
    if (lineH > 0) {
      lineTops[lineI] = y;
      lineHeights[lineI] = lineH;
    }

    x = paddingLeft;
    lineI = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        boolean startsNewLine = false;
        if (x > paddingLeft && (x - paddingLeft) + horizontalSpacing + width > lineWidth) {
          startsNewLine = true;
        }

        if (startsNewLine) {
          x = paddingLeft;
          lineI += 1;
        }

        if (x > paddingLeft) {
          x += horizontalSpacing;
        }

        // Children are aligned to the bottom of their line: with line top 10, line height 40 and a
        // child 30 tall, the child spans 20 to 50.
        child.layout(x, lineTops[lineI] + lineHeights[lineI] - height, x + width, lineTops[lineI] + lineHeights[lineI]);
        x += width;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

    int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int paddingTop = getPaddingTop();
    int paddingBottom = getPaddingBottom();

    int innerWidth;
    // With UNSPECIFIED width the inner width becomes MAX_VALUE, which turns wrapping off, so all
    // children go on one line.
    if (modeWidth == MeasureSpec.UNSPECIFIED) {
      innerWidth = Integer.MAX_VALUE;
    } else {
      innerWidth = Math.max(0, sizeWidth - paddingLeft - paddingRight);
    }

    int width = 0;
    int height = paddingTop + paddingBottom;

    int lineHeight = 0;
    int lineWidth = 0;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      int childWidthMeasureSpec;
      if (innerWidth == Integer.MAX_VALUE) {
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      } else {
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
      }
      // Height is unconstrained, so each child reports its natural height.
      child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();

      boolean startsNewLine = false;
      if (lineWidth > 0 && innerWidth != Integer.MAX_VALUE && (lineWidth + horizontalSpacing + childWidth) > innerWidth) {
        startsNewLine = true;
      }

      if (startsNewLine) {
        width = Math.max(width, lineWidth);
        lineWidth = childWidth;
        height += lineHeight + verticalSpacing;
        lineHeight = childHeight;
      } else {
        if (lineWidth > 0) {
          lineWidth += horizontalSpacing;
        }
        lineWidth += childWidth;
        lineHeight = Math.max(lineHeight, childHeight);
      }
    }

    if (lineWidth > 0) {
      width = Math.max(width, lineWidth);
      height += lineHeight;
    }

    // EXACTLY keeps the parent's width, AT_MOST caps the content width plus padding at the given
    // size, and UNSPECIFIED uses the content width plus padding.
    if (modeWidth != MeasureSpec.EXACTLY) {
      if (modeWidth == MeasureSpec.AT_MOST) {
        sizeWidth = Math.min(width + paddingLeft + paddingRight, sizeWidth);
      } else {
        sizeWidth = width + paddingLeft + paddingRight;
      }
    }

    // The height follows the same rule, except that padding is already included in height.
    if (modeHeight == MeasureSpec.AT_MOST) {
      sizeHeight = Math.min(height, sizeHeight);
    } else if (modeHeight != MeasureSpec.EXACTLY) {
      sizeHeight = height;
    }

    setMeasuredDimension(sizeWidth, sizeHeight);
  }
}
