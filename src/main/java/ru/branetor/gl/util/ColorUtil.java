/*
 * Bridges 0..1 colour channels to Colors' byte packing.
 */
package ru.branetor.gl.util;

import ru.branetor.graphics.util.Colors;

public class ColorUtil {

    /**
     * Packs channels in 0..1 as Colors.pack does with 0..255.
     */
    public static float pack(final float r, final float g, final float b, final float a) {

        // The cast truncates: 0.2f gives 51 and 0.5f gives 127, not 128.
        return Colors.pack((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }
}
