/*
 * Builds a four-vertex fan of interleaved x, y, u, v floats for a quad the size of a texture
 * region, centered in a width by height view.
 */
package ru.branetor.premium.christmaslive;

import java.nio.FloatBuffer;

import ru.branetor.gl.TextureRegion;
import ru.branetor.gl.util.BufferUtil;

public class QuadVertices {

    private FloatBuffer vertices = BufferUtil.createFloatBuffer(4 * 4);

    public QuadVertices(final float width, final float height, final TextureRegion region) {
        // Corners run (min x, min y), (max x, min y), (max x, max y), (min x, max y), matching the
        // GL_TRIANGLE_FAN the renderer draws. A 1024 wide region in a 576 wide view spans x from
        // -224 to 800.
        vertices.put(0.5f * width - 0.5f * region.getWidth());
        vertices.put(0.5f * height - 0.5f * region.getHeight());
        vertices.put(region.u1);
        vertices.put(region.v1);

        vertices.put(0.5f * width + 0.5f * region.getWidth());
        vertices.put(0.5f * height - 0.5f * region.getHeight());
        vertices.put(region.u2);
        vertices.put(region.v1);

        vertices.put(0.5f * width + 0.5f * region.getWidth());
        vertices.put(0.5f * height + 0.5f * region.getHeight());
        vertices.put(region.u2);
        vertices.put(region.v2);

        vertices.put(0.5f * width - 0.5f * region.getWidth());
        vertices.put(0.5f * height + 0.5f * region.getHeight());
        vertices.put(region.u1);
        vertices.put(region.v2);

    }

    public FloatBuffer getVertices() {
        return vertices;
    }
}
