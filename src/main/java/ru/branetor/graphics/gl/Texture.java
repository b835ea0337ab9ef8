/*
 * Each constructor creates a texture and uploads level 0 while it stays bound; bind selects it
 * again later, and the static setFilter and setWrap act on whichever texture is bound, so they
 * must follow a constructor or a bind call.
 */
package ru.branetor.graphics.gl;

import static android.opengl.GLES20.*;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.ETC1;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ru.branetor.asset.StreamUtils;

/**
 * A 2D texture, uploaded from a bitmap or from an ETC1 PKM asset.
 */
public class Texture {

    private final int id;

    public Texture(final Bitmap bitmap) {

        id = create();
        // The bitmap's own format and size decide the texture's.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * The PKM header is 16 bytes: "PKM ", the version, the data type, then as big-endian shorts the
     * width and height padded to whole 4x4 blocks and the image's own width and height. Eight bytes
     * of blocks follow for every 4x4 pixels.
     */
    public Texture(final String assetName, final AssetManager assets) {

        id = create();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetName);
            final DataInputStream data = new DataInputStream(inputStream);
            final byte[] header = new byte[16];
            data.readFully(header);
            final ByteBuffer fields = ByteBuffer.wrap(header);
            // ByteBuffer.wrap reads big-endian, which matches the header, and the mask keeps sizes
            // above 32767 positive.
            final int paddedWidth = fields.getShort(8) & 0xffff;
            final int paddedHeight = fields.getShort(10) & 0xffff;
            // Half a byte per pixel of the padded size: a 30 x 30 image padded to 32 x 32 needs
            // 512 bytes, which is 64 blocks of eight.
            final byte[] blocks = new byte[paddedWidth * paddedHeight / 2];
            data.readFully(blocks);

            // GL reads native memory, so the blocks are copied into a direct buffer and rewound to
            // 0 so that all of it is sent.
            final ByteBuffer buffer = ByteBuffer.allocateDirect(blocks.length).order(ByteOrder.nativeOrder());
            buffer.put(blocks).position(0);
            // The upload names the image's own size, while the data length follows the padded
            // size.
            glCompressedTexImage2D(GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES,
                    fields.getShort(12) & 0xffff, fields.getShort(14) & 0xffff, 0, blocks.length, buffer);
        } catch (IOException e) {
            // A missing asset, or a header or data shorter than declared, surfaces as an unchecked
            // exception; the stream is still closed.
            throw new RuntimeException(e);
        } finally {
            StreamUtils.close(inputStream);
        }
    }

    private static int create() {

        final int[] ids = new int[1];
        glGenTextures(1, ids, 0);
        glBindTexture(GL_TEXTURE_2D, ids[0]);
        return ids[0];
    }

    public void bind() {

        glBindTexture(GL_TEXTURE_2D, id);
    }

    public static void setFilter(final int min, final int mag) {

        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, min);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, mag);
    }

    public static void setWrap(final int s, final int t) {

        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, s);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, t);
    }
}
