/*
 * Wallpaper engine that hosts a GLSurfaceView on the engine's own surface holder and drives it
 * frame by frame. The service's renderer, created for each surface, is also registered as the
 * offset listener. Launcher scroll offsets reach it through an OffsetFilter, and until that filter
 * has seen the home screen scroll, horizontal drags pan it through a TouchHandler instead.
 * Visibility changes pause and resume the view and the frame ticker together.
 */
package ru.branetor.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import ru.branetor.gl.util.FrameTicker;

public class GlWallpaperEngine extends WallpaperService.Engine {

    final GlWallpaperService service;

    private WallpaperGLSurfaceView surface = null;

    private OffsetListener listener;
    private FrameTicker frameTicker = new FrameTicker();

    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private View.OnTouchListener touchListener;
    private OffsetFilter gate = new OffsetFilter();
    private TouchHandler touchHandler = new TouchHandler();

    public GlWallpaperEngine(GlWallpaperService service) {

        // WallpaperService.Engine is an inner class, so it is built on the given service instance.
        service.super();
        this.service = service;
        // The drag pan below needs touches, which the engine delivers only once enabled.
        setTouchEventsEnabled(true);
    }

    private void unregisterPrefs() {
        if (prefsListener != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
            prefsListener = null;
        }
    }

    public void setListener(final OffsetListener listener) {

        this.listener = listener;
        // A new listener drops any touch listener, so touches fall through to the drag-pan path.
        touchListener = null;
    }

    public void onDestroy() {

        super.onDestroy();
        surface.detach();
    }

    public void onOffsetsChanged(
            final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
        if (listener != null)
        {
            gate.update(xOffset, yOffset, listener);
        }
    }

    public void onSurfaceCreated(final SurfaceHolder holder) {

        if (surface != null) {
            // A surface created again gets a new GL view; the old one leaves the holder and its
            // render thread ends.
            holder.removeCallback(surface);
            surface.detach();
        }
        surface = new WallpaperGLSurfaceView(service);
        // GLSurfaceView needs the client version before setRenderer, and createRenderer also calls
        // setListener on this engine.
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(service.createRenderer(this));
        // In this mode the view draws only when asked, so frames come from frameTicker while the
        // wallpaper is visible.
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (isVisible()) {
            // No visibility change follows a surface created again while shown; frames go to the
            // new view.
            frameTicker.stop();
            frameTicker.start(surface);
        }
    }

    public void onSurfaceDestroyed(final SurfaceHolder holder) {

        unregisterPrefs();
        surface.surfaceDestroyed(holder);
    }

    public void onTouchEvent(final MotionEvent motionEvent) {

        if (touchListener != null) {
            touchListener.onTouch(surface, motionEvent);
        }
        else if (!gate.isActive() && listener != null) {
            touchHandler.handleTouch(motionEvent, listener, 720f);
        }
        super.onTouchEvent(motionEvent);
    }

    public void onVisibilityChanged(final boolean visible) {

        if (surface != null) {
            if (visible) {
                // Each time the wallpaper is shown, the filter starts waiting again, so drag
                // panning works until the launcher scrolls.
                gate.reset();

                // The view is resumed before frames are requested, and the ticker is stopped
                // before the view pauses.
                surface.onResume();
                frameTicker.start(surface);
            } else {
                frameTicker.stop();
                surface.onPause();
            }
        }
    }

    /**
     * An inner class, so that the engine is known already while GLSurfaceView's constructor calls
     * getHolder().
     */
    class WallpaperGLSurfaceView extends GLSurfaceView {

        WallpaperGLSurfaceView(final Context context) {

            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {

            return GlWallpaperEngine.this.getSurfaceHolder();
        }

        public void detach() {

            super.onDetachedFromWindow();
        }
    }
}
