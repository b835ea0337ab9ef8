/*
 * Loads files from the Android asset manager as text, lines, bitmaps or a name-to-TextureRegion
 * atlas. Each reader opens the asset, hands the stream to StreamUtils or BitmapFactory, and closes
 * it in a finally block. An IOException becomes an unchecked RuntimeException, so a missing asset
 * fails the caller at once. readAtlas builds on readLines and turns each line into one map entry.
 */
package ru.branetor.asset;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.branetor.gl.TextureRegion;

public class AssetReader {

    public static String readText(final String assetName, final AssetManager assets) {

        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetName);
            return StreamUtils.readString(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            StreamUtils.close(inputStream);
        }
    }

    public static List<String> readLines(final String assetName, final AssetManager assets) {

        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetName);
            return StreamUtils.readLines(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            StreamUtils.close(inputStream);
        }
    }

    public static Bitmap readBitmap(final String assetName, final AssetManager assets) {

        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assets.open(assetName);
            // BitmapFactory.decodeStream returns null when the data can't be decoded, and that
            // null is returned without an exception.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            StreamUtils.close(inputStream);
        }
        return bitmap;
    }

    public static Map<String, TextureRegion> readAtlas(final String assetName, final AssetManager assets) {

        final Map<String, TextureRegion> result = new HashMap<String, TextureRegion>();

        // Each line must hold a name and eight numbers separated by semicolons, passed in order to
        // the TextureRegion constructor. An empty or short line throws
        // ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and a
        // repeated name keeps the last line.
        for (final String line : readLines(assetName, assets)) {
            final String tokens[] = line.split(";");
            result.put(
                    tokens[0],
                    new TextureRegion(
                            Float.parseFloat(tokens[1]),
                            Float.parseFloat(tokens[2]),
                            Float.parseFloat(tokens[3]),
                            Float.parseFloat(tokens[4]),
                            Float.parseFloat(tokens[5]),
                            Float.parseFloat(tokens[6]),
                            Float.parseFloat(tokens[7]),
                            Float.parseFloat(tokens[8])
                    )
            );
        }
        return result;
    }
}
