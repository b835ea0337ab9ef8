/*
 * One blinking lamp: parsed from a text line, it emits a point vertex while visible and re-rolls
 * its visibility on a random timer.
 */
package ru.branetor.premium.christmaslive;

import java.util.Random;

import ru.branetor.graphics.util.Colors;

public class Sparkle
{
    private float x, y, color, size;
    private boolean visible;
    private int maxDelay;
    private int timeLeft;

    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Expects at least six semicolon-separated integers: x, y, red, green, blue and a size step.
     * Size step 1 with scale 0.5 gives (20 + 20) × 0.5 = 20.
     */
    public Sparkle(final String data, final float offsetX, final float offsetY, final float scale, final int maxDelay)
    {
        this.timeLeft = 0;
        this.visible = false;

        final String[] fields = data.split(";");

        x = Integer.parseInt(fields[0]) + offsetX;
        y = Integer.parseInt(fields[1]) + offsetY;

        color = Colors.pack(
                Integer.parseInt(fields[2]),
                Integer.parseInt(fields[3]),
                Integer.parseInt(fields[4]),
                255);

        size = (20 + Integer.parseInt(fields[5]) * 20) * scale;

        visible = random.nextBoolean();
        this.maxDelay = maxDelay;

        // maxDelay must be positive, as Random.nextInt rejects zero or less.
        timeLeft = randomDelay();
    }

    private int randomDelay()
    {
        return random.nextInt(maxDelay);
    }

    /**
     * Writes x, y, size and packed color, four floats, only while visible, and returns the next
     * free index.
     */
    public int appendTo(final float[] floats, int offset)
    {
        if (visible)
        {
            floats[offset++] = x;
            floats[offset++] = y;
            floats[offset++] = size;
            floats[offset++] = color;
        }

        return offset;
    }

    /**
     * Once the timer drops below zero, visibility is a coin flip and the next wait falls in
     * [maxDelay, 2 × maxDelay).
     */
    public void advance(final long time)
    {
        timeLeft -= time;

        if (timeLeft < 0)
        {
            visible = random.nextBoolean();
            timeLeft = maxDelay + randomDelay();
        }
    }
}
