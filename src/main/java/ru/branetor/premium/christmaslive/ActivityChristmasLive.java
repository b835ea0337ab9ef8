/*
 * Settings screen with a live preview. Seek bars, a checkbox and a theme spinner edit values held
 * in Settings, and a GL view behind them shows the chosen renderer. Every control's listener calls
 * saveSettings, which writes all controls at once and rebuilds the GL view so that the new
 * renderer reads the new values. The view is added on resume and removed on pause, and horizontal
 * drags pan the preview through the renderer's offset. The set-wallpaper button's result comes
 * back through onActivityResult.
 */
package ru.branetor.premium.christmaslive;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import ru.branetor.gl.GlView;
import ru.branetor.gl.core.RendererGlView;
import ru.branetor.wallpaper.OffsetListener;

public class ActivityChristmasLive extends Activity {

    private float offsetX = 0;
    private RelativeLayout layout;
    private GlView glView;
    private View.OnClickListener clickListener = new SetWallpaperClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkListener = new CheckedChangeListener(this);
    private AdapterView.OnItemSelectedListener spinnerListener = new SpinnerSelectListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekProgressListener(this);
    private SeekBar snowDensitySeek;
    private SeekBar snowSpeedSeek;
    private SeekBar lampsSizeSeek;
    private SeekBar lampsDelaySeek;
    private CheckBox centerTreeCheck;
    private Spinner themeSpinner;
    /**
     * The renderer built by applyTheme, kept as an OffsetListener so that touch drags can pan it.
     */
    private OffsetListener renderer;
    private float touchX;
    private Settings settings;

    private void applyTheme() {

        // Only theme indices 0 and 1 build a view, and onCreate resets any index above 1 to 0
        // before the first resume.
        switch (settings.getSetting("theme_index")) {
            case 0:
                glView = new RendererGlView(this, (GLSurfaceView.Renderer) (renderer = new ChristmasRenderer(this)));
                break;
            case 1:
                glView = new RendererGlView(this, (GLSurfaceView.Renderer) (renderer = new ChristmasRenderer2(this)));
                break;
        }
        // Index 0 puts the GL view first among the layout's children, so it is drawn beneath the
        // controls.
        layout.addView(glView, 0);
        glView.onResume();
    }

    private void removeGlView() {
        glView.onPause();
        layout.removeView(glView);
    }

    final void saveSettings() {

        settings.setSetting("snow_density", snowDensitySeek.getProgress());
        settings.setSetting("snow_speed", snowSpeedSeek.getProgress());
        settings.setSetting("lamps_size", lampsSizeSeek.getProgress());
        settings.setSetting("lamps_delay", lampsDelaySeek.getProgress());
        settings.setSetting("theme_index", themeSpinner.getSelectedItemPosition());
        // The center-tree option is shown only for theme 0.
        centerTreeCheck.setVisibility(themeSpinner.getSelectedItemPosition() == 0 ? View.VISIBLE : View.GONE);
        // Checked stores 1 and unchecked stores 0x10, and readers treat only 1 as checked.
        settings.setSetting("center_tree", centerTreeCheck.isChecked() ? 0x01 : 0x10);

        // Settings are written before the view is rebuilt, because the new renderer reads them
        // when its surface changes.
        removeGlView();
        applyTheme();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than a cancel closes the screen, and the request code is not checked.
        if (resultCode != RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        settings = new Settings(this);

        setContentView(R.layout.activity_shaders);

        layout = findViewById(R.id.layout_container);

        findViewById(R.id.button_set_wallpaper).setOnClickListener(clickListener);

        snowDensitySeek = findViewById(R.id.seek_snow_density);
        snowSpeedSeek = findViewById(R.id.seek_snow_speed);
        lampsSizeSeek = findViewById(R.id.seek_lamps_size);
        lampsDelaySeek = findViewById(R.id.seek_lamps_switch_delay);

        // Each control gets its stored value before its listener is attached, so filling in the
        // form does not trigger saveSettings.
        snowDensitySeek.setProgress(settings.getSetting("snow_density"));
        snowDensitySeek.setOnSeekBarChangeListener(seekListener);

        snowSpeedSeek.setProgress(settings.getSetting("snow_speed"));
        snowSpeedSeek.setOnSeekBarChangeListener(seekListener);

        lampsSizeSeek.setProgress(settings.getSetting("lamps_size"));
        lampsSizeSeek.setOnSeekBarChangeListener(seekListener);

        lampsDelaySeek.setProgress(settings.getSetting("lamps_delay"));
        lampsDelaySeek.setOnSeekBarChangeListener(seekListener);

        centerTreeCheck = findViewById(R.id.check_center_tree);
        centerTreeCheck.setChecked(settings.getSetting("center_tree") == 1);
        centerTreeCheck.setOnCheckedChangeListener(checkListener);
        themeSpinner = findViewById(R.id.spinner_theme);

        int selected = settings.getSetting("theme_index");
        // An index above 1 has no matching theme here, so it is reset to 0 and saved, and the tree
        // option is shown.
        if (selected > 1) {
            selected = 0;
            settings.setSetting("theme_index", selected);
            centerTreeCheck.setVisibility(View.VISIBLE);
        } else {
            centerTreeCheck.setVisibility(selected == 0 ? View.VISIBLE : View.GONE);
        }

        themeSpinner.setSelection(selected);
        themeSpinner.setOnItemSelectedListener(spinnerListener);


    }

    @Override
    protected void onPause() {

        super.onPause();

        removeGlView();
    }

    @Override
    protected void onResume() {

        super.onResume();

        applyTheme();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            final float delta = event.getX() - touchX;
            touchX = event.getX();
            // The drag is measured in layout widths and the offset is clamped to [-0.5, 0.5]. On a
            // 1080 px wide layout, a 270 px drag to the right lowers offsetX by 0.25.
            offsetX -= delta / findViewById(R.id.layout_container).getWidth();
            if (offsetX < -0.5f) {
                offsetX = -0.5f;
            }
            if (offsetX > 0.5f) {
                offsetX = 0.5f;
            }

            renderer.setOffset(offsetX, 0);
        }

        return super.onTouchEvent(event);
    }

}
