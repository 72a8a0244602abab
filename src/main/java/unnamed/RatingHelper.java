/*
 * Counts each call as a launch in the default shared preferences and shows a rating dialog once
 * the count reaches LAUNCHES_UNTIL_PROMPT. "Rate now" and "never" both set RatingDontShowAgain,
 * which stops all further counting and prompting. "Later" resets the count to zero. A dialog
 * dismissed without a button leaves the count at ten or above, so it shows again on the next call.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import it.lannorio.newsengine.R;

/**
 * Asks for a store rating once the app has been launched often enough: rate now (the store page),
 * later (counting starts again) or never.
 */
public class RatingHelper {

    public static final int LAUNCHES_UNTIL_PROMPT = 10;

    public static void showRatingPrompt(final Activity activity, String appName) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Once the flag is set, the method returns before counting, so the stored count stops
        // changing.
        if (sharedPrefs.getBoolean("RatingDontShowAgain", false)) {
            return;
        }
        // Example: after nine earlier calls the stored value is 9; this call makes 10. Since 10 <
        // 10 is false, the dialog shows.
        int launchCount = sharedPrefs.getInt("RatingLaunchCount", 0) + 1;
        // The count is stored before the threshold check, so calls that return early still count.
        sharedPrefs.edit().putInt("RatingLaunchCount", launchCount).apply();
        if (launchCount < LAUNCHES_UNTIL_PROMPT) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(activity.getString(R.string.rate_message, appName))
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharedPrefs.edit().putBoolean("RatingDontShowAgain", true).apply();
                        // The market: scheme opens the device's store app.
                        // ActivityNotFoundException means no app handles it, and the configured
                        // web link is opened instead.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(activity.getString(R.string.config_app_market_link))));
                        }
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting again from zero means ten more calls pass before the next
                        // prompt.
                        sharedPrefs.edit().putInt("RatingLaunchCount", 0).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharedPrefs.edit().putBoolean("RatingDontShowAgain", true).apply();
                    }
                })
                .show();
    }
}
