/*
 * Checks packed colours by their bytes in memory, because comparing floats says nothing about the
 * layout GL reads.
 */
package ru.branetor.graphics.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ru.branetor.gl.util.ColorUtil;

public class ColorsTest {

    /**
     * The bytes of a packed colour as GL reads them from a native-order vertex buffer.
     */
    private static byte[] bytesOf(final float packed) {

        final ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        buffer.putFloat(0, packed);
        return buffer.array();
    }

    @Test
    public void aPackedColourLiesInMemoryAsRedGreenBlueAlpha() {

        assertArrayEquals(new byte[] {10, 20, 30, 40}, bytesOf(Colors.pack(10, 20, 30, 40)));
        // ColorUtil truncates after scaling, so 1f gives 255 and 0.2f gives 51; bytes above 127
        // are written as casts.
        assertArrayEquals(new byte[] {(byte) 255, 51, 0, (byte) 255}, bytesOf(ColorUtil.pack(1f, 0.2f, 0f, 1f)));
    }
}
