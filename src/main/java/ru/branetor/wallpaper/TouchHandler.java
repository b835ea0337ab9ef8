/*
 * Turns horizontal drags into a pan offset clamped to [-0.5, 0.5]. The offset persists across
 * gestures, only lastX resets on ACTION_DOWN, and dragging right lowers it: with 720 pixels per
 * screen, a 360 px drag to the right from 0 reaches -0.5.
 */
package ru.branetor.wallpaper;

import android.view.MotionEvent;

public class TouchHandler {
    private float lastX;
    private float offset;

    public void handleTouch(final MotionEvent motionEvent, final OffsetListener listener, final float pixelsPerScreen)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                lastX = motionEvent.getX();
            }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_UP)
            {
                final float delta = motionEvent.getX() - lastX;
                lastX = motionEvent.getX();
                offset -= delta / pixelsPerScreen;
                if (offset < -0.5f)
                {
                    offset = -0.5f;
                }
                if (offset > 0.5f)
                {
                    offset = 0.5f;
                }
                listener.setOffset(offset, 0);
            }
    }
}
