/*
 * Builds the live wallpaper's engine through Start and plays the platform's callbacks at it by
 * hand: visibility, surface loss and return, touches and launcher offsets. Frame requests are read
 * off the GL view's GL thread by reflection, and ShadowChoreographer is paused so that display
 * frames arrive only as the test moves the clock.
 */
package ru.branetor.premium.christmaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import ru.branetor.wallpaper.GlWallpaperEngine;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    private final Settings settings = new Settings(RuntimeEnvironment.getApplication());

    /**
     * Whether the engine's GL view was asked for a frame since the last call; Robolectric's GL
     * thread never draws, so the request stays set until cleared here.
     */
    private static boolean frameAsked(final GlWallpaperEngine engine) {

        final Object glThread = ReflectionHelpers.getField(Start.wallpaperView(engine), "mGLThread");
        final boolean asked = ReflectionHelpers.getField(glThread, "mRequestRender");
        ReflectionHelpers.setField(glThread, "mRequestRender", false);
        return asked;
    }

    private static void touch(final GlWallpaperEngine engine, final int action, final float x) {

        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    @Test
    public void theEngineDrawsTheStoredThemeOnItsSurfaceAskingForFramesOnlyWhileVisible() {

        settings.setSetting("theme_index", 1);
        final GlWallpaperEngine engine = Start.createWallpaperEngine();
        assertTrue(Start.wallpaperRenderer(engine) instanceof ChristmasRenderer2);

        // Paused, Robolectric's choreographer delivers one display frame each time the clock moves.
        ShadowChoreographer.setPaused(true);
        final ShadowLooper looper = shadowOf(Looper.getMainLooper());
        engine.onVisibilityChanged(true);
        // Clears any request made on becoming visible, so the loop counts only requests from
        // display frames.
        frameAsked(engine);
        for (int frame = 0; frame < 3; frame++) {
            // Each 20 ms step delivers one frame, and each frame must ask for a render.
            looper.idleFor(Duration.ofMillis(20));
            assertTrue(frameAsked(engine));
        }
        engine.onVisibilityChanged(false);
        // Clears a request left from before hiding; two more frames' worth of clock then bring
        // none, so hiding removed the frame callback.
        frameAsked(engine);
        looper.idleFor(Duration.ofMillis(20));
        looper.idleFor(Duration.ofMillis(20));
        assertFalse(frameAsked(engine));

        // Surface loss and destruction are replayed in the platform's order to end the engine.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
    }

    @Test
    public void aSurfaceCreatedAgainWhileShownGetsANewGlViewAskedForFramesAndEndsTheOldOne() {

        final GlWallpaperEngine engine = Start.createWallpaperEngine();
        final GLSurfaceView first = Start.wallpaperView(engine);
        ShadowChoreographer.setPaused(true);
        // Sets the field in which the platform's Engine keeps its reported visibility, so the
        // engine counts as shown when its surface comes back.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        // Destroying and then creating the surface while shown is the path under test: a new view
        // must take over and keep asking for frames without another visibility call.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        frameAsked(engine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(frameAsked(engine));

        final List<?> holderCallbacks = ReflectionHelpers.getField(engine.getSurfaceHolder(), "mCallbacks");
        // The holder keeps only the new view as a callback, and the old view's GL thread has
        // exited.
        assertEquals(1, holderCallbacks.size());
        assertNotSame(first, holderCallbacks.get(0));
        assertTrue(ReflectionHelpers.getField(ReflectionHelpers.getField(first, "mGLThread"), "mExited"));
    }

    @Test
    public void withNoThemeSavedTheWallpaperDrawsTheTree() {

        assertTrue(Start.wallpaperRenderer(Start.createWallpaperEngine()) instanceof ChristmasRenderer);
    }

    @Test
    public void aDragPansTheSceneUntilLauncherOffsetsHaveMovedFourTimes() {

        settings.setSetting("theme_index", 1);
        final GlWallpaperEngine engine = Start.createWallpaperEngine();
        final ChristmasRenderer2 renderer = (ChristmasRenderer2) Start.wallpaperRenderer(engine);
        final int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
        // The engine must leave FLAG_NOT_TOUCHABLE clear, or no touch would reach onTouchEvent.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // 720 px of drag is one unit: 72 px to the left pans a tenth to the right.
        touch(engine, MotionEvent.ACTION_DOWN, 400);
        touch(engine, MotionEvent.ACTION_MOVE, 328);
        assertEquals(0.1f, renderer.tilt, 1e-5f);

        for (int page = 1; page <= 4; page++) {
            // Offsets 0.2, 0.4, 0.6 and 0.8 with a step of 0.2 are four moves, and none of them
            // changes the drag's tilt.
            engine.onOffsetsChanged(page * 0.2f, 0, 0.2f, 0, 0, 0);
        }
        assertEquals(0.1f, renderer.tilt, 1e-5f);
        // The fifth move sets the tilt from the offset: an xOffset of 0.9 gives 0.4.
        engine.onOffsetsChanged(0.9f, 0, 0.2f, 0, 0, 0);
        assertEquals(0.4f, renderer.tilt, 1e-5f);

        // From then on the launcher's offsets pan the scene and drags do not.
        touch(engine, MotionEvent.ACTION_DOWN, 400);
        // A 300 px drag after that leaves the tilt at 0.4.
        touch(engine, MotionEvent.ACTION_MOVE, 100);
        assertEquals(0.4f, renderer.tilt, 1e-5f);
    }
}
