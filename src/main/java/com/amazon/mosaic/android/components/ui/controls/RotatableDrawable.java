package com.amazon.mosaic.android.components.ui.controls;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A drawable whose rotation can be animated.
 */
public class RotatableDrawable extends BitmapDrawable {

    /**
     * Resolved by ObjectAnimator to setRotation.
     */
    private static final String PROPERTY_ROTATION = "rotation";
    private static final int TWO_PIE_RADIANS = 360;
    private ObjectAnimator animator;
    // Default animation duration in Milliseconds
    private long defaultAnimationDuration;
    private float rotation;

    /**
     * Create a new drawable.
     *
     * @param resources Application resources.
     * @param icon      Icon to use.
     */
    public RotatableDrawable(Resources resources, Bitmap icon) {
        super(resources, icon);
        // The default duration is the platform's medium animation time.
        defaultAnimationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotates about the center of the bounds. save and restore keep the rotation from
        // affecting other drawing on the canvas.
        canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Animate the rotation to the provided angle.
     *
     * @param degrees The target rotation degrees. Base degree is 0
     */
    public void rotate(float degrees) {
        rotate(degrees, defaultAnimationDuration);
    }

    public void setRotation(float degrees) {
        // The remainder keeps the sign, so 450 becomes 90 and -90 stays -90.
        rotation = degrees % TWO_PIE_RADIANS; // ensure the degrees is in range.
        invalidateSelf();
    }

    /**
     * Animate the rotation to the provided angle with given duration.
     *
     * @param degrees The target rotation degrees. Base degree is 0
     * @param duration The duration in ms of the animation
     */
    public void rotate(float degrees, long duration) {
        // end jumps a running animation to its final value through setRotation, so the new
        // animation starts from there.
        if (animator != null && animator.isStarted()) {
            animator.end();
        } else {
            // lazy init
            if (animator == null) {
                // The 0, 0 values are placeholders, replaced before every start.
                animator = ObjectAnimator.ofFloat(this, PROPERTY_ROTATION,
                        0, 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
        // Starts from the current, already normalized rotation.
        animator.setFloatValues(rotation, degrees);
        animator.setDuration(duration).start();
    }
}
