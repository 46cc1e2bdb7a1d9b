/*
 * Flows badge children left to right in wrapping lines. onMeasure measures each visible child,
 * decides where lines break and queues the height of each finished line. onLayout repeats the same
 * break test and polls one queued height per break to move down. A child's LayoutParams width and
 * height act as an extra gap and extra line height, not as its size.
 */
package com.amazon.spi.common.android.components.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;
import com.amazon.vendormobile.android.R;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Used to show multiple badges in a given row
 */
public class BadgesContainerView extends ViewGroup {

  /**
   * Heights of finished lines, in order. onMeasure writes them and onLayout consumes them with
   * poll, so each measure pass feeds one layout pass. The queue is cleared at the start of every
   * measure.
   */
  public final Queue<Integer> mLineHeights;

  public BadgesContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mLineHeights = new LinkedBlockingQueue<>();
  }

  /**
   * Any non-null params are accepted, so children keep the LayoutParams they were added with.
   */
  @Override
  public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p != null;
  }

  /**
   * With a 1x1 default, a child added without params gets one extra pixel of trailing gap and one
   * extra pixel of line height.
   */
  @Override
  public LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(1, 1);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    final int parentLeft = l;
    final int parentRight = r;
    final int parentWidth = parentRight - parentLeft;
    final int paddingStart = getPaddingStart();
    int prevRight = paddingStart;
    int prevBottom = getPaddingTop();
    final int childCount = this.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      final View child = this.getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }

      final int w = child.getMeasuredWidth();
      final int h = child.getMeasuredHeight();
      final ViewGroup.LayoutParams baseLp = child.getLayoutParams();

      float reservedHorizontalSpace = getResources().getDimension(R.dimen.ark_padding_small);
      if (prevRight + w + reservedHorizontalSpace > parentWidth) {
        // wrap to the next line, using the line height recorded during measure
        prevRight = paddingStart;
        // An empty queue yields null, so the line break adds no vertical offset.
        Integer maxHeight = mLineHeights.poll();
        int indicatorPadding = maxHeight == null ? 0 : maxHeight + (int) getResources().getDimension(R.dimen.ark_row_badge_layer_padding_vertical);
        prevBottom += indicatorPadding;
      }
      int childLeft = prevRight;
      int childRight = childLeft + w;
      // In RTL the same offset is mirrored from the right end of the parent width.
      if (ViewRTLHelpersKt.isRtl(this)) {
        childLeft = parentWidth - prevRight - w;
        childRight = parentWidth - prevRight;
      }

      child.layout(childLeft, prevBottom, childRight, prevBottom + h);
      // The dimension is a float, so this compound assignment truncates the sum back to int.
      prevRight += w + baseLp.width + getResources().getDimension(R.dimen.ark_padding_small);
    }
  }

  @Override
  public void onMeasure(final int widthMeasureSpec,
                           final int heightMeasureSpec) {
    mLineHeights.clear();
    // View's default measuring does not measure the children and leaves mLineHeights empty for
    // layout.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    final int widthLimit = MeasureSpec.getSize(widthMeasureSpec);
    final int layoutHeightSpec = MeasureSpec.getSize(heightMeasureSpec);
    final int heightLimit = layoutHeightSpec - getPaddingTop() - getPaddingBottom();
    final int paddingStart = getPaddingStart();
    int prevRight = paddingStart;
    int prevBottom = getPaddingTop();

    int largestHeightInLine = 0;
    final int childCount = this.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      final View child = this.getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }

      final LayoutParams baseLp = child.getLayoutParams();
      // Children may take up to the full width and any height.
      child.measure(MeasureSpec.makeMeasureSpec(widthLimit, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightLimit, MeasureSpec.UNSPECIFIED));
      final int w = child.getMeasuredWidth();

      final int lineHeightWithChild = Math.max(largestHeightInLine, child.getMeasuredHeight() + baseLp.height);

      float reservedHorizontalSpace = getResources().getDimension(R.dimen.ark_padding_small);
      // Take widthLimit 300, no start padding, an 8px small padding and 1px gaps. Widths 100, 100
      // and 100 give prevRight 0, 109 and 218, and the third badge wraps because 218 + 100 + 8 =
      // 326 exceeds 300.
      if (prevRight + w + reservedHorizontalSpace > widthLimit) {
        prevRight = paddingStart;
        prevBottom += lineHeightWithChild + (int) getResources().getDimension(R.dimen.ark_row_badge_layer_padding_vertical);
        // The finished line's height is queued, and the breaking child starts the height of the
        // new line.
        mLineHeights.add(largestHeightInLine);
        largestHeightInLine = child.getMeasuredHeight() + baseLp.height;
      } else {
        largestHeightInLine = lineHeightWithChild;
      }
      prevRight += w + baseLp.width + getResources().getDimension(R.dimen.ark_padding_small);
    }
    int measuredHeight;
    // Height is the last line's bottom, capped at heightLimit for AT_MOST and equal to heightLimit
    // for EXACTLY. Width always takes the full size limit.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      measuredHeight = prevBottom + largestHeightInLine;
    } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      measuredHeight = prevBottom + largestHeightInLine;
      if (measuredHeight >= heightLimit) {
        measuredHeight = heightLimit;
      }
    } else {
      measuredHeight = heightLimit;
    }

    this.setMeasuredDimension(widthLimit, measuredHeight);
  }

}
