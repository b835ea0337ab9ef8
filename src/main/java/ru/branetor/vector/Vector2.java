/*
 * Mutable 2D float point with public x and y, updated in place by set and addScaled. clone returns
 * a new Vector2 through copy rather than Object.clone, so the class need not be Cloneable.
 */
package ru.branetor.vector;

public class Vector2 {

    public float x;
    public float y;

    public Vector2() {

    }

    public Vector2(final float x, final float y) {

        this.x = x;
        this.y = y;
    }

    public final Vector2 copy() {

        return new Vector2(x, y);
    }

    public final void set(final float x, final float y) {

        this.x = x;
        this.y = y;
    }

    public final void addScaled(final float x, final float y, final float scale) {
        this.x += x * scale;
        this.y += y * scale;
    }

    public Object clone() {

        return copy();
    }

    public String toString() {

        return String.format("%3.3f %3.3f", x, y);
    }

}
