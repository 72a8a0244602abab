package it.lannorio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import it.lannorio.newsengine.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The changelog from res/raw/changelog: a line "$ <versionName>" starts the section of that version
 * (newest first), every other non-empty line is one entry. The version whose changelog was last
 * shown is kept in the preferences.
 */
public class ChangelogHelper {

    public static final String LAST_VERSION_KEY = "ChangelogLastVersion";

    public final Context context;
    public final SharedPreferences sharedPrefs;
    // the version last shown, "" when none was ever shown
    public final String lastVersion;
    public final String thisVersion;

    public ChangelogHelper(Context context) {
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public ChangelogHelper(Context context, SharedPreferences sharedPrefs) {
        this.context = context;
        this.sharedPrefs = sharedPrefs;
        // This is read once. Storing a version later does not change this instance.
        this.lastVersion = sharedPrefs.getString(LAST_VERSION_KEY, "");
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName can be null; it becomes "" so the equals checks never meet null.
        this.thisVersion = (versionName == null) ? "" : versionName;
    }

    /**
     * @return true when this version's changelog was not shown yet
     */
    public boolean isFirstRun() {
        // Any difference counts, a downgrade too.
        return !lastVersion.equals(thisVersion);
    }

    /**
     * @return true when no changelog was ever shown (a new install)
     */
    public boolean isFirstRunEver() {
        return "".equals(lastVersion);
    }

    /**
     * The entries of the versions newer than the one last shown.
     */
    public AlertDialog getLogDialog() {
        return getDialog(false);
    }

    /**
     * The entries of every version.
     */
    public AlertDialog getFullLogDialog() {
        return getDialog(true);
    }

    public AlertDialog getDialog(boolean full) {
        String text = readLog(full);
        // The version is stored as soon as the dialog is built, whether or not it is ever shown.
        sharedPrefs.edit().putString(LAST_VERSION_KEY, thisVersion).apply();
        return new AlertDialog.Builder(context)
                .setTitle(full ? R.string.changelog_full_title : R.string.changelog_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Reads the changelog; unless full, it stops at the section of the version last shown.
     */
    public String readLog(boolean full) {
        StringBuilder sb = new StringBuilder();
        // getIdentifier returns 0 when there is no such raw resource, and the text is then empty.
        int rawId = context.getResources().getIdentifier("changelog", "raw", context.getPackageName());
        if (rawId == 0) {
            return "";
        }
        try {
            InputStream in = context.getResources().openRawResource(rawId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("$")) {
                    String version = line.substring(1).trim();
                    // The last shown section and everything older are left out. When lastVersion
                    // is not in the file, every section is read.
                    if (!full && version.equals(lastVersion)) {
                        break;
                    }
                    // A blank line goes between sections, but none before the first.
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(version).append("\n");
                } else {
                    // A leading "*" is dropped so that entries written with or without it get the
                    // same bullet.
                    if (line.startsWith("*")) {
                        line = line.substring(1).trim();
                    }
                    sb.append("\u2022 ").append(line).append("\n");
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The trim drops the final newline.
        return sb.toString().trim();
    }
}
