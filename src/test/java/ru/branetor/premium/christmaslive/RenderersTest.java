/*
 * Builds each theme's renderer directly and takes it through one surface creation, a 720 x 1280
 * surface change and one frame with the no-op GL from Start. It then reads private fields by name
 * to check sizes, counts and the scroll, with the settings stored before the renderer is built.
 */
package ru.branetor.premium.christmaslive;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.branetor.asset.AssetReader;
import ru.branetor.effects.snow.SnowSystem;
import ru.branetor.gl.Sprite;
import ru.branetor.gl.TextureRegion;

/**
 * Each renderer built as the app builds it and run through the GL thread's calls over the shipped
 * assets and the stored settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Settings settings = new Settings(context);

    private static TextureRegion region(final Object renderer, final String sprite) {

        // The field names must match the renderer's own; a renamed field fails here with a
        // reflection error.
        return ((Sprite) ReflectionHelpers.getField(renderer, sprite)).getRegion();
    }

    private int lampCount(final Object renderer, final String lamps) {

        // Lamps are counted by the length of the batch's sparkles array.
        return ((Object[]) ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, lamps), "sparkles")).length;
    }

    @Test
    public void theTreeThemeDrawsTheAtlasLampsAndSnowWithAnEasedScroll() {

        settings.setSetting("snow_density", 3);
        final ChristmasRenderer renderer = new ChristmasRenderer(context);
        renderer.onSurfaceCreated(Start.GL, null);
        renderer.onSurfaceChanged(Start.GL, 720, 1280);
        renderer.onDrawFrame(Start.GL);

        assertEquals(1024f, region(renderer, "backgroundSprite").getWidth(), 0f);
        assertEquals(960f, region(renderer, "backgroundSprite").getHeight(), 0f);
        assertEquals(64f, region(renderer, "starSprite").getWidth(), 0f);
        // Snow density 3 gives 96 flakes here; density 2 gives 64 in the window test.
        assertEquals(96, ((SnowSystem) ReflectionHelpers.getField(renderer, "snow")).flakes.length);
        // One lamp for each line of lamps.csv.
        assertEquals(AssetReader.readLines("lamps.csv", context.getAssets()).size(), lampCount(renderer, "lampBatch"));
        // Portrait: the view is 960 high and 540 wide; the scroll starts at 0.5 and eases a tenth of
        // the way to (0.25 + 0.2 * tilt) times the 484 units of background beyond the view.
        final float target = (0.25f + 0.2f * renderer.tilt) * (1024 - 540);
        assertEquals(0.5f + (target - 0.5f) * 0.1f, (float) ReflectionHelpers.getField(renderer, "scroll"), 1e-3f);
    }

    @Test
    public void theWindowThemePacksItsImagesIntoOneAtlasAndScrollsWithTheTilt() {

        settings.setSetting("snow_density", 2);
        final ChristmasRenderer2 renderer = new ChristmasRenderer2(context);
        renderer.onSurfaceCreated(Start.GL, null);
        renderer.setOffset(0.5f, 0f);
        renderer.onSurfaceChanged(Start.GL, 720, 1280);
        renderer.onDrawFrame(Start.GL);

        final TextureRegion window = region(renderer, "window");
        assertEquals(1024f, window.getWidth(), 0f);
        // The window is 1024 wide and spans v 960/2048 to 1920/2048, a 960 px band in a 2048 px
        // high atlas; the star begins at u 64/1024 in the row below it.
        assertEquals(960f / 2048, window.v1, 1e-6f);
        assertEquals(1920f / 2048, window.v2, 1e-6f);
        final TextureRegion star = region(renderer, "starSprite");
        assertEquals(64f / 1024, star.u1, 1e-6f);
        assertEquals(1920f / 2048, star.v1, 1e-6f);
        assertEquals(64, ((SnowSystem) ReflectionHelpers.getField(renderer, "snow")).flakes.length);
        assertEquals(AssetReader.readLines("window_lamps.csv", context.getAssets()).size(), lampCount(renderer, "lamps"));
        // 0.5 of the 484 units of window beyond the 540 wide view gives a scrollOffset of 242.
        assertEquals(0.5f * (1024 - 540), (float) ReflectionHelpers.getField(renderer, "scrollOffset"), 1e-3f);
    }
}
