/*
 * Draws a single stroked rectangle over a LinearLayout, inset from each edge according to per-side
 * border widths, with the widest width set so far as the stroke width. The setters only store
 * values and update the shared Paint; the rectangle itself is recomputed from the canvas clip
 * bounds on each draw.
 */
package com.amazon.mosaic.android.components.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.utils.UiUtils;

public class BorderedLayout extends LinearLayout {

    private int mBorderColor;
    private int mStrokeWidth;
    private int mSelectionColor;
    private Rect mBorderClipRect;
    private Rect mRect;
    private Paint mPaint;
    private int mBorderWidthLeft = 0;
    private int mBorderWidthRight = 0;
    private int mBorderWidthBottom = 0;
    private int mBorderWidthTop = 0;

    /**
     * One density-independent pixel in pixels; field initializers run after the superclass
     * constructor, so getContext() is already available here.
     */
    private int defInset = UiUtils.getInstance().dpToPixels(getContext(), 1);


    public BorderedLayout(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default, so without this the border would never be drawn.
        setWillNotDraw(false);
        mPaint = new Paint();
        mBorderClipRect = new Rect();
        mRect = new Rect();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public int getBorderWidthBottom() {
        return mBorderWidthBottom;
    }

    public int getBorderWidthLeft() {
        return mBorderWidthLeft;
    }

    public int getBorderWidthRight() {
        return mBorderWidthRight;
    }

    public int getBorderWidthTop() {
        return mBorderWidthTop;
    }

    public int getSelectionColor() {
        return mSelectionColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The background is reset from a resource color on every draw.
        setBackgroundColor(getResources().getColor(R.color.color_background_base));
        canvas.getClipBounds(mRect);
        // Left and top sit defInset outside their border widths, right is pulled in from the clip
        // bound by its width minus defInset, and bottom by half the bottom width. With clip right
        // 200, bottom 100, right width 4, bottom width 4 and defInset 2, right is 198 and bottom
        // 98.
        mBorderClipRect.left = mBorderWidthLeft - defInset;
        mBorderClipRect.top = mBorderWidthTop - defInset;
        mBorderClipRect.right = mRect.right - mBorderWidthRight + defInset;
        mBorderClipRect.bottom = mRect.bottom - (mBorderWidthBottom / 2);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);

        canvas.drawRect(mBorderClipRect, mPaint);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        mPaint.setColor(borderColor);
    }

    public void setBorderWidthBottom(int borderWidth) {
        mBorderWidthBottom = borderWidth;
        // Stroke width only grows: it tracks the largest width given to any side, so a smaller
        // value set later leaves the stroke unchanged.
        if (borderWidth > mStrokeWidth) {
            mStrokeWidth = borderWidth;
            mPaint.setStrokeWidth(borderWidth);
        }
    }

    public void setBorderWidthLeft(int borderWidth) {
        mBorderWidthLeft = borderWidth;
        if (borderWidth > mStrokeWidth) {
            mStrokeWidth = borderWidth;
            mPaint.setStrokeWidth(borderWidth);
        }
    }

    public void setBorderWidthRight(int borderWidth) {
        mBorderWidthRight = borderWidth;
        if (borderWidth > mStrokeWidth) {
            mStrokeWidth = borderWidth;
            mPaint.setStrokeWidth(borderWidth);
        }
    }

    public void setBorderWidthTop(int borderWidth) {
        mBorderWidthTop = borderWidth;
        if (borderWidth > mStrokeWidth) {
            mStrokeWidth = borderWidth;
            mPaint.setStrokeWidth(borderWidth);
        }
    }

    public void setSelectionColor(int selectionColor) {
        mSelectionColor = selectionColor;
    }
}
