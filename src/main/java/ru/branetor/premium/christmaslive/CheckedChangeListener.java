/*
 * Toggling the center-tree checkbox saves every setting and rebuilds the activity's preview
 * through saveSettings.
 */
package ru.branetor.premium.christmaslive;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityChristmasLive activity;

    CheckedChangeListener(final ActivityChristmasLive activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        activity.saveSettings();
    }
}
