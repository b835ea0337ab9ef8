/*
 * Holds every lamp and, once per frame, packs the visible ones into a shared float buffer for
 * point drawing.
 */
package ru.branetor.premium.christmaslive;

import java.nio.FloatBuffer;
import java.util.List;

import ru.branetor.gl.util.BufferUtil;

public class SparkleSystem
{
    private Sparkle[] sparkles;
    private FloatBuffer buffer;
    private float[] data;

    public SparkleSystem(final List<String> lines, final float offsetX, final float offsetY, final float scale, final int maxDelay)
    {
        sparkles = new Sparkle[lines.size()];

        for (int i = 0; i < sparkles.length; i++)
        {
            sparkles[i] = new Sparkle(lines.get(i), offsetX, offsetY, scale, maxDelay);
        }

        // Four floats per sparkle is the most update can write, when all are visible.
        buffer = BufferUtil.createFloatBuffer(sparkles.length * 4);
        data = new float[sparkles.length * 4];
    }

    private long lastTime = 0;

    /**
     * Elapsed time is capped at 50 ms, so the first call, with lastTime 0, and long pauses advance
     * timers by at most 50. Each sparkle is written before it advances, so the frame shows the
     * state from before this step.
     */
    public int update()
    {
        final long currentTime = System.currentTimeMillis();
        long timeDelta = currentTime - lastTime;
        if (timeDelta > 50)
        {
            timeDelta = 50;
        }
        lastTime = currentTime;

        int offset = 0;
        for (final Sparkle sparkle : sparkles)
        {
            offset = sparkle.appendTo(data, offset);
            sparkle.advance(timeDelta);
        }

        buffer.position(0);
        buffer.put(data, 0, offset);

        // Four floats per point, so offset 12 means three points.
        return offset >> 2;
    }

    public FloatBuffer getBuffer()
    {
        return buffer;
    }
}
