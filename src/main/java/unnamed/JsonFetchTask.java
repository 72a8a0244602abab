package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Base class for async JSON tasks.
 *
 * @noinspection unused
 */
public abstract class JsonFetchTask extends AsyncTask {

    /**
     * The JSON provider.
     *
     * @var JsonProvider
     */
    public final JsonProvider provider;

    /**
     * The result listener.
     *
     * @var ResultListener
     */
    public ResultListener listener;

    /**
     * Constructor.
     *
     * @param provider
     *            The JSON provider
     */
    public JsonFetchTask(JsonProvider provider) {
        // The provider is fixed for the task's lifetime; only the listener can be swapped later.
        this.provider = provider;
    }

    /**
     * Set a listener.
     *
     * @param listener
     *            The listener
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Notify the listener that the task has finished; the result itself is not used.
     *
     * @param resultJson
     *            The JSON string
     */
    public void deliverResult(String resultJson) {
        // The result string is ignored: listeners only learn which task finished and must read any
        // data from the task itself.
        if (this.listener != null)
            this.listener.onTaskFinished(this);
    }

    /**
     * Execute the task on a thread pool executor.
     *
     * @param executor
     *            The executor
     */
    public void executeOn(ThreadPoolExecutor executor) {
        //noinspection unchecked
        this.executeOnExecutor(executor);
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public void onPostExecute(Object result) {
        // The raw result is cast to String, so a subclass whose background step returns anything
        // else fails here with a ClassCastException.
        this.deliverResult((String) result);
    }

    /**
     * A JSON provider.
     *
     */
    public interface JsonProvider {

        /**
         * Get a JSON object.
         *
         * @return The JSON
         */
        JSONObject buildJson();

        /**
         * Receive a JSON object.
         *
         * @param json
         *            The JSON object
         */
        void onJsonReady(JSONObject json);
    }

    /**
     * An async task result listener.
     *
     */
    public interface ResultListener {

        /**
         * Called when a task is finished.
         *
         * @param task
         *            The task
         */
        void onTaskFinished(JsonFetchTask task);
    }
}
