package unnamed;

import android.content.res.Configuration;

/**
 * Told by the main activity about configuration changes and about its pause and resume.
 */
public interface ConfigurationChangeListener {

    /**
     * This receives the configuration the activity itself receives.
     */
    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onResume();
}
