/*
 * Adds nothing to GLSurfaceView; its one constructor passes the context straight up.
 */
package ru.branetor.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface view type that screens keep and add to their layouts.
 */
public class GlView extends GLSurfaceView {

    public GlView(final Context context) {

        super(context);
    }
}
