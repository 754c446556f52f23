/*
 * Covers the splash screen and the task queue. The first case stores an effect row, opens the
 * splash and checks the version label. It then shows that Back is consumed without closing the
 * screen before the delay, advances past three seconds and waits for the splash to finish and
 * start MainActivity. The second case holds the queue's first task until two more are queued, then
 * checks all three ran in submission order.
 */
package com.cyvevex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.appo_labo.voice_changer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DbTask;
import unnamed.EffectDao;
import unnamed.EffectDatabaseHelper;
import unnamed.TaskQueue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensMainScreenAfterThreeSecondsAndSwallowsBack() throws InterruptedException {
		Application application = RuntimeEnvironment.getApplication();
		EffectDao.insertEffect(new EffectDatabaseHelper(application), "Robot", 1.2f, 1f, 1f, 0f, 0f);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());

		// 2.9 s of main-looper time is just under the three-second delay, so Back is tested while
		// the splash still shows. A true result from dispatchKeyEvent means the key was consumed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(application).getNextStartedActivity());

		// Another 0.2 s passes the three-second mark. The loop then polls up to 250 times at 20 ms
		// intervals, about 5 s, for background work to post the finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int i = 0; i < 250 && !splash.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());
		Intent started = shadowOf(application).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void queuedTasksRunInTheOrderGiven() throws InterruptedException {
		// A synchronized list, because the tasks add to it from the queue's worker thread.
		final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
		// firstRunning signals that the first task has started, release holds that task, and done
		// counts all three completions.
		final CountDownLatch firstRunning = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(3);
		TaskQueue.getInstance().enqueue(new DbTask() {
			@Override
			public void run() {
				firstRunning.countDown();
				try {
					// The wait has a timeout so the test cannot hang; if release never arrives,
					// the task still records after 5 s.
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					return;
				}
				ran.add("insert");
				done.countDown();
			}
		});
		// The other two tasks are queued only after the first is running and held, so they wait
		// behind it. The resulting list then shows whether the queue kept submission order.
		assertTrue(firstRunning.await(5, TimeUnit.SECONDS));
		for (final String name : new String[] {"update", "delete"}) {
			TaskQueue.getInstance().enqueue(new DbTask() {
				@Override
				public void run() {
					ran.add(name);
					done.countDown();
				}
			});
		}
		release.countDown();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("insert", "update", "delete"), ran);
	}
}
