package com.evnonex.hoardingmagic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo under the frame. One finger drags it; two fingers pinch to scale it and turn to
 * rotate it, so that it can be fitted into the frame's window.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix transform = new Matrix();
    /**
     * Smooths the bitmap when the matrix scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // The gesture as the last event left it: how many fingers, where the finger (or the two
    // fingers' midpoint) stood, and the two fingers' distance and angle.
    private int fingers;
    private float lastX, lastY, lastDistance, lastAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix starts as identity, so the photo first shows at its own size in the top-left
        // corner.
        canvas.drawBitmap(bitmap, transform, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A finger that lifts still shows in its own event; the gesture goes on with the others.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // At most two pointers are kept. Any third finger is ignored.
        float[] points = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != lifted) {
                points[2 * count] = event.getX(i);
                points[2 * count + 1] = event.getY(i);
                count++;
            }
        }

        // With one finger the point is that finger, and distance and angle stay 0.
        float x = points[0], y = points[1], distance = 0, angle = 0;
        if (count == 2) {
            x = (points[0] + points[2]) / 2;
            y = (points[1] + points[3]) / 2;
            distance = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
            angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        }

        // Moves only when the finger count is unchanged. An event that adds or lifts a finger only
        // records the new state, so the photo doesn't jump.
        if (action == MotionEvent.ACTION_MOVE && count == fingers) {
            transform.postTranslate(x - lastX, y - lastY);
            // Skips scaling when the two fingers last stood on the same point, which would divide
            // by zero.
            if (count == 2 && lastDistance > 0) {
                // Around the midpoint: fingers going from 100 to 200 apart double the photo.
                transform.postScale(distance / lastDistance, distance / lastDistance, x, y);
                // With y pointing down, a positive angle turns clockwise: fingers going from level
                // to upright turn a quarter.
                transform.postRotate(angle - lastAngle, x, y);
            }
            invalidate();
        }

        // Recorded on every event, including down and up, so the next move compares against it.
        fingers = count;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        // Taking every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
