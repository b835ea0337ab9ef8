// Vertex shader, then a line holding only "---", then the fragment shader.
// u_Transform is (1/width, -1/height, offsetX, offsetY): (0, 0) is the top left corner.
uniform vec4 u_Transform;
attribute vec2 a_VertexPosition;
attribute vec2 a_TextureCoord;
varying vec2 v_TextureCoord;

void main()
{
    gl_Position = vec4((a_VertexPosition + u_Transform.zw) * 2.0 * u_Transform.xy + vec2(-1.0, 1.0), 0.0, 1.0);
    v_TextureCoord = a_TextureCoord;
}
---
precision mediump float;
uniform sampler2D u_Texture;
varying vec2 v_TextureCoord;

void main()
{
    gl_FragColor = texture2D(u_Texture, v_TextureCoord);
}
