/*
 * Drives the settings screen as a user would under Robolectric: each test stores settings first,
 * launches the launcher activity through Start, then acts on widgets, touches or results. It reads
 * back both the stored settings and the GL preview's renderer, whose class tells which theme is
 * shown and whose identity tells whether it was rebuilt.
 */
package ru.branetor.premium.christmaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityChristmasLiveTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Settings settings = new Settings(context);
    private Activity activity;

    private void launch() throws Exception {

        activity = Start.launchSettingsScreen();
        // Idling the main looper runs work the activity posted during setup before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(final int id) {

        // The caller's type parameter decides the cast, so a wrong widget type fails at the
        // assignment.
        return activity.findViewById(id);
    }

    private GLSurfaceView.Renderer preview() {

        // The preview must be the container's first child; reading mRenderer returns the instance
        // itself, so comparing identities shows a rebuild.
        final View glView = ((ViewGroup) view(R.id.layout_container)).getChildAt(0);
        return ReflectionHelpers.getField(glView, "mRenderer");
    }

    private void drag(final float fromX, final float toX) {

        // Each call makes a new gesture: a down at fromX, then one move to toX, both at y 100.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 100, 0));
    }

    @Test
    public void opensWithTheSavedSettingsAndTheSavedThemesPreview() throws Exception {

        settings.setSetting("snow_density", 3);
        settings.setSetting("snow_speed", 5);
        settings.setSetting("lamps_size", 7);
        settings.setSetting("lamps_delay", 9);
        settings.setSetting("center_tree", 0x01);
        settings.setSetting("theme_index", 1);
        launch();

        assertEquals(3, ((SeekBar) view(R.id.seek_snow_density)).getProgress());
        assertEquals(5, ((SeekBar) view(R.id.seek_snow_speed)).getProgress());
        assertEquals(7, ((SeekBar) view(R.id.seek_lamps_size)).getProgress());
        assertEquals(9, ((SeekBar) view(R.id.seek_lamps_switch_delay)).getProgress());
        assertTrue(((CheckBox) view(R.id.check_center_tree)).isChecked());
        // With theme 1 the tree box is hidden while it still shows the stored flag as checked.
        assertEquals(View.GONE, view(R.id.check_center_tree).getVisibility());
        assertEquals(1, ((Spinner) view(R.id.spinner_theme)).getSelectedItemPosition());
        assertTrue(preview() instanceof ChristmasRenderer2);
    }

    @Test
    public void aStoredThemeAboveOneIsResetToTheTree() throws Exception {

        settings.setSetting("theme_index", 5);
        launch();

        // An out-of-range theme is written back as 0 on launch, not only shown as 0.
        assertEquals(0, settings.getSetting("theme_index"));
        assertEquals(0, ((Spinner) view(R.id.spinner_theme)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, view(R.id.check_center_tree).getVisibility());
        assertTrue(preview() instanceof ChristmasRenderer);
    }

    @Test
    public void aReleasedSeekBarSavesAndRebuildsThePreview() throws Exception {

        launch();
        final GLSurfaceView.Renderer before = preview();
        final SeekBar seek = view(R.id.seek_lamps_size);
        // setProgress alone saves nothing here; the save and the rebuild happen once the
        // listener's stop-tracking callback runs, as on a finger lift.
        seek.setProgress(25);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);

        assertEquals(25, settings.getSetting("lamps_size"));
        assertNotSame(before, preview());
    }

    @Test
    public void choosingTheWindowThemeSavesItSwapsThePreviewAndHidesTheTreeBox() throws Exception {

        settings.setSetting("theme_index", 0);
        launch();
        assertEquals(View.VISIBLE, view(R.id.check_center_tree).getVisibility());
        ((Spinner) view(R.id.spinner_theme)).setSelection(1);
        // Idling lets the selection listener run before the saved value and the preview are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, settings.getSetting("theme_index"));
        assertEquals(View.GONE, view(R.id.check_center_tree).getVisibility());
        assertTrue(preview() instanceof ChristmasRenderer2);
    }

    @Test
    public void theCentreTreeBoxSavesItsFlagAndTheTreeThenIgnoresDrags() throws Exception {

        settings.setSetting("theme_index", 0);
        settings.setSetting("center_tree", 0x10);
        launch();
        ((CheckBox) view(R.id.check_center_tree)).setChecked(true);
        // Checking stores 0x01 over the 0x10 saved before launch; unchecking stores 0x10 again.
        assertEquals(0x01, settings.getSetting("center_tree"));

        final ChristmasRenderer renderer = (ChristmasRenderer) preview();
        // The no-op GL from Start takes the renderer through its surface setup at 720 x 1280
        // before the drag.
        renderer.onSurfaceCreated(Start.GL, null);
        renderer.onSurfaceChanged(Start.GL, 720, 1280);
        drag(200, 100);
        // With the tree centred, a 100 px drag leaves the tilt at 0.
        assertEquals(0f, renderer.tilt, 0f);

        ((CheckBox) view(R.id.check_center_tree)).setChecked(false);
        assertEquals(0x10, settings.getSetting("center_tree"));
    }

    @Test
    public void aDragPansThePreviewWithinHalfAUnit() throws Exception {

        settings.setSetting("theme_index", 1);
        launch();
        final ChristmasRenderer2 renderer = (ChristmasRenderer2) preview();
        // Robolectric lays the screen out, so the container has a real width to scale the drags
        // by.
        final float width = view(R.id.layout_container).getWidth();

        drag(200, 200 - 0.1f * width);
        // A leftward drag of a tenth of the width gives a tilt of 0.1; longer drags stop at 0.5
        // leftward and at -0.5 rightward.
        assertEquals(0.1f, renderer.tilt, 1e-5f);
        drag(200, 200 - width);
        assertEquals(0.5f, renderer.tilt, 0f);
        drag(0, 2 * width);
        assertEquals(-0.5f, renderer.tilt, 0f);
    }

    @Test
    public void setWallpaperOpensTheLivePreviewAndOnlyACancelKeepsTheScreen() throws Exception {

        launch();
        view(R.id.button_set_wallpaper).performClick();
        // The click must start an activity for result, because only the returned result code
        // decides whether the screen closes.
        final Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(context, LiveWallpaper.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheLivePreviewItFallsBackToTheChooserThenToAToast() throws Exception {

        // With activity checks on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, so both the live preview and the chooser fail at first and the
        // screen falls back to a toast of the app name.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch();
        view(R.id.button_set_wallpaper).performClick();
        assertEquals(context.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

        // A resolve entry for the chooser action makes that intent resolvable, while the preview
        // action still is not.
        final ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
        // A fresh screen is launched so that the click runs against the now-resolvable chooser.
        launch();
        view(R.id.button_set_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Once the chooser starts, the screen finishes at once, unlike the live preview, which
        // waits for RESULT_OK.
        assertTrue(activity.isFinishing());
    }
}
