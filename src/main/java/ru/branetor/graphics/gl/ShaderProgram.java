/*
 * Compiles and links a program on the current GL context, so it must be built on the GL thread;
 * callers then call use and look up locations by name.
 */
package ru.branetor.graphics.gl;

import static android.opengl.GLES20.*;

/**
 * One GL program built from one source text: the vertex shader, then a line holding only "---",
 * then the fragment shader.
 */
public class ShaderProgram {

    private final int program;

    public ShaderProgram(final String source) {

        // The (?m) flag lets ^ and $ match at line ends, and the limit of 2 splits only at the
        // first separator; with no separator, shaders[1] throws ArrayIndexOutOfBoundsException.
        final String[] shaders = source.split("(?m)^---\\s*$", 2);
        program = glCreateProgram();
        glAttachShader(program, compile(GL_VERTEX_SHADER, shaders[0]));
        glAttachShader(program, compile(GL_FRAGMENT_SHADER, shaders[1]));
        glLinkProgram(program);

        final int[] status = new int[1];
        glGetProgramiv(program, GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            // Link and compile failures throw at once with GL's info log, so a bad shader fails
            // construction rather than producing a program id.
            throw new RuntimeException("Program link failed: " + glGetProgramInfoLog(program));
        }
    }

    private static int compile(final int type, final String source) {

        final int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);

        final int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("Shader compile failed: " + glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * Frees the shader compiler once every program is built.
     */
    public static void finishSetup() {

        glReleaseShaderCompiler();
    }

    /**
     * Both lookups return -1 for a name the linked program does not use.
     */
    public int uniformLocation(final String name) {

        return glGetUniformLocation(program, name);
    }

    public int attributeLocation(final String name) {

        return glGetAttribLocation(program, name);
    }

    public void use() {

        glUseProgram(program);
    }
}
