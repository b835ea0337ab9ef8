/*
 * Immutable once built: the texture coordinates are public fields and the pixel size is read
 * through getters.
 */
package ru.branetor.gl;

/**
 * A rectangle of an atlas texture: its place and size in pixels and its texture coordinates.
 */
public class TextureRegion {

    /**
     * Fractions of the atlas size: AtlasPacker puts a 64 px wide image at x 0 of a 1024 px atlas
     * at u1 0 and u2 0.0625.
     */
    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;

    private final float width;
    private final float height;

    /**
     * Takes the floats in the order of an atlas.csv line: x, y, width and height in pixels, then
     * u1, v1, u2, v2. Only the size and the texture coordinates are kept.
     */
    public TextureRegion(final float x, final float y, final float width, final float height,
                         final float u1, final float v1, final float u2, final float v2) {

        this.width = width;
        this.height = height;
        this.u1 = u1;
        this.v1 = v1;
        this.u2 = u2;
        this.v2 = v2;
    }

    public float getWidth() {

        return width;
    }

    public float getHeight() {

        return height;
    }
}
