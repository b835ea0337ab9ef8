/*
 * Receives a horizontal pan offset centered on 0; callers pass 0 for y.
 */
package ru.branetor.wallpaper;

public interface OffsetListener {
    void setOffset(float xOffset, float yOffset);
}
