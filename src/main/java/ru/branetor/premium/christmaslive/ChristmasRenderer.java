/*
 * Draws the background quad, additive lamp sparkles and snow points with two shader programs over
 * one texture atlas, and pans the scene from an offset. onSurfaceCreated loads the atlas regions,
 * texture and programs. onSurfaceChanged fits a view rectangle to the background and rebuilds the
 * quad, lamps and snow from the current Settings. onDrawFrame eases the scroll and draws the three
 * layers, while setOffset, fed by the engine or the activity, sets the tilt that the scroll
 * follows.
 */
package ru.branetor.premium.christmaslive;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ru.branetor.asset.AssetReader;
import ru.branetor.effects.snow.SnowSystem;
import ru.branetor.gl.Sprite;
import ru.branetor.gl.TextureRegion;
import ru.branetor.graphics.gl.ShaderProgram;
import ru.branetor.graphics.gl.Texture;
import ru.branetor.wallpaper.OffsetListener;

public class ChristmasRenderer implements GLSurfaceView.Renderer, OffsetListener {

    private Sprite backgroundSprite;
    private Sprite sparkleSprite;
    private Sprite starSprite;
    private Texture atlas;

    private TexturedTriangleProgram triangleProgram;
    private TexturedPointProgram pointProgram;

    private QuadVertices treeQuad;

    private SparkleSystem lampBatch;

    private SnowSystem snow;

    private float viewWidth;
    private float viewHeight;
    private float scale;

    private float scroll = 0.5f;
    private float parallaxFactor = 0.0f;
    private boolean centerTree = false;
    private AssetManager assets;
    private Settings settings;
    private float snowWidth;
    private float snowHeight;
    private float snowOffsetX;
    private float snowOffsetY;
    public float tilt = 0.5f;


    public ChristmasRenderer(final Context context) {

        assets = context.getAssets();
        settings = new Settings(context);
    }

    @Override
    public void setOffset(final float xOffset, final float yOffset)
    {
        // With the centered-tree option on, offsets are ignored and the scene stays at tilt 0.
        tilt = centerTree ? 0f : xOffset;
    }

    public void onDrawFrame(final GL10 gl) {

        glClear(GL_COLOR_BUFFER_BIT);

        // Scroll moves a tenth of the way to its target each frame, where target = (parallaxFactor
        // + 0.2 * tilt) * (background width - view width). With a 448 unit overhang in portrait,
        // tilt 0 gives 112 and tilt 0.5 gives 156.8; in landscape the overhang is 0, so the target
        // is 0.
        scroll += ((parallaxFactor + 0.2f * tilt) * (backgroundSprite.getRegion().getWidth() - viewWidth) - scroll) * 0.1;

        triangleProgram.use();
        triangleProgram.setUniforms(viewWidth, viewHeight, -scroll, 0.0f);
        triangleProgram.setAttributes(treeQuad.getVertices());

        glDisable(GL_BLEND);
        glDrawArrays(GL_TRIANGLE_FAN, 0, 4);

        pointProgram.use();
        glEnable(GL_BLEND);
        // GL_ONE, GL_ONE adds the sparkle and snow colors onto the background.
        glBlendFunc(GL_ONE, GL_ONE);

        pointProgram.setUniforms(viewWidth, viewHeight, -scroll, 0.0f, sparkleSprite.getRegion());
        pointProgram.setAttributes(lampBatch.getBuffer());
        glDrawArrays(GL_POINTS, 0, lampBatch.update());

        if (snow.flakes.length > 0){
            pointProgram.setUniforms(snowWidth, snowHeight, snowOffsetX, snowOffsetY, starSprite.getRegion());
            pointProgram.setAttributes(snow.getVertexBuffer());

            // The buffer just passed to setAttributes is refilled here, and fillBuffer's flake
            // count sets how many points are drawn.
            snow.update();
            glDrawArrays(GL_POINTS, 0, snow.fillBuffer());
        }

    }

    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {

        float epsilon;

        glViewport(0, 0, width, height);

        // The shorter screen side decides the fit. In portrait the view takes the background's
        // height, so a 1024 high background on a 1080 x 1920 screen gives viewWidth 576, scale
        // 1.875 and epsilon 10.24.
        if (width < height) {
            viewHeight = backgroundSprite.getRegion().getHeight();
            viewWidth = viewHeight / height * width;
            scale = height / viewHeight;
            epsilon = viewHeight / 100f;
            parallaxFactor = 0.25f;
        } else {
            viewWidth = backgroundSprite.getRegion().getWidth();
            viewHeight = viewWidth / width * height;
            scale = width / viewWidth;
            epsilon = viewWidth / 100f;
            parallaxFactor = 0.0f;
        }

        glDisable(GL_DEPTH_TEST);

        glEnable(GL_TEXTURE_2D);
        glActiveTexture(GL_TEXTURE0);

        atlas.bind();

        Texture.setFilter(GL_LINEAR, GL_LINEAR);
        Texture.setWrap(GL_CLAMP_TO_EDGE, GL_CLAMP_TO_EDGE);
        // Settings are read here, so changed values apply only after the surface changes.
        centerTree = settings.getSetting("theme_index") == 0 && settings.getSetting("center_tree") == 1;

        treeQuad = new QuadVertices(viewWidth, viewHeight, backgroundSprite.getRegion());
        // Lamp size is scale * 0.03 * lamps_size, and the delay argument is 2500 + 156.25 *
        // lamps_delay; for example, lamps_delay 16 gives 5000.
        lampBatch = new SparkleSystem(AssetReader.readLines("lamps.csv", assets), 0.5f * viewWidth - 0.5f * backgroundSprite.getRegion().getWidth(), 0.5f * viewHeight - 0.5f * backgroundSprite.getRegion().getHeight(), scale * (0.6f * (0.05f * settings.getSetting("lamps_size"))), (int) (2500 + settings.getSetting("lamps_delay") * 156.25f));
        // Flake count is 32 per density step, and speedMul is 0.25 + 0.0625 * snow_speed; for
        // example, snow_speed 12 gives 1.0.
        snow = new SnowSystem(viewWidth, viewHeight, 32 * settings.getSetting("snow_density"), scale, 0.25f + (0.25f * 0.25f) * settings.getSetting("snow_speed"));

        snowWidth = viewWidth - epsilon * 2;
        snowHeight = viewHeight - epsilon * 2;
        snowOffsetX = -1f * epsilon;
        snowOffsetY = -1f * epsilon;
    }

    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {

        final Map<String, TextureRegion> regions = AssetReader.readAtlas("atlas.csv", assets);
        backgroundSprite = new Sprite(regions.get("background"));
        sparkleSprite = new Sprite(regions.get("sparkle"));
        starSprite = new Sprite(regions.get("star"));

        atlas = new Texture("atlas.pkm", assets);
        pointProgram = new TexturedPointProgram(assets);
        triangleProgram = new TexturedTriangleProgram(assets);

        ShaderProgram.finishSetup();

        glClearColor(0, 0, 0, 0);
    }
}
