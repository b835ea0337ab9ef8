/*
 * Builds one atlas bitmap through repeated add calls; getBitmap then hands the sheet over for
 * upload.
 */
package ru.branetor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ru.branetor.gl.TextureRegion;

/**
 * Draws images one after another into one bitmap, left to right in rows, so that one texture holds
 * them all.
 */
public class AtlasPacker {

    private final Bitmap bitmap;
    private final Canvas canvas;
    /**
     * x and y are the next free spot; rowHeight is the tallest image in the current row, which is
     * how far y moves when a row wraps.
     */
    private int x;
    private int y;
    private int rowHeight;

    public AtlasPacker(final int width, final int height) {

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * Places the image at the next free spot, starting a new row when it does not fit beside the
     * last one, and returns where it lies in the atlas.
     */
    public TextureRegion add(final Bitmap image, final boolean recycle) {

        final int width = image.getWidth();
        final int height = image.getHeight();
        // Example in a 1024 x 2048 atlas: after a 1024 x 960 image x is 1024, so a 64 x 64 image
        // wraps to x 0, y 960 and gets v1 960/2048.
        if (x + width > bitmap.getWidth()) {
            x = 0;
            y += rowHeight;
            rowHeight = 0;
        }
        canvas.drawBitmap(image, x, y, null);

        final float atlasWidth = bitmap.getWidth();
        final float atlasHeight = bitmap.getHeight();
        final TextureRegion region = new TextureRegion(x, y, width, height,
                x / atlasWidth, y / atlasHeight, (x + width) / atlasWidth, (y + height) / atlasHeight);

        x += width;
        rowHeight = Math.max(rowHeight, height);
        // The image is recycled only after it has been drawn into the atlas, so a caller passing
        // true must not use it again.
        if (recycle) {
            image.recycle();
        }
        return region;
    }

    public Bitmap getBitmap() {

        return bitmap;
    }
}
