/*
 * Draws a live-wallpaper scene with OpenGL ES 2.0: an opaque background, blinking lamp points and
 * snow points blended additively, and a window image over them. onSurfaceCreated packs four images
 * into one atlas texture and builds both shader programs. onSurfaceChanged then derives a virtual
 * screen size from the background height and rebuilds the quads and both particle systems.
 * onDrawFrame relies on both having run first. setOffset stores the wallpaper's horizontal offset,
 * which each frame turns into an eased scroll position.
 */
package ru.branetor.premium.christmaslive;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ru.branetor.asset.AssetReader;
import ru.branetor.effects.snow.SnowSystem;
import ru.branetor.graphics.AtlasPacker;
import ru.branetor.gl.Sprite;
import ru.branetor.graphics.gl.ShaderProgram;
import ru.branetor.graphics.gl.Texture;
import ru.branetor.wallpaper.OffsetListener;

public class ChristmasRenderer2 implements GLSurfaceView.Renderer, OffsetListener
{
    private Sprite background;
    private Sprite window;

    private Sprite sparkleSprite;
    private Sprite starSprite;

    private Texture atlas;

    private AssetManager assets;

    private TexturedPointProgram pointProgram;
    private TexturedTriangleProgram triangleProgram;

    private QuadVertices backgroundQuad;
    private QuadVertices windowQuad;

    private SparkleSystem lamps;

    private SnowSystem snow;

    /**
     * Current horizontal scroll in virtual units, eased toward the target derived from tilt.
     */
    private float scrollOffset;
    public float tilt = 0;

    private float screenWidth;
    private float screenHeight;

    private Settings settings;

    /**
     * Device pixels per virtual unit, used to size lamp and snow points.
     */
    private float scale;

    public ChristmasRenderer2(final Context context)
    {
        assets = context.getAssets();

        settings = new Settings(context);
    }

    @Override
    public void setOffset(final float xOffset, final float yOffset)
    {
        tilt = xOffset;
    }

    @Override
    public void onDrawFrame(final GL10 gl10)
    {
        glClear(GL_COLOR_BUFFER_BIT);
        // Moves a tenth of the remaining distance toward the target each frame; with a target of
        // 100 from 0 it goes 10, 19, 27.1, so scrolling settles smoothly.
        scrollOffset += (tilt * (background.getRegion().getWidth() - screenWidth) - scrollOffset) * 0.1;

        // background
        triangleProgram.use();
        // The background and lamps get a fifth of the window's offset, so they move less than the
        // window while scrolling.
        triangleProgram.setUniforms(screenWidth, screenHeight, -scrollOffset * 0.2f, 0);
        triangleProgram.setAttributes(backgroundQuad.getVertices());

        // The background is opaque, so blending stays off for it.
        glDisable(GL_BLEND);
        glDrawArrays(GL_TRIANGLE_FAN, 0, 4);

        // lamps, then snow, with additive blending
        pointProgram.use();
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE);

        pointProgram.setUniforms(screenWidth, screenHeight, -scrollOffset * 0.2f, 0, sparkleSprite.getRegion());
        pointProgram.setAttributes(lamps.getBuffer());
        // update refills the lamp buffer passed just above and returns how many visible points it
        // wrote.
        glDrawArrays(GL_POINTS, 0, lamps.update());

        // Snow uses its own size and offset from onSurfaceChanged in place of the screen's, so it
        // does not follow scrollOffset.
        pointProgram.setUniforms(snowWidth, snowHeight, snowOffsetX, snowOffsetY, starSprite.getRegion());
        pointProgram.setAttributes(snow.getVertexBuffer());

        snow.update();
        glDrawArrays(GL_POINTS, 0, snow.fillBuffer());

        // window
        triangleProgram.use();
        triangleProgram.setUniforms(screenWidth, screenHeight, -scrollOffset, 0);
        triangleProgram.setAttributes(windowQuad.getVertices());
        glEnable(GL_BLEND);
        // The window is drawn last with ordinary alpha blending, so its transparent parts show the
        // scene behind.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        glDrawArrays(GL_TRIANGLE_FAN, 0, 4);
    }

    private float snowWidth;
    private float snowHeight;
    private float snowOffsetX;
    private float snowOffsetY;

    @Override
    public void onSurfaceChanged(final GL10 gl10, final int width, final int height)
    {
        glViewport(0, 0, width, height);

        final float epsilon;

        // Virtual height always equals the background height; e.g. 1024 tall on 720x1280 gives
        // width 576 and scale 1.25. Both branches give the same scale; epsilon is 1% of the longer
        // virtual side.
        if (width < height)
        {
            screenHeight = background.getRegion().getHeight();
            screenWidth = screenHeight / height * width;

            scale = height / screenHeight;

            epsilon = screenHeight / 100;
        }
        else
        {
            screenHeight = background.getRegion().getHeight();
            screenWidth = screenHeight / height * width;

            scale = width / screenWidth;

            epsilon = screenWidth / 100;
        }

        // The atlas is bound to texture unit 0, the unit the point program's sampler is set to;
        // filter and wrap are set while it is bound.
        glDisable(GL_DEPTH_TEST);
        glEnable(GL_TEXTURE_2D);
        glActiveTexture(GL_TEXTURE0);
        atlas.bind();
        Texture.setFilter(GL_LINEAR, GL_LINEAR);
        Texture.setWrap(GL_CLAMP_TO_EDGE, GL_CLAMP_TO_EDGE);

        // Quads are rebuilt on every size change because their vertices depend on the virtual
        // size.
        backgroundQuad = new QuadVertices(screenWidth, screenHeight, background.getRegion());
        windowQuad = new QuadVertices(screenWidth, screenHeight, window.getRegion());

        // Lamp coordinates in the CSV are moved so the background region is centred on the virtual
        // screen. With the default setting of 16, lamp size is 0.4 × scale and the delay bound is
        // 50 + 1600 = 1650 ms.
        lamps = new SparkleSystem(AssetReader.readLines("window_lamps.csv", assets),
                screenWidth * 0.5f - background.getRegion().getWidth() * 0.5f,
                screenHeight * 0.5f - background.getRegion().getHeight() * 0.5f,
                scale * (settings.getSetting("lamps_size") * 0.025f),
                (int) (50.0f + settings.getSetting("lamps_delay") * 100.0f));

        // With defaults of 16 this passes a density of 512 and a speed of 0.25 + 1.0 = 1.25.
        snow = new SnowSystem(screenWidth, screenHeight, settings.getSetting("snow_density") * 32, scale * 0.5f, 0.25f + 0.0625f * settings.getSetting("snow_speed"));

        // On a 576×1024 virtual screen epsilon is 10.24, so snow gets 555.52×1003.52 and an offset
        // of −10.24 on each axis.
        snowWidth = screenWidth - 2.0f * epsilon;
        snowHeight = screenHeight - 2.0f * epsilon;
        snowOffsetX = -1.0f * epsilon;
        snowOffsetY = -1.0f * epsilon;

        // Jumps straight to the target so a resize does not start an ease from a stale position.
        scrollOffset = tilt * (background.getRegion().getWidth() - screenWidth);
    }

    @Override
    public void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig)
    {
        // All four images share one 1024×2048 atlas; background must exist before onSurfaceChanged
        // reads its region.
        final AtlasPacker atlasPacker = new AtlasPacker(1024, 2048);

        background = new Sprite(atlasPacker.add(AssetReader.readBitmap("window_background.jpg", assets), true));
        window = new Sprite(atlasPacker.add(AssetReader.readBitmap("window_window.png", assets), true));
        sparkleSprite = new Sprite(atlasPacker.add(AssetReader.readBitmap("sparkle.png", assets), true));
        starSprite = new Sprite(atlasPacker.add(AssetReader.readBitmap("star.png", assets), true));

        atlas = new Texture(atlasPacker.getBitmap());
        atlasPacker.getBitmap().recycle();

        pointProgram = new TexturedPointProgram(assets);
        triangleProgram = new TexturedTriangleProgram(assets);

        ShaderProgram.finishSetup();

        // Clears to transparent black.
        gl10.glClearColor(0, 0, 0, 0);
    }
}
