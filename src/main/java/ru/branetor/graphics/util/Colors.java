/*
 * Turns four byte channels into one float so that a colour fits one slot of a float vertex array.
 */
package ru.branetor.graphics.util;

public class Colors {

    /**
     * Packs channels in 0..255 into one float whose four bytes lie in memory as R, G, B, A, the way
     * a vertex attribute of four unsigned bytes reads them. Every Android ABI is little-endian, so
     * R is the lowest byte.
     */
    public static float pack(final int r, final int g, final int b, final int a) {

        // pack(10, 20, 30, 40) gives the bits 0x281E140A.
        return Float.intBitsToFloat((a << 24) | (b << 16) | (g << 8) | r);
    }
}
