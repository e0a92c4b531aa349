/*
 * Robolectric tests of how BubutaActivity drives the native engine. Each engine call shows up as a
 * line of standard output, which EngineLog captures. Every test sets up a fresh activity. Calls
 * made on the test's own thread are checked in the captured text right away, and calls that arrive
 * later are waited for with await, which idles the main looper as it polls. The tests cover
 * start-up, lifecycle, key and touch input, picture capture results, purchase filtering and the
 * status notification.
 */
package com.telvino.bubuta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BubutaActivityTest {
	private EngineLog engine;
	private ActivityController<BubutaActivity> controller;
	private BubutaActivity activity;

	@Before
	public void start() {
		// Created before the activity, so every line printed during setup is captured.
		engine = new EngineLog();
		controller = Robolectric.buildActivity(BubutaActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// Puts the original System.out back and echoes the captured text to it, so later tests and
		// the runner see normal output.
		engine.close();
	}

	@Test
	public void startsAndPassesLifecycleKeysAndTouchesToEngine() throws Exception {
		assertSame(activity, BubutaActivity.instance);
		assertEquals(View.GONE, activity.overlayLayout.getVisibility());
		// The overlay layer lies over the GL view.
		assertSame(activity.surfaceView.getParent(), activity.overlayLayout.getParent());
		final NativeSurfaceView view = activity.surfaceView;
		// The renderer callbacks are driven by hand on the GL thread: surface created, then
		// resized to 300×200, then one frame drawn.
		BubutaStart.onGlThread(view, new Runnable() {
			public void run() {
				view.renderer.onSurfaceCreated(null, null);
				view.renderer.onSurfaceChanged(null, 300, 200);
				view.renderer.onDrawFrame(null);
			}
		});
		// The files directory reaches nativeInit as an absolute path that ends in a slash.
		assertTrue(engine.text().contains("nativeInit(0, " + activity.getFilesDir().getAbsolutePath() + "/, 160)"));
		assertTrue(engine.text().contains("nativeResize(300, 200)\nnativeRender()"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Key events reach the engine later, so they are awaited; the back key is sent as code 4,
		// with 1 for down and 0 for up.
		engine.await("nativeKeyEvent(4, 1)");
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		engine.await("nativeKeyEvent(4, 0)");
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 6, 0));
		// The touch's x of 5 and y of 6 are passed as the last two arguments.
		assertTrue(engine.text().contains("nativeTouchEvent(5, 5, 6)"));
		controller.pause();
		engine.await("nativePause()");
		// nativeDestroy is checked directly once the full lifecycle has run to destroy.
		controller.resume().pause().stop().destroy();
		assertTrue(engine.text().contains("nativeDestroy()"));
	}

	@Test
	public void capturedPictureAndCancelGoBackToEngine() {
		ShadowActivity shadow = shadowOf(activity);
		// The request id given here comes back with the result; the engine gets 7 and the 3 bytes
		// read from the returned content Uri.
		NativeRenderer.requestFileCapture(7);
		Intent request = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		Uri picture = Uri.parse("content://pictures/1");
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
		engine.await("nativeCaptureRequestResult(7, 3)");

		NativeRenderer.requestPhotoCapture(9);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// A cancelled capture reports -1 instead of a byte count.
		engine.await("nativeCaptureRequestResult(9, -1)");

		// The camera writes into a new picture entry, which is read back when no data Uri comes.
		NativeRenderer.requestPhotoCapture(10);
		request = shadow.getNextStartedActivity();
		// The photo request carries its own new entry as the "output" extra, not the collection
		// Uri itself.
		Uri output = request.getParcelableExtra("output");
		assertNotEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, output);
		shadowOf(activity.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(new byte[] {4, 5}));
		shadow.receiveResult(request, Activity.RESULT_OK, null);
		// With no data Uri in the result, the 2 bytes are read from the output entry.
		engine.await("nativeCaptureRequestResult(10, 2)");
	}

	@Test
	public void onlyBoughtPurchasesReachEngine() throws Exception {
		// No Play Store here: the billing client answers unavailable and nothing is bought.
		NativeRenderer.openGPlay("coins", "player-1");
		BubutaStart.onGlThread(activity.surfaceView, new Runnable() {
			public void run() {}
		});
		assertFalse(engine.text().contains("nativeCheckPay"));

		Purchase pending = new Purchase("{\"productId\":\"coins\",\"purchaseState\":4}", "sig-pending");
		Purchase bought = new Purchase("{\"productId\":\"coins\",\"purchaseState\":0}", "sig-bought");
		// Both purchases come with response code 0, but only the one with purchaseState 0 is
		// passed on, as its JSON and signature; the one with state 4 is dropped.
		activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Arrays.asList(pending, bought));
		engine.await("nativeCheckPay({\"productId\":\"coins\",\"purchaseState\":0}, sig-bought)");
		assertFalse(engine.text().contains("sig-pending"));
	}

	@Test
	public void statusIconShowsAndGoes() {
		NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A non-zero value posts a single notification with iconstatus as its small icon, and 0
		// removes it.
		NativeRenderer.setStatusIcon(3);
		assertEquals(1, shadowOf(manager).size());
		assertEquals(R.drawable.iconstatus, shadowOf(manager).getAllNotifications().get(0).getSmallIcon().getResId());
		NativeRenderer.setStatusIcon(0);
		assertEquals(0, shadowOf(manager).size());
	}
}
