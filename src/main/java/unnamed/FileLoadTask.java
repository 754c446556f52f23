/*
 * Wraps one FileLoadCallback in an AsyncTask so callers supply plain hooks. No parameters or
 * results pass between the steps, so any data the steps share must live in the callback object.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Runs a FileLoadCallback: onTaskStart on the main thread, doInBackground off it, then
 * onTaskFinish on the main thread.
 */
public class FileLoadTask extends AsyncTask<Void, Void, Void> {

  private final FileLoadCallback callback;

  public FileLoadTask(FileLoadCallback callback) {
    this.callback = callback;
  }

  @Override
  protected void onPreExecute() {
    callback.onTaskStart();
  }

  @Override
  protected Void doInBackground(Void... params) {
    callback.doInBackground();
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    callback.onTaskFinish();
  }
}
