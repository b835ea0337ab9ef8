/*
 * Picking a theme in the spinner saves every setting and rebuilds the preview with that theme's
 * renderer; when nothing is selected, nothing changes.
 */
package ru.branetor.premium.christmaslive;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final ActivityChristmasLive activity;

    SpinnerSelectListener(final ActivityChristmasLive activity) {
        this.activity = activity;
    }

    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.saveSettings();
    }

    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
