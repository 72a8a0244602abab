/*
 * Checks a remote version number at most once every 48 hours. If that number is higher than the
 * installed versionCode, it shows a dialog that offers to open the app's store page.
 * checkForUpdate decides whether to start a FetchVersionThread. That thread downloads the number
 * in the background and posts showDialogTask to the Handler created on the thread that built this
 * object. The last check time lives in lastUpdateTime and in the activity's private preferences;
 * it is written when a check starts and again when the fetch succeeds. The constructor also gives
 * each install a lasting random AdStrategyPercentage from 0 to 99.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;

import java.util.Random;

public class UpdateChecker {

    public LannorioRssReaderActivity activity;

    /**
     * clearHandler sets this to null, which stops the fetch thread from posting the dialog;
     * ensureHandler creates a new one on the thread that calls it.
     */
    public Handler handler;
    public Thread updateThread;
    public int adPercentage;

    public long lastUpdateTime;

    public UpdateChecker(LannorioRssReaderActivity activity) {
        this.activity = activity;
        this.handler = new Handler();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // -1 marks an unset value, since a stored percentage is always between 0 and 99.
        adPercentage = settings.getInt("AdStrategyPercentage", -1);

        if(adPercentage < 0) {
            adPercentage = new Random().nextInt(100);

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("AdStrategyPercentage", adPercentage);
            // commit writes synchronously, so the value is stored before the constructor returns.
            editor.commit();
        }
    }

    public void clearHandler() {
        this.handler = null;
    }

    public void ensureHandler() {
        if(this.handler == null)
            this.handler = new Handler();
    }

    /**
     * The fetch thread posts this task to handler, so the dialog is built on the handler's thread
     * and not on the background one.
     */
    public Runnable showDialogTask = new Runnable() {



        @Override
        public void run() {

            new AlertDialog.Builder(activity)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(activity.getString(R.string.UpdateCheckTitle))
                    .setMessage(activity.getString(R.string.UpdateCheckText, activity.getString(R.string.app_name)))
                    .setPositiveButton(activity.getString(R.string.UpdateCheckYes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Opens this package's store listing through a market: URI.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                            activity.startActivity(i);
                        }

                    })
                    .setNegativeButton(activity.getString(R.string.UpdateCheckNo), new DialogInterface.OnClickListener() {
                        // The empty listener leaves the button with no action of its own besides
                        // closing the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();

        }
    };

    public class FetchVersionThread extends Thread {
        @Override
        public void run() {
            try
            {
                AppLogger.log("UPDATE", "LAUNCH UPDATE fetching version");

                // The response must parse as a plain integer; otherwise the exception is caught
                // below and this thread saves no new timestamp.
                int latestVersion = Integer.valueOf(AppUtils.downloadString(activity.getApplicationContext(),
                        "http://news-cdn.example/appver" +
                                "?appname=" + activity.getPackageName() +
                                "&api=" + String.valueOf(Build.VERSION.SDK_INT)));

                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                int installedVersion = packageInfo.versionCode;

                // handler is read again at this point, so a handler cleared in the meantime
                // suppresses the dialog; e.g. latest 42 against installed 41 posts it, while equal
                // versions do not.
                if(latestVersion > installedVersion && handler != null) {
                    handler.post(showDialogTask);
                }

                // Records when the fetch finished, replacing the time checkForUpdate stored at
                // launch.
                lastUpdateTime = System.currentTimeMillis();
                SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("lastUpdateTime", lastUpdateTime);
                editor.commit();
            }

            catch(Exception e) {
                // Any failure in the download, the parsing or the package lookup ends the thread
                // with no dialog and no log.
                ;
            }
        }
    }

    public void checkForUpdate() {
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        // Read once from the activity's preferences, where it is saved; after that the in-memory
        // value is used.
        if(lastUpdateTime == 0)
            lastUpdateTime = settings.getLong("lastUpdateTime", 0);

        // check at most once every 48 hours, and only when no check is running
        if(lastUpdateTime + (48 * 3600 * 1000) < System.currentTimeMillis() && (updateThread == null || updateThread.isAlive() == false)) {
            // 48 * 3600 * 1000 is 172,800,000 ms, which fits in an int, so the product does not
            // overflow before it is added to the long.
            AppLogger.log("UPDATE", "LAUNCH UPDATE");

            // The time is saved before the thread starts, so even a failed fetch waits another 48
            // hours before the next try.
            lastUpdateTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("lastUpdateTime", lastUpdateTime);
            editor.commit();

            // updateThread is kept so that the next call can tell whether a fetch is still
            // running.
            updateThread = new FetchVersionThread();
            updateThread.start();
        } else
            AppLogger.log("UPDATE", "LAUNCH UPDATE non necessario");
    }
}
