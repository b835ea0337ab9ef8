package ru.branetor.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

class WallpaperGLSurfaceView extends GLSurfaceView {

    final GlWallpaperEngine engine;

    WallpaperGLSurfaceView(final GlWallpaperEngine engine, final Context context) {

        super(context);
        this.engine = engine;
    }

    /**
     * The GL view renders into the wallpaper engine's surface instead of a surface of its own.
     */
    @Override
    public SurfaceHolder getHolder() {

        return engine.getSurfaceHolder();
    }

    /**
     * Exposes the protected detach hook so the engine can end the GL thread.
     */
    public void detach() {

        super.onDetachedFromWindow();
    }
}
