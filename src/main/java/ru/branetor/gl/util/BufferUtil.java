/*
 * Makes float buffers for GL vertex data.
 */
package ru.branetor.gl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtil {

    /**
     * A direct buffer in native byte order, as GL reads client arrays.
     */
    public static FloatBuffer createFloatBuffer(final int floats) {

        // Four bytes a float: 8 floats allocate 32 bytes, and the float view keeps their native
        // order.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
