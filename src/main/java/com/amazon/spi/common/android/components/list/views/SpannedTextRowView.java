/*
 * Places its children on one line pushed toward the end edge, each vertically centered. onMeasure
 * measures children until the running width passes the limit, squeezes the child that crosses it
 * into the space left, and uses the tallest child as the line height. onLayout first works out the
 * free horizontal space, then places children after it, mirroring positions in RTL. LayoutParams
 * width and height act as a trailing gap and extra height, not as the child's size.
 */
package com.amazon.spi.common.android.components.list.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;

public class SpannedTextRowView extends ViewGroup {

  public SpannedTextRowView(final Context context) {
    super(context);
  }

  /**
   * With a 1x1 default, a child added without params gets one pixel of trailing gap and one pixel
   * of extra height.
   */
  @Override
  public LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(1, 1);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    final int parentLeft = l;
    final int parentRight = r;
    final int parentTop = t;
    final int parentBottom = b;

    final int parentWidth = parentRight - parentLeft;
    final int parentHeight = parentBottom - parentTop;

    int prevRight = getPaddingStart();
    final int childCount = this.getChildCount();
    // rightMargin starts as all the width after the start padding. It loses each counted child's
    // width and gap, which leaves the free space before the first child.
    int rightMargin = parentWidth - prevRight;

    for (int i = 0; i < childCount; ++i) {
      final View child = this.getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }

      if (prevRight < parentWidth) {
        final int w = child.getMeasuredWidth();
        final ViewGroup.LayoutParams baseLp = child.getLayoutParams();
        // Once a child reaches the bound, the free space becomes 0 and the row starts at the start
        // padding. Either of the first two branches also pushes prevRight to the bound, so no
        // later child is counted.
        if (prevRight + w >= parentWidth) {
          //if current right is past right bound just set margin to 0
          rightMargin =  0;
        } else if (prevRight + w + baseLp.width >= parentWidth) {
          //if current right is near right bound set margin to not include last elements margin
          rightMargin = rightMargin - w;

        } else {
          //set margin to include the last elements margin
          rightMargin = rightMargin - (w + baseLp.width);
        }
        prevRight += w + baseLp.width;
      }
    }

    // Take a 200px parent with no padding and 1px gaps. Widths 50 and 60 leave 200 - 51 - 61 = 88
    // free, so the children land at 88 to 138 and 139 to 199.
    prevRight = rightMargin + getPaddingStart();

    for (int i = 0; i < childCount; ++i) {
      final View child = this.getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }
      if (prevRight < parentWidth) {
        final int w = child.getMeasuredWidth();
        final int h = child.getMeasuredHeight();
        final ViewGroup.LayoutParams baseLp = child.getLayoutParams();
        // A child that would pass the bound ends this pass, so neither it nor any later child is
        // laid out.
        if (prevRight + w > parentWidth) {
          break;
        }

        // Centers the child in the full parent height, shifted down by the top padding.
        final int top = getPaddingTop() + (parentHeight - h) / 2;
        int childLeft = prevRight;
        int childRight = prevRight + w;
        if (ViewRTLHelpersKt.isRtl(this)) {
          childLeft = parentWidth - prevRight - w;
          childRight = parentWidth - prevRight;
        }
        child.layout(childLeft, top, childRight,
            top + h);

        prevRight += w + baseLp.width;
      }
    }
  }

  @Override
  public void onMeasure(final int widthMeasureSpec,
                           final int heightMeasureSpec) {
    // View's default measuring does not measure the children.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    final int widthLimit = MeasureSpec.getSize(widthMeasureSpec);
    final int layoutHeightSpec = MeasureSpec.getSize(heightMeasureSpec);
    final int heightLimit = layoutHeightSpec - getPaddingTop() - getPaddingBottom();

    int prevRight = getPaddingStart();
    final int prevBottom = getPaddingTop();
    int maxHeight = 0;
    final int childCount = this.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      final View child = this.getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }

      // Children starting at or past the limit are not measured in this pass, and onLayout skips
      // them by the same test.
      if (prevRight < widthLimit) {
        final ViewGroup.LayoutParams baseLp = child.getLayoutParams();
        child.measure(MeasureSpec.makeMeasureSpec(widthLimit, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(heightLimit, MeasureSpec.UNSPECIFIED));
        final int w = child.getMeasuredWidth();
        maxHeight = Math.max(maxHeight,
            child.getMeasuredHeight() + baseLp.height);
        // A child crossing the limit is measured again to fit the remaining width, no taller than
        // the line so far. prevRight still advances by its first measured width.
        if (prevRight + w > widthLimit) {
          child.measure(MeasureSpec.makeMeasureSpec(widthLimit - prevRight, MeasureSpec.AT_MOST),
              MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
        prevRight += w + baseLp.width;
      }
    }
    // Height is the top padding plus the tallest child, capped at heightLimit for AT_MOST and
    // equal to heightLimit for EXACTLY.
    int measuredHeight;
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      measuredHeight = prevBottom + maxHeight;
    } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      measuredHeight = prevBottom + maxHeight;
      if (measuredHeight >= heightLimit) {
        measuredHeight = heightLimit;
      }
    } else {
      measuredHeight = heightLimit;
    }

    this.setMeasuredDimension(widthLimit, measuredHeight);

  }

}
