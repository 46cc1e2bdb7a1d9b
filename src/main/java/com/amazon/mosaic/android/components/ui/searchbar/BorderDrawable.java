/*
 * Paints a rectangle filled with one background color and edged by four border lines, each side
 * with its own stroke width, where the left and right widths swap for right-to-left layouts.
 */
package com.amazon.mosaic.android.components.ui.searchbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BorderDrawable extends Drawable {

    private final Paint paint;
    private final int backgroundColor;
    private final int borderColor;
    private final int topWidth;
    private final int bottomWidth;
    private final int leftWidth;
    private final int rightWidth;

    /**
     * Arguments come in right, top, left, bottom order; when isLtr is false the right and left
     * widths swap, so right=4, left=1 gives leftWidth 4 and rightWidth 1.
     */
    public BorderDrawable(int borderColor, int backgroundColor, int right, int top,
                                  int left, int bottom, boolean isLtr) {
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.topWidth = top;
        this.bottomWidth = bottom;
        if (isLtr) {
            this.leftWidth = left;
            this.rightWidth = right;
        } else {
            this.leftWidth = right;
            this.rightWidth = left;
        }

        this.paint = new Paint();
        this.paint.setColor(this.borderColor);
        // STROKE style draws each line as a band centered on its path, using the width set in draw
        // for each side.
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The background goes down first so the border lines paint over it.
        canvas.drawColor(backgroundColor);

        final Rect bounds = getBounds();
        //left
        paint.setStrokeWidth(leftWidth);
        // The line is moved in by half the stroke width so the centered stroke falls inside the
        // bounds; integer division makes a width of 5 give an offset of 2.
        canvas.drawLine(bounds.left + leftWidth / 2, bounds.top,
                bounds.left + leftWidth / 2, bounds.bottom, paint);

        //top
        paint.setStrokeWidth(topWidth);
        canvas.drawLine(bounds.left, bounds.top + topWidth / 2,
                bounds.right, bounds.top + topWidth / 2, paint);

        //right
        paint.setStrokeWidth(rightWidth);
        canvas.drawLine(bounds.right, bounds.top,
                bounds.right, bounds.bottom, paint);
        canvas.drawLine(bounds.right - (rightWidth / 2), bounds.top,
                bounds.right - (rightWidth / 2), bounds.bottom, paint);
        //bottom
        paint.setStrokeWidth(bottomWidth);
        canvas.drawLine(bounds.left, bounds.bottom - (bottomWidth / 2),
                bounds.right, bounds.bottom - (bottomWidth / 2), paint);
    }

    /**
     * Alpha is ignored, so the paint keeps the color set in the constructor.
     */
    @Override
    public void setAlpha(int alpha) {
        //no - op
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        //no - op
    }

    @Override
    public int getOpacity() {
        // Reported as transparent whatever colors were given.
        return PixelFormat.TRANSPARENT;
    }
}
