/*
 * Animates a fixed set of flakes over a width by height area and packs them into a float buffer
 * for drawing as points. update advances every flake by the real time since the previous update,
 * capped at one second, and wraps it back into the area. fillBuffer then writes four floats per
 * flake and returns the point count, and the renderer calls update before fillBuffer each frame.
 */
package ru.branetor.effects.snow;

import java.nio.FloatBuffer;
import java.util.Random;

import ru.branetor.gl.util.BufferUtil;
import ru.branetor.vector.Vector2;

public class SnowSystem {

    private Random random = new Random(System.currentTimeMillis());

    private long lastTime;

    private float width;
    private float height;
    private float scale;

    public Flake flakes[];
    private float vertexData[];
    private FloatBuffer vertexBuffer;

    public SnowSystem(final float width, final float height, final int flakeCount, final float scale, final float speedMul) {

        lastTime = System.currentTimeMillis();

        this.width = width;
        this.height = height;
        this.scale = scale;

        flakes = new Flake[flakeCount];
        for (int i = 0; i < flakes.length; ++i) {
            final float x = width * random.nextFloat();
            final float y = height * random.nextFloat();
            flakes[i] = new Flake(x, y, random, speedMul);
        }

        vertexData = new float[flakeCount * 4];
        vertexBuffer = BufferUtil.createFloatBuffer(flakeCount * 4);
    }

    private static final float wrap(float value, final float limit) {
        // Java's % keeps the sign of the dividend, so a negative result is shifted up: wrap(-3,
        // 100) gives 97.
        value = value % limit;
        if (value < 0) {
            value += limit;
        }
        return value;
    }

    private final void wrapPosition(final Vector2 position) {

        // Wrapping at width minus 0.001 keeps coordinates strictly below the far edge.
        position.x = wrap(position.x, width - 0.001f);
        position.y = wrap(position.y, height - 0.001f);

    }

    public void update() {

        final long timeNow = System.currentTimeMillis();

        int timeDiff = (int) (timeNow - lastTime);
        if (timeDiff > 1000) {
            timeDiff = 1000;
        }
        lastTime = timeNow;
        float seconds = timeDiff * 0.001f;
        for (int i = flakes.length - 1; i >= 0; --i) {
            flakes[i].advance(seconds);
            wrapPosition(flakes[i].position);
        }
    }

    public FloatBuffer getVertexBuffer() {

        return vertexBuffer;
    }

    public int fillBuffer() {

        int index = 0;
        for (int i = 0; i < flakes.length; ++i) {
            index = flakes[i].writeVertices(vertexData, index, scale);
        }

        vertexBuffer.position(0);
        vertexBuffer.put(vertexData);

        // Each flake takes four floats, so index / 4 is the flake count; for example, 128 floats
        // gives 32 points.
        return index >> 2;
    }

}
