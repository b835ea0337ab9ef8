/*
 * Wraps the point shader and points its attributes at an interleaved buffer. The location fields
 * are initialised after the super constructor has built the program from the shader text. Callers
 * use the program, call setUniforms, then setAttributes with a buffer in the layout Sparkle
 * writes, before drawing points.
 */
package ru.branetor.premium.christmaslive;

import static android.opengl.GLES20.*;

import android.content.res.AssetManager;

import java.nio.FloatBuffer;

import ru.branetor.asset.AssetReader;
import ru.branetor.gl.TextureRegion;
import ru.branetor.graphics.gl.ShaderProgram;

public class TexturedPointProgram extends ShaderProgram
{
    public int transformLocation = uniformLocation("u_Transform");
    public int textureLocation = uniformLocation("u_Texture");
    public int texCoordsLocation = uniformLocation("u_TextureCoords");

    public int positionLocation = attributeLocation("a_VertexPosition"); // x, y
    public int pointSizeLocation = attributeLocation("a_PointSize");
    public int colorLocation = attributeLocation("a_Color"); // RGBA bytes, normalized into 0.0f .. 1.0f

    public TexturedPointProgram(final AssetManager assets)
    {
        super(AssetReader.readText("textured_point.sp", assets));
    }

    public void setUniforms(final float width, final float height, final float offsetX, final float offsetY, final TextureRegion region)
    {
        // Passes 1/width and −1/height as scale factors; the negative height flips y so virtual y
        // grows downward.
        glUniform4f(transformLocation, 1.0f / width, -1.0f / height, offsetX, offsetY);
        // Sends the sprite region as origin (u1, v1) plus extent, so each point samples only that
        // sprite in the atlas.
        glUniform4f(texCoordsLocation, region.u1, region.v1, region.u2 - region.u1, region.v2 - region.v1);

        glUniform1i(textureLocation, 0); // texture unit 0
    }

    public void setAttributes(final FloatBuffer buffer)
    {
        buffer.position(0);
        // A 16-byte stride is one vertex: x, y, size, color.
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 16, buffer);
        glEnableVertexAttribArray(positionLocation);

        buffer.position(2);
        glVertexAttribPointer(pointSizeLocation, 1, GL_FLOAT, false, 16, buffer);
        glEnableVertexAttribArray(pointSizeLocation);

        buffer.position(3);
        // Position 3 is byte 12; the packed color float's four bytes are read as unsigned bytes
        // and normalised.
        glVertexAttribPointer(colorLocation, 4, GL_UNSIGNED_BYTE, true, 16, buffer);
        glEnableVertexAttribArray(colorLocation);
    }
}
