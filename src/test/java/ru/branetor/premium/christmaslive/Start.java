/*
 * Holds the steps that every test in this package uses to reach the app: the settings activity
 * resolved from the launcher intent, the wallpaper engine created on its surface, and reflection
 * into the engine's GLSurfaceView for its renderer. The start test walks the same path end to end,
 * printing each stage, then hides and destroys the engine.
 */
package ru.branetor.premium.christmaslive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.android.internal.view.BaseSurfaceHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import ru.branetor.wallpaper.GlWallpaperEngine;

/**
 * Starts the app as its host would, under Robolectric: the settings screen from the manifest's
 * launcher intent, then the live wallpaper's engine with its surface up and visible. Robolectric
 * has no GL thread, so the wallpaper renderer's GL calls are made here. README's start command
 * runs it; the tests share its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static Activity launchSettingsScreen() throws ClassNotFoundException {

        final Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher intent, not from a fixed name; a
        // package without a launcher activity gets a null intent and fails here.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static GlWallpaperEngine createWallpaperEngine() {

        // The cast holds only while LiveWallpaper's engine is a GlWallpaperEngine.
        final GlWallpaperEngine engine = (GlWallpaperEngine) Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        // onCreate comes before onSurfaceCreated, the order in which the platform calls them, so
        // the engine's GL view is on the holder before any test reads it.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return engine;
    }

    /**
     * The GL view that draws on the engine's own surface holder.
     */
    static GLSurfaceView wallpaperView(final GlWallpaperEngine engine) {

        final BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        // The holder hands out its last list until told to drop it, as the engine does after each use.
        holder.ungetCallbacks();
        // The first callback is the GL view the engine registered; with none registered, the
        // indexing throws.
        return (GLSurfaceView) holder.getCallbacks()[0];
    }

    static GLSurfaceView.Renderer wallpaperRenderer(final GlWallpaperEngine engine) {

        // Reads GLSurfaceView's private renderer field, which holds the renderer the engine gave
        // its view.
        return ReflectionHelpers.getField(wallpaperView(engine), "mRenderer");
    }

    /**
     * A GL10 whose calls do nothing, like Robolectric's GLES20.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, arguments) -> null);

    @Test
    public void start() throws Exception {

        System.out.println("Settings screen started: " + launchSettingsScreen().getLocalClassName());
        final GlWallpaperEngine engine = createWallpaperEngine();
        engine.onVisibilityChanged(true);
        final GLSurfaceView.Renderer renderer = wallpaperRenderer(engine);
        System.out.println("Wallpaper surface created and visible, renderer " + renderer.getClass().getSimpleName());

        // The renderer's callbacks go in GL thread order: surface created, surface changed, then
        // frames.
        renderer.onSurfaceCreated(GL, null);
        System.out.println("onSurfaceCreated: shaders and textures set up");
        renderer.onSurfaceChanged(GL, 720, 1280);
        System.out.println("onSurfaceChanged: 720x1280");
        for (int frame = 1; frame <= 3; frame++) {
            renderer.onDrawFrame(GL);
            System.out.println("onDrawFrame: frame " + frame);
        }
        // Hiding before surface loss and destruction follows the platform's order for a wallpaper
        // going away.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        System.out.println("Wallpaper engine hidden and destroyed");
    }
}
