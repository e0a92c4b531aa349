/*
 * Hosts a native renderer view with a hidden overlay layer above it, and relays the lifecycle, key
 * presses, capture results and bought purchases to native code. Every native call except destroy
 * is queued onto the surface view's thread with queueEvent. A capture request that carries a
 * nativeToken extra is remembered by request code when it starts. When its result comes back, the
 * token is answered with the file's bytes, or with null. Billing connects in onCreate, and any
 * purchase it reports as bought goes to native code to be checked.
 */
package com.telvino.bubuta;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import billing.BillingConnection;

/**
 * The launcher activity: hosts the GL view with the text box layer over it and passes the
 * lifecycle, keys, capture results and purchases on to native code.
 */
public class BubutaActivity extends Activity implements PurchasesUpdatedListener {

	static {
		// Loading the library in the static initializer binds the native methods before any
		// instance exists.
		System.loadLibrary("bubuta");
	}

	/**
	 * Set in onCreate to the most recently created activity.
	 */
	public static BubutaActivity instance;
	/**
	 * The mobile country code from the current configuration, read once in onCreate.
	 */
	public static int countryCode;

	public OverlayLayout overlayLayout;
	NativeSurfaceView surfaceView;
	BillingConnection billing;
	// The nativeToken of each pending capture request, by request code.
	private final HashMap<Integer, Integer> captureTokens = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		countryCode = getResources().getConfiguration().mcc;
		FrameLayout root = new FrameLayout(this);
		surfaceView = new NativeSurfaceView(this);
		root.addView(surfaceView);
		overlayLayout = new OverlayLayout(this);
		overlayLayout.setVisibility(View.GONE);
		root.addView(overlayLayout);
		setContentView(root);
		// The activity is its own purchases listener, so the connection's updates and the
		// purchases it loads come back to onPurchasesUpdated.
		billing = new BillingConnection(this, this);
		billing.connect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.queueEvent(new Runnable() {
			public void run() {
				NativeRenderer.nativePause();
			}
		});
		surfaceView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
	}

	@Override
	protected void onDestroy() {
		NativeRenderer.nativeDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		sendKey(keyCode, 1);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		sendKey(keyCode, 0);
		return true;
	}

	/**
	 * isDown is 1 for a press and 0 for a release. Both key handlers return true, so every key
	 * counts as handled, back included.
	 */
	private void sendKey(final int keyCode, final int isDown) {
		surfaceView.queueEvent(new Runnable() {
			public void run() {
				NativeRenderer.nativeKeyEvent(keyCode, isDown);
			}
		});
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Only intents that carry a nativeToken are tracked. The token is read with a default of 0
		// and stored under the request code for onActivityResult.
		if (intent.hasExtra("nativeToken")) {
			captureTokens.put(requestCode, intent.getIntExtra("nativeToken", 0));
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The token is removed whether or not the code matches, so each token is answered at most
		// once. Codes with no token, or other than the two capture codes, get the default
		// handling.
		Integer token = captureTokens.remove(requestCode);
		if (token == null || requestCode != 62796638 && requestCode != 39350014) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		byte[] bytes = null;
		if (resultCode == RESULT_OK) {
			// A result with no data URI falls back to NativeRenderer.captureUri.
			Uri uri = data != null && data.getData() != null ? data.getData() : NativeRenderer.captureUri;
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns 0 or -1.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
				bytes = out.toByteArray();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The Integer token is unboxed and widened to the long that the native call takes.
		final long nativeToken = token;
		final byte[] fileData = bytes;
		surfaceView.queueEvent(new Runnable() {
			public void run() {
				NativeRenderer.nativeCaptureRequestResult(nativeToken, fileData);
			}
		});
	}

	public void doPurchase(String productId, String clientData) {
		billing.purchase(this, productId, clientData);
	}

	/**
	 * Every purchase that the client reports bought, from a flow or from the first load, goes to
	 * native code to be checked.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// A failed response or a null list is dropped before anything reaches native code.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
			return;
		}
		for (final Purchase purchase : purchases) {
			// Purchases in any other state, such as pending, are skipped. Each bought one is
			// queued with its JSON and signature.
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				surfaceView.queueEvent(new Runnable() {
					public void run() {
						NativeRenderer.nativeCheckPay(purchase.getOriginalJson(), purchase.getSignature());
					}
				});
			}
		}
	}

	public void onStatusIcon(int iconId) {
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// An iconId of 0 removes the ongoing notification with id 1. Any other value posts or
		// replaces it, always with the same drawable, so the value only chooses between showing
		// and hiding.
		if (iconId == 0) {
			manager.cancel(1);
			return;
		}
		Notification.Builder builder = new Notification.Builder(this)
			.setSmallIcon(R.drawable.iconstatus)
			.setContentTitle(getString(R.string.app_name))
			.setOngoing(true);
		// Android 8.0 and up require a channel. Creating it again on each call leaves an existing
		// channel with the same id in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("status", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("status");
		}
		manager.notify(1, builder.build());
	}
}
