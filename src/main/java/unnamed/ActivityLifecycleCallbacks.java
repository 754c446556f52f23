/*
 * Declares one callback per Activity lifecycle event, each receiving the Activity whose state
 * changed; the create and save-state hooks also receive its Bundle of saved state.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Interface definition for a callback to be invoked when the lifecycle state of an
 * Activity changes.
 */
public interface ActivityLifecycleCallbacks {

  public void onStart(Activity activity);

  public void onCreate(Activity activity, Bundle savedInstanceState);

  public void onResume(Activity activity);

  public void onSaveInstanceState(Activity activity, Bundle savedInstanceState);

  public void onPause(Activity activity);

  public void onStop(Activity activity);

  public void onDestroy(Activity activity);
}
