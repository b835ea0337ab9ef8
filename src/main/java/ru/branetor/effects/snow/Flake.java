/*
 * One snowflake. The constructor draws a random size, sway and speed, advance moves it along a
 * heading that swings sinusoidally over time, and writeVertices emits it as four floats for a
 * point draw; SnowSystem reads and wraps the package-visible position after each advance.
 */
package ru.branetor.effects.snow;

import java.util.Random;

import ru.branetor.gl.util.ColorUtil;
import ru.branetor.vector.Vector2;

public class Flake {

    Vector2 position = new Vector2();

    private float angle = 0;
    private float size;
    private float color;
    private float swing;
    private float baseAngle;
    private float speed;

    public Flake(final float x, final float y, final Random random, final float speedMul) {

        position.set(x, y);
        // Size falls in [0.1, 1.0), and the 1.3 power skews it toward small flakes; speed below
        // scales with size, so small flakes fall slower.
        size = (float) (0.1f + 0.9f * Math.pow(random.nextFloat(), 1.3));

        color = ColorUtil.pack(1f, 1f, 1f, 1f);

        swing = 0.4f + 0.4f * random.nextFloat();

        baseAngle = random.nextFloat() * 0.3f - 0.3f + 1.5707982f;

        speed = 80f * (0.8f + 0.4f * random.nextFloat()) * size * speedMul;

    }

    public int writeVertices(final float[] data, int index, final float scale) {

        data[index++] = position.x;
        data[index++] = position.y;
        data[index++] = 16f * size * scale;
        data[index++] = color;

        return index;
    }

    final void advance(final float seconds) {

        angle += size * seconds * 2.0f;
        if (angle > 6.2831926f) {
            angle = 0;
        }

        final double finalAngle = baseAngle + swing * Math.sin(angle + size * 2.0f);

        position.addScaled((float) Math.cos(finalAngle), (float) Math.sin(finalAngle), speed * seconds);

    }


}
