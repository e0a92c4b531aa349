package com.telvino.bubuta;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): stands in for what Android and the GL thread do, which Robolectric does
 * not. It takes BubutaActivity through create, start and resume, calls the renderer on the GL
 * thread as a real surface would, touches the GL view once, then pauses and destroys the
 * activity. The engine stand-in prints each call it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class BubutaStart {

	@Test
	public void start() throws Exception {
		ActivityController<BubutaActivity> controller = Robolectric.buildActivity(BubutaActivity.class).setup();
		final NativeSurfaceView view = controller.get().surfaceView;
		onGlThread(view, new Runnable() {
			public void run() {
				view.renderer.onSurfaceCreated(null, null);
				view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
				view.renderer.onDrawFrame(null);
			}
		});
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 60, 0));
		controller.pause();
		onGlThread(view, new Runnable() {
			public void run() {}
		});
		controller.stop().destroy();
	}

	/** Runs the task after everything queued before it on the GL thread, and waits for it. */
	static void onGlThread(NativeSurfaceView view, Runnable task) throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(task, null);
		view.queueEvent(done);
		done.get(10, TimeUnit.SECONDS);
	}
}
