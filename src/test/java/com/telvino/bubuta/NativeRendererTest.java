/*
 * Robolectric tests of NativeRenderer's static services, run against a set-up activity. They cover
 * texture loading and decoding, sound samples, link and SMS intents, vibration, the Android id,
 * thread priority and exiting. Both texture calls return pixels and write the width and height
 * into size. On a missing asset or bytes that cannot be decoded, they return an empty array and
 * zero size. exitApp is checked by installing a SecurityManager that turns the exit into an
 * exception.
 */
package com.telvino.bubuta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class NativeRendererTest {
	private BubutaActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(BubutaActivity.class).setup().get();
	}

	@Test
	public void loadsAndDecodesTextures() {
		int[] size = new int[2];
		int[] pixels = NativeRenderer.loadTexture(size, "graphics/smilepack.png");
		// 192×384 is 8 by 16 tiles of 24 pixels, the 128 smiles that SmilePopupWindowTest reads
		// from this sheet.
		assertArrayEquals(new int[] {192, 384}, size);
		assertEquals(192 * 384, pixels.length);
		assertEquals(0, NativeRenderer.loadTexture(size, "graphics/missing.png").length);
		assertArrayEquals(new int[] {0, 0}, size);

		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff00ff00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		pixels = NativeRenderer.decodeTexture(size, png.toByteArray());
		assertArrayEquals(new int[] {3, 2}, size);
		// Index 5 is the last pixel of the 3×2 row-major array (row 1, column 2), so the fill
		// colour reaches the end of the array.
		assertEquals(0xff00ff00, pixels[5]);
		assertEquals(0, NativeRenderer.decodeTexture(size, new byte[] {1, 2, 3}).length);
		assertArrayEquals(new int[] {0, 0}, size);
	}

	@Test
	public void playsSampleAndRetriesMissingOne() {
		NativeRenderer.playSoundSample(1);
		// A known sample ends up with an entry that holds a stream id.
		assertTrue(NativeRenderer.soundMap.get(1).hasStreamId());
		NativeRenderer.playSoundSample(42);
		// An unknown sample id leaves no entry behind.
		assertFalse(NativeRenderer.soundMap.containsKey(42));
	}

	@Test
	public void opensLinksAndSms() {
		NativeRenderer.openUrl("https://example.org/page");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/page", view.getDataString());
		NativeRenderer.sendSms("12345", "hello");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("sms:12345", sms.getDataString());
		// The SMS body is expected to be the text with two spaces appended.
		assertEquals("hello  ", sms.getStringExtra("sms_body"));
	}

	@Test
	public void deviceServices() {
		NativeRenderer.vibrate(120);
		assertEquals(120, shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", NativeRenderer.getAndroidId());
		assertEquals(Integer.valueOf(0), NativeRenderer.getStatusbarHeight());
		int priority = Thread.currentThread().getPriority();
		NativeRenderer.setThreadPriority(Thread.MIN_PRIORITY);
		assertEquals(Thread.MIN_PRIORITY, Thread.currentThread().getPriority());
		// The test thread outlives this test, so its priority is restored to keep later tests from
		// running at minimum priority.
		Thread.currentThread().setPriority(priority);
		NativeRenderer.requestRender();

		// exitApp finishes the activity and ends the process; here the exit is refused instead.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			NativeRenderer.exitApp();
			fail("exitApp did not exit");
		} catch (SecurityException e) {
			// The exit is asked for with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The activity was finished before the exit was attempted.
		assertTrue(activity.isFinishing());
	}
}
