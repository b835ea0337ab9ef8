/*
 * Reads and writes integer wallpaper settings in a private preferences file; any setting never
 * stored reads as 16.
 */
package ru.branetor.premium.christmaslive;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings
{
    private SharedPreferences preferences;

    public Settings(final Context context)
    {
        preferences = context.getSharedPreferences("chlwp", Context.MODE_PRIVATE);
    }

    public int getSetting(final String name)
    {
        return preferences.getInt(name, 16);
    }

    public void setSetting(final String name, final int value)
    {
        preferences.edit().putInt(name, value).commit();
    }
}
