/*
 * Boots the app as the launcher would and prints what each screen shows. start builds the activity
 * an intent names and takes it through its full lifecycle. show prints the visible title and every
 * visible non-empty text, descending into view groups and adapter rows. The splash is given time
 * to finish, then the activity it started is launched, and any permission that activity asks for
 * is granted and reported back before its texts are printed.
 */
package com.cyvevex.voicechanger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app in its host, Robolectric, as Android would: the application and the launcher
 * activity from the manifest, then the screens that follow, printing each screen's visible texts.
 * Run with: mvn -q test -Dtest=AppLauncher [-Dsyravan.mic=FILE.wav]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Normal permissions are granted at install.
		shadowOf(application).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity splash = start(launch);
		show(splash);

		// Moves the main looper's clock forward 3 s so the splash's delayed work comes due. The
		// loop then polls up to 500 times at 20 ms intervals, about 10 s, so background threads
		// can post back until the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Launches the activity the splash started, as the system would.
		Activity next = start(shadowOf(application).getNextStartedActivity());
		ShadowActivity.PermissionsRequest request = shadowOf(next).getLastRequestedPermission();
		// Simulates tapping Allow. The permissions are granted in the shadow first, so later
		// checkSelfPermission calls pass. Then an all-granted array matching the request's length
		// is delivered to the activity's callback, and the main looper runs whatever that posts.
		if (request != null) {
			System.out.println("(permission asked: " + Arrays.toString(request.requestedPermissions) + "; Allow)");
			shadowOf(application).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			next.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(next);
	}

	private Activity start(Intent intent) throws ClassNotFoundException {
		// The target class comes from the intent's component. setup() runs create, start,
		// post-create and resume, then makes the activity visible.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void show(Activity activity) {
		// The title is printed only when an action bar is showing, because only then does it
		// appear on screen.
		boolean actionBar = activity.getActionBar() != null && activity.getActionBar().isShowing();
		System.out.println("== " + activity.getClass().getSimpleName() + (actionBar ? ": " + activity.getTitle() : "") + " ==");
		print(activity.findViewById(android.R.id.content));
		// This is the latest toast shown so far in the run, so it may come from an earlier screen.
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("(toast: " + toast + ")");
		}
	}

	private void print(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// AdapterView is tested before ViewGroup because lists are ViewGroups too. Rows are built
		// through getView so that every adapter row prints, not only those laid out.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
	}
}
