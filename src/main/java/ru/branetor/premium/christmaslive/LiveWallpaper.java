package ru.branetor.premium.christmaslive;

import android.opengl.GLSurfaceView;

import ru.branetor.wallpaper.GlWallpaperEngine;
import ru.branetor.wallpaper.GlWallpaperService;
import ru.branetor.wallpaper.OffsetListener;

public class LiveWallpaper extends GlWallpaperService {
    private GLSurfaceView.Renderer renderer;

    /**
     * Picks the renderer by the saved theme and registers it as the engine's offset listener. Any
     * index other than 1 picks theme 0, as the settings screen does.
     */
    @Override
    public GLSurfaceView.Renderer createRenderer(final GlWallpaperEngine engine) {

        switch (new Settings(this).getSetting("theme_index")) {
            default:
                engine.setListener((OffsetListener) (renderer = new ChristmasRenderer(this)));
                break;
            case 1:
                engine.setListener((OffsetListener) (renderer = new ChristmasRenderer2(this)));
                break;
        }
        return renderer;
    }

}
