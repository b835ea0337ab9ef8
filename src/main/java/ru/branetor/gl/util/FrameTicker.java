/*
 * Drives GLSurfaceView redraws from the display's frames: start posts the callback, each doFrame
 * asks for one render and posts itself again, and stop removes the pending callback, which ends
 * the chain.
 */
package ru.branetor.gl.util;

import android.opengl.GLSurfaceView;
import android.view.Choreographer;

/**
 * Asks a view that renders only when dirty for a frame on every display frame.
 */
public class FrameTicker implements Choreographer.FrameCallback {

    private GLSurfaceView view;

    public void start(final GLSurfaceView view) {

        this.view = view;
        // Choreographer.getInstance is per thread, so start and stop must run on the same looper
        // thread for stop to find the posted callback.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stop() {

        Choreographer.getInstance().removeFrameCallback(this);
        view = null;
    }

    @Override
    public void doFrame(final long frameTimeNanos) {

        view.requestRender();
        Choreographer.getInstance().postFrameCallback(this);
    }
}
