package ru.branetor.premium.christmaslive;

import android.opengl.GLSurfaceView;

import ru.branetor.wallpaper.GlWallpaperEngine;
import ru.branetor.wallpaper.GlWallpaperService;
import ru.branetor.wallpaper.OffsetListener;

public class LiveWallpaper extends GlWallpaperService {
    private GLSurfaceView.Renderer renderer;

    /**
     * Picks the renderer by the saved theme and registers it as the engine's offset listener. For
     * any other index, the renderer from the previous call is returned, which is null on the first
     * call.
     */
    @Override
    public GLSurfaceView.Renderer createRenderer(final GlWallpaperEngine engine) {

        switch (new Settings(this).getSetting("theme_index")) {
            case 0:
                engine.setListener((OffsetListener) (renderer = new ChristmasRenderer(this)));
                break;
            case 1:
                engine.setListener((OffsetListener) (renderer = new ChristmasRenderer2(this)));
                break;
        }
        return renderer;
    }

}
