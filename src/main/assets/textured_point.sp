// Vertex shader, then a line holding only "---", then the fragment shader.
// u_Transform is (1/width, -1/height, offsetX, offsetY): (0, 0) is the top left corner.
uniform vec4 u_Transform;
attribute vec2 a_VertexPosition;
attribute float a_PointSize;
attribute vec4 a_Color;
varying vec4 v_Color;

void main()
{
    gl_Position = vec4((a_VertexPosition + u_Transform.zw) * 2.0 * u_Transform.xy + vec2(-1.0, 1.0), 0.0, 1.0);
    gl_PointSize = a_PointSize;
    v_Color = a_Color;
}
---
precision mediump float;
uniform sampler2D u_Texture;
// The region's origin in xy and its extent in zw.
uniform vec4 u_TextureCoords;
varying vec4 v_Color;

void main()
{
    gl_FragColor = texture2D(u_Texture, u_TextureCoords.xy + gl_PointCoord * u_TextureCoords.zw) * v_Color;
}
