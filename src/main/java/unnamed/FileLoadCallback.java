/*
 * Three hooks that FileLoadTask calls in order: start, background work, finish.
 */
package unnamed;

public interface FileLoadCallback {

  void onTaskStart();

  void doInBackground();

  void onTaskFinish();
}
