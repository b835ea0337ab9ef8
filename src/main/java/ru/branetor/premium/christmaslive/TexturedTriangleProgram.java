/*
 * Wraps the textured-triangle shader used for full-screen quads, sending a scale-and-offset
 * transform and interleaved x, y, u, v vertices.
 */
package ru.branetor.premium.christmaslive;

import static android.opengl.GLES20.*;

import android.content.res.AssetManager;

import java.nio.FloatBuffer;

import ru.branetor.asset.AssetReader;
import ru.branetor.graphics.gl.ShaderProgram;

public class TexturedTriangleProgram extends ShaderProgram
{
    public int transformLocation = uniformLocation("u_Transform");

    public int positionLocation = attributeLocation("a_VertexPosition"); // x, y
    public int texCoordLocation = attributeLocation("a_TextureCoord"); // u, v

    public TexturedTriangleProgram(final AssetManager assets)
    {
        super(AssetReader.readText("textured_triangle.sp", assets));
    }

    public void setUniforms(final float width, final float height, final float offsetX, final float offsetY)
    {
        // Same transform layout as the point program, so both map virtual units to the screen
        // alike.
        glUniform4f(transformLocation, 1.0f / width, -1.0f / height, offsetX, offsetY);
    }

    public void setAttributes(final FloatBuffer buffer)
    {
        buffer.position(0);
        // A 16-byte stride holds x, y then u, v; position 2 is the float index where texture
        // coordinates start.
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 16, buffer);
        glEnableVertexAttribArray(positionLocation);

        buffer.position(2);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 16, buffer);
        glEnableVertexAttribArray(texCoordLocation);
    }
}
