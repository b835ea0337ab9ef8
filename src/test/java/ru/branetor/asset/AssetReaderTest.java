/*
 * Runs AssetReader.readAtlas over the test assets through Robolectric's AssetManager, checking how
 * one parsed line maps to a TextureRegion and that malformed lines throw instead of being skipped.
 */
package ru.branetor.asset;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.branetor.gl.TextureRegion;

@RunWith(RobolectricTestRunner.class)
public class AssetReaderTest {

    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @Test
    public void eachAtlasLineNamesARegionBuiltFromItsEightFloats() {

        final TextureRegion sparkle = AssetReader.readAtlas("atlas.csv", assets).get("sparkle");
        assertEquals(64f, sparkle.getWidth(), 0f);
        assertEquals(64f, sparkle.getHeight(), 0f);
        assertEquals(0f, sparkle.u1, 0f);
        // The sparkle's texture coordinates span u 0 to 0.0625 and v 0.9375 to 1, a sixteenth of
        // the atlas each way.
        assertEquals(0.9375f, sparkle.v1, 0f);
        assertEquals(0.0625f, sparkle.u2, 0f);
        assertEquals(1f, sparkle.v2, 0f);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aShortAtlasLineThrows() {

        AssetReader.readAtlas("short_atlas.csv", assets);
    }

    @Test(expected = NumberFormatException.class)
    public void aBadNumberInAnAtlasLineThrows() {

        AssetReader.readAtlas("bad_atlas.csv", assets);
    }
}
