/*
 * Holds one atlas region, fixed at construction, for whatever draws the sprite.
 */
package ru.branetor.gl;

public class Sprite {

    private final TextureRegion region;

    public Sprite(final TextureRegion region) {

        this.region = region;
    }

    public TextureRegion getRegion() {

        return region;
    }
}
