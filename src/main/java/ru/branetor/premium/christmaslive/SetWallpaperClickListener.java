/*
 * Handles the set-wallpaper button. It clears the current wallpaper, then asks the system to show
 * this app's LiveWallpaper service for confirmation. If that intent does not resolve, it falls
 * back to two other wallpaper-picker intents and finally to a toast.
 */
package ru.branetor.premium.christmaslive;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class SetWallpaperClickListener implements View.OnClickListener {
    final ActivityChristmasLive activity;

    SetWallpaperClickListener(final ActivityChristmasLive activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        try {
            // A failure to clear is only logged, and the picker is opened either way.
            wallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The component is built from LiveWallpaper's own package and full class name rather
            // than fixed strings.
            String packageName = LiveWallpaper.class.getPackage().getName();
            String className = LiveWallpaper.class.getCanonicalName();

            ComponentName componentName = new ComponentName(packageName, className);

            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);

            // Started for a result so that ActivityChristmasLive.onActivityResult can close the
            // screen once the picker returns anything but a cancel.
            activity.startActivityForResult(intent, 100500);
        } catch (ActivityNotFoundException e) {

            try {

                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

                // Nothing reports back from these fallback screens, so the activity closes once one
                // has started.
                activity.startActivity(intent);
                activity.finish();

            } catch (ActivityNotFoundException e1) {

                try {

                    // A vendor-specific picker action is the last intent tried before the toast.
                    Intent intent = new Intent();
                    intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                    activity.startActivity(intent);
                    activity.finish();

                } catch (ActivityNotFoundException e2) {

                    Toast.makeText(activity.getBaseContext(), R.string.app_name,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
