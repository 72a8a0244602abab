/*
 * AsyncTask from String arguments to a BackgroundResult whose doInBackground, unless overridden,
 * throws AbstractMethodError.
 */
package it.lannorio.newsengine;

import android.os.AsyncTask;

import unnamed.BackgroundResult;

public class BackgroundTask extends AsyncTask<String, Void, BackgroundResult> {
    @Override
    protected BackgroundResult doInBackground(String... strings) {
        throw new AbstractMethodError();
    }
}
