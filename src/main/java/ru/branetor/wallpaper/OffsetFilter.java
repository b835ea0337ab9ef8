package ru.branetor.wallpaper;

/**
 * Stays passive until more than 0.001 of change is seen on four updates in a row; a still update
 * resets the count. After that, each 0..1 value is forwarded as -0.5..0.5.
 */
public class OffsetFilter {
    private boolean active = false;
    private float lastValue = 0;
    private int stableFrames = 0;

    public void reset() {
        active = false;
        lastValue = 0;
        stableFrames = 0;
    }

    public void update(final float value, final float value2, final OffsetListener listener)
    {
        if (active)
        {
            // Once active, values outside 0..1 are dropped.
            if (value >= 0 && value <= 1){
                listener.setOffset(value - 0.5f, 0f);
            }
        }
        else if (stableFrames > 3)
        {
            active = true;
            listener.setOffset(value - 0.5f, 0f);
        }
        else if (Math.abs(value - lastValue) > 0.001f)
        {
            stableFrames++;
            lastValue = value;
        }
        else
        {
            stableFrames = 0;
        }
    }

    public boolean isActive()
    {
        return active;
    }
}
