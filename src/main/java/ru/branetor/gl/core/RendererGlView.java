/*
 * Sets GL ES 2 and then the renderer; GLSurfaceView needs this order, because setRenderer starts
 * the GL thread with the chosen version.
 */
package ru.branetor.gl.core;

import android.content.Context;

import ru.branetor.gl.GlView;

/**
 * A GL ES 2 view that draws continuously with the given renderer.
 */
public class RendererGlView extends GlView {

    public RendererGlView(final Context context, final Renderer renderer) {

        super(context);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }
}
