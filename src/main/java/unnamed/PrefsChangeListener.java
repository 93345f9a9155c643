package unnamed;

import android.content.SharedPreferences;

import com.pellevel.golf.util.SettingsActivity;

/**
 * Marks the settings as changed, so closing the settings screen sends them to the watch and the
 * server.
 */
public class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsActivity.PrefsFragment fragment;
    public PrefsChangeListener(SettingsActivity.PrefsFragment prefsFragment) {
        this.fragment = prefsFragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SettingsActivity.isPreferenceChanged = true;
    }
}
