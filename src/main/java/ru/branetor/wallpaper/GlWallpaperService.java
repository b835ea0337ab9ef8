/*
 * Base wallpaper service whose subclasses supply the renderer; each engine it creates calls
 * createRenderer when its surface is made.
 */
package ru.branetor.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public abstract class GlWallpaperService extends WallpaperService {

    public abstract GLSurfaceView.Renderer createRenderer(GlWallpaperEngine engine);

    @Override
    public Engine onCreateEngine() {
        return new GlWallpaperEngine(this);
    }
}
