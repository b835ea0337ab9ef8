/*
 * Saves settings only when the user lets go of a seek bar, so dragging does not rebuild the
 * activity's GL view on every progress step.
 */
package ru.branetor.premium.christmaslive;

import android.widget.SeekBar;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityChristmasLive activity;

    SeekProgressListener(final ActivityChristmasLive activity) {
        this.activity = activity;
    }

    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

    }

    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    public void onStopTrackingTouch(final SeekBar seekBar) {

        activity.saveSettings();
    }
}
