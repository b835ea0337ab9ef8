/*
 * Holds back launcher offsets until they have changed by more than 0.001 on four calls in a row,
 * and a still call restarts that count. The next call switches the filter on, and from then on
 * each xOffset in [0, 1] is forwarded as xOffset - 0.5, so 0.75 becomes 0.25.
 */
package ru.branetor.wallpaper;

public class OffsetFilter {
    private boolean active = false;
    private float lastValue = 0;
    private int movingFrames = 0;

    public void reset() {
        active = false;
        lastValue = 0;
        movingFrames = 0;
    }

    public void update(final float xOffset, final float yOffset, final OffsetListener listener)
    {
        if (active)
        {
            if (xOffset >= 0 && xOffset <= 1){
                listener.setOffset(xOffset - 0.5f, 0f);
            }
        }
        else if (movingFrames > 3)
        {
            active = true;
            listener.setOffset(xOffset - 0.5f, 0f);
        }
        else if (Math.abs(xOffset - lastValue) > 0.001f)
        {
            movingFrames++;
            lastValue = xOffset;
        }
        else
        {
            movingFrames = 0;
        }
    }

    public boolean isActive()
    {
        return active;
    }
}
