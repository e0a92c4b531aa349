/*
 * Bridges native code and Android. The GLSurfaceView renderer callbacks forward surface creation,
 * resizing and drawing to native methods. Static helpers called from native code decode images,
 * build font atlases, play sounds, start intents and manage text-input overlays. Overlays are
 * created, updated and removed through runnables on the UI thread and tracked in a handle-to-view
 * map. Their edits are reported back through nativeTextBoxChanged and nativeTextBoxInputAction.
 * The static owner view must be set before the surface is created, because the callbacks and
 * several helpers call it.
 */
package com.telvino.bubuta;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvino.bubuta.audio.sound.Sound;
import com.telvino.bubuta.audio.sound.SoundFactory;
import com.telvino.bubuta.audio.sound.SoundManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NativeRenderer implements GLSurfaceView.Renderer {

	/**
	 * Overwritten by each requestPhotoCapture with the output location handed to the camera app.
	 */
	public static Uri captureUri;
	
	/**
	 * Carries one position, size or text change for an overlay and is run on the UI thread. After
	 * running, it puts itself back into textBoxUpdaterPool, so its fields are reused through
	 * assign.
	 */
	public static class TextBoxUpdater implements Runnable {		
		int handle;		
		int x, y;
		int width, height;
		String text;
		
		public TextBoxUpdater(int handle, int x, int y, int width, int height, String text) {
			assign(handle, x, y, width, height, text);
		}
		
		public void assign(int handle, int x, int y, int width, int height, String text) {
			this.handle = handle;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.text = text;
		}
		
		public void run() {
			try {
				// When the handle is unknown, the early return also skips the pooling below, so
				// this instance is simply dropped.
				View overlay = (View)getTextBoxOverlays().get(handle);
				if (overlay == null) {
					return;
				}
				EditText tb = overlay.findViewById(TextBoxViewId);
				LinearLayout container = overlay.findViewById(TextBoxContainerViewId);
				// An x of -1 leaves the layout alone and applies only the text.
				if (x != -1) {					
					OverlayLayout.LayoutParams lp;
					// Only smile overlays have a container, whose tag holds the smile gadget
					// height. The container grows upward by that height so the text box keeps the
					// requested rectangle. For example, y 200, height 50 and a gadget of 40 give a
					// container at y 160 with height 90.
					if (container != null) {
						int smileGadgetHeight = (Integer)container.getTag();
						lp = (OverlayLayout.LayoutParams)container.getLayoutParams();
						lp.width = width;
						lp.height = height + smileGadgetHeight;
						lp.x = x;
						lp.y = y - smileGadgetHeight;
						container.setLayoutParams(lp);
						container.requestLayout();
					} else {
						lp = (OverlayLayout.LayoutParams)tb.getLayoutParams();
						lp.width = width;
						lp.height = height;
						lp.x = x;
						lp.y = y;
						tb.setLayoutParams(lp);
						tb.requestLayout();
					}
				}				
				if (text != null) {
					tb.setText(text);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The pool keeps at most 64 idle updaters, and any beyond that are left to garbage
			// collection.
			synchronized (textBoxUpdaterPool) {
				if (textBoxUpdaterPool.size() < 64) {
					textBoxUpdaterPool.add(this);
				}
			}
		}
	}
	
	/**
	 * These ids let TextBoxUpdater find the text box and its optional container inside an overlay.
	 */
	public static final int TextBoxViewId = 38549359;
	public static final int TextBoxContainerViewId = 38549360;
	
	/**
	 * Maps overlay handles to the top view added to the overlay layout, which is either the
	 * EditText or its smile container. It is read and changed inside UI-thread runnables.
	 */
	private static HashMap<Integer, View> textBoxOverlays = new HashMap<Integer, View>();
	/**
	 * Handles start at 1, so the -1 returned by addTextBoxOverlay never collides with a real
	 * handle.
	 */
	private static int nextTextBoxOverlayHandle = 1;
	
	public static int getNextTextBoxOverlayHandle() {
		return nextTextBoxOverlayHandle;
	}	
	
	/**
	 * Builds the overlay on the UI thread and blocks the caller until that work finishes, then
	 * returns the new handle, or -1 if building failed. The key is the native side's identifier,
	 * passed back in every callback. The handle is a separate number used to update or remove the
	 * view.
	 */
	public static int addTextBoxOverlay(final int key, final String text, 
			final int lines, final int inputType, final int maxLength, final int inputActionType, final int fontSizePx,
			final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom,
			final int x, final int y, final int width, final int height, final boolean specialAddSmiles) {	
		// Arrays let the UI-thread runnable hand back its result and completion flag through final
		// locals.
		final Object lockObject = new Object();
		final int[] result = new int[] {-1};
		final boolean[] complete = new boolean[] {false};
		BubutaActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					final EditText tb = new EditText(BubutaActivity.instance) {
						@Override
						public void onAttachedToWindow() {
							super.onAttachedToWindow();
							// The watcher is added on every attach, and it only reports
							// transitions between empty and non-empty, starting from the text the
							// box holds when it is attached.
							addTextChangedListener(new TextWatcher() {								
								// Starts from the text present at attach time, so text set before
								// attaching is not reported.
								private int lastLength = getText().length();
								@Override
								public void afterTextChanged(Editable s) {
									
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									
								}

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									// Only empty-to-non-empty and non-empty-to-empty transitions
									// are reported. Typing "a" into an empty box reports, while
									// typing "b" after it does not.
									if (lastLength == 0 && s.length() != 0 || lastLength != 0 && s.length() == 0) {
										nativeTextBoxChanged(key, s.toString(), false);
									}
									lastLength = s.length();
								}
							});
						}
						@Override
						public void onDetachedFromWindow() {
							super.onDetachedFromWindow();
							( (InputMethodManager)BubutaActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE) )
								.hideSoftInputFromWindow(getWindowToken(), 0);
							// The text is read here on the UI thread and reported on the GL thread
							// through queueEvent with removing set to true.
							final String text = getText().toString();
							owner.queueEvent(new Runnable() {
								@Override
								public void run() {									
									// The tag holds text already submitted by the input action, so
									// identical final text is not reported twice.
									if ( !( text.equals(getTag()) ) ) {
										nativeTextBoxChanged(key, text, true);
									}									
								}
							});
							owner.requestRender();
						}
						@Override
						public boolean onKeyPreIme (int keyCode, KeyEvent event) {
							// Clearing focus triggers the focus listener below, which removes the
							// box.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								clearFocus();
							}
							return true;
						}
					};
					// The id is what TextBoxUpdater's findViewById looks for.
					tb.setId(TextBoxViewId);
					// A positive line count fixes the height in lines. More than one line also
					// top-aligns the text and wraps it instead of scrolling sideways.
					if (lines > 0) {
						tb.setLines(lines);
					}					
					if (lines > 1) {
						tb.setGravity(Gravity.TOP | Gravity.LEFT);
						tb.setHorizontallyScrolling(false);
					} else {
						tb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					}
					tb.setLineSpacing(0, 1);
					// The handle is taken from the counter here, and the counter is advanced for
					// the next box.
					final int textBoxHandle = getNextTextBoxOverlayHandle();
					setNextTextBoxOverlayHandle(getNextTextBoxOverlayHandle() + 1);
					tb.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
					tb.setBackgroundDrawable(null);
					tb.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);	
					// Gaining focus shows the keyboard. Losing focus hides it and removes the
					// overlay. The removing flag ignores further focus changes that removing the
					// view may fire.
					tb.setOnFocusChangeListener(new View.OnFocusChangeListener() {						
						boolean removing = false;
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (removing) {
								return;
							}
							if (hasFocus) {
								( (InputMethodManager)BubutaActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE) )
									.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
							} else {
								( (InputMethodManager)BubutaActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE) )
									.hideSoftInputFromWindow(v.getWindowToken(), 0);
								removing = true;
								removeTextBoxInternal(textBoxHandle, true);
							}
						}						
					});
					tb.setInputType(
							  lines > 1 ? inputType | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE : inputType);
					// A negative maxLength means no length limit.
					if (maxLength >= 0) {
						tb.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
					}
					// An inputActionType of 1 maps to Send and 2 maps to Done. Any other non-zero
					// value sets imeOptions to 0 and installs no listener.
					if (inputActionType != 0) {
						int imeOptions = 0;
						if (inputActionType == 1) {
							imeOptions = EditorInfo.IME_ACTION_SEND;
						} else if (inputActionType == 2) {
							imeOptions = EditorInfo.IME_ACTION_DONE;
						}
						tb.setImeOptions(imeOptions);
						if (imeOptions != 0) {
							final int imeAction = imeOptions;							
							tb.setOnEditorActionListener(new TextView.OnEditorActionListener() {								
								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									// The submitted text is stored as the tag before reporting, so
									// the detach callback skips it. Smile boxes are then cleared
									// for the next message. Every action returns true, consuming
									// it.
									if (actionId == imeAction) {
										v.setTag(v.getText().toString());
										nativeTextBoxChanged(key, v.getText().toString(), false);
										nativeTextBoxInputAction(key);
										if (specialAddSmiles) {
											v.setTag("");
											v.setText("");
											tb.setText("");											
										}
									}
									return true;
								}								
							});
						}
					}	
					// The text is set before the box is attached, so the watcher added on attach
					// takes it as its starting length.
					tb.setText(text);					
					View overlay;
					// Smile boxes sit in a vertical layout under a square button. The button's
					// side is the drawable's intrinsic height plus 5 dp, and that amount is also
					// stored in the container's tag.
					if (specialAddSmiles) {
						DisplayMetrics dm = new DisplayMetrics();
						BubutaActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);						
						int smileGadgetHeight = BubutaActivity.instance.getResources().getDrawable(R.drawable.smile_button).getIntrinsicHeight()
								+ (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
						LinearLayout llayout = new LinearLayout(BubutaActivity.instance);
						ImageButton smileButton = new ImageButton(BubutaActivity.instance);
						
						llayout.setLayoutParams(new OverlayLayout.LayoutParams(x, y - smileGadgetHeight, width, height + smileGadgetHeight));						
						llayout.setOrientation(LinearLayout.VERTICAL);
						
						smileButton.setImageResource(R.drawable.smile_button);
						smileButton.setScaleType(ImageView.ScaleType.CENTER);
						smileButton.setBackgroundDrawable(null);						
						smileButton.setLayoutParams(new LinearLayout.LayoutParams(smileGadgetHeight, smileGadgetHeight));
						
						llayout.addView(smileButton);						
						
						tb.setLayoutParams(new LinearLayout.LayoutParams(width, height));
						llayout.addView(tb);
												
						llayout.setId(TextBoxContainerViewId);
						llayout.setTag(smileGadgetHeight);
						
						smileButton.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View v) {
								new SmilePopupWindow(v.getContext(), new SmilePopupWindow.SmileSelectedListener() {									
									@Override
									public void smileSelected(int smileNumber) {
										if (tb != null) {
											// Inserts a "::Smile_N::" marker at the cursor, where
											// N is the chosen number.
											tb.getText().insert(tb.getSelectionStart(), "::Smile_" + smileNumber + "::");
										}
									}
								}).show();
							}
						});
						overlay = llayout;
					} else {
						tb.setLayoutParams(new OverlayLayout.LayoutParams(x, y, width, height));
						overlay = tb;
					}					
					BubutaActivity.instance.overlayLayout.addView(overlay);
					// Requesting focus fires the focus listener, which shows the keyboard.
					tb.requestFocus();
					BubutaActivity.instance.overlayLayout.setVisibility(View.VISIBLE);				
					getTextBoxOverlays().put(textBoxHandle, overlay);
					result[0] = textBoxHandle;					
				} catch (Throwable e) {
					e.printStackTrace();
				}
				try {
					// The flag is set and waiters are notified even after a failure, so the caller
					// wakes and gets -1.
					complete[0] = true;
					synchronized (lockObject) {
						lockObject.notifyAll();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});		
		//Ждём, пока UI-поток создаст поле ввода
		while (Looper.getMainLooper().getThread() != Thread.currentThread() && !complete[0]) {
			try {
				synchronized (lockObject) {
					lockObject.wait(20);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				break;
			}			
		}		
		return result[0];
	}
	
	public static HashMap getTextBoxOverlays() {
		return textBoxOverlays;
	}

	public static void setNextTextBoxOverlayHandle(int nextTextBoxOverlayHandle) {
		NativeRenderer.nextTextBoxOverlayHandle = nextTextBoxOverlayHandle;
	}
	
	/**
	 * Returns the smallest power of two that is at least v, for v up to 2^30. Values of 1 or less
	 * give 1, and 300 gives 512.
	 */
	private static int closestPow2(int v) {
		int o = 1;
		while (o < v) {
			o = o << 1;
		}
		return o;
	}
	
	/**
	 * Decodes encoded image bytes into row-major ARGB pixels and writes the width and height into
	 * imageSize. On any failure, including an undecodable image that yields a null bitmap, it
	 * returns an empty array with size 0 by 0. Priority is lowered during the work and reset to
	 * normal on both paths.
	 */
	public static int[] decodeTexture(int[] imageSize, byte[] imageData) {
		try {
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		} catch (Throwable e) {}
		try {		
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Zero densities with scaling off keep the decoded size equal to the encoded image's
			// pixel size.
			opts.inDensity = 0;
			opts.inTargetDensity = 0;
			opts.inScaled = false;
			opts.inScreenDensity = 0;
			Bitmap b = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
			b.setDensity(0);
			int width = b.getWidth();
			int height = b.getHeight();
			int[] pixels = new int[width * height];
			b.getPixels(pixels, 0, width, 0, 0, width, height);
			b.recycle();
			imageSize[0] = width;
			imageSize[1] = height;
			try {
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			} catch (Throwable e) {}
			return pixels;
		} catch (Throwable e) {
			e.printStackTrace();
			imageSize[0] = 0;
			imageSize[1] = 0;
			try {
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			} catch (Throwable e2) {}
			return new int[0];
		}
	}
	
	public static void exitApp() {
		BubutaActivity.instance.finish();
		System.exit(0);
	}
	
	public static String getAndroidId() {
		return Settings.Secure.getString(BubutaActivity.instance.getContentResolver(),  
                Settings.Secure.ANDROID_ID);
	}
	
	public static Integer getStatusbarHeight() {
		// Always reports a status bar height of 0.
		return 0;
	}
	
	public static int[] loadFont(int[] rangesArr, int fontHeight, boolean isBold, boolean isItalic, int[] outMetrics, int[] charRects) {
		return FontLoader.makeFontBitmap(rangesArr, fontHeight, isBold, isItalic, outMetrics, charRects);
	}	
	
	/**
	 * Loads an image from the app's assets and returns it under the same contract as
	 * decodeTexture. A failure to open or decode gives an empty array and a size of 0 by 0.
	 */
	public static int[] loadTexture(int[] imageSize, String filePath) {
		try {
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		} catch (Throwable e) {}
		try {
			InputStream is = BubutaActivity.instance.getAssets().open(filePath);
			if (is == null) {
				return new int[0];
			}
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			int width = b.getWidth();
			int height = b.getHeight();
			
			int[] pixels = new int[width * height];			
			b.getPixels(pixels, 0, width, 0, 0, width, height);
			imageSize[0] = width;
			imageSize[1] = height;
			try {
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			} catch (Throwable e) {}
			return pixels;			
		} catch (Throwable e) {
			e.printStackTrace();
			imageSize[0] = 0;
			imageSize[1] = 0;
			try {
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			} catch (Throwable e2) {}
			return new int[0];
		}
	}
	
	public static void openGPlay(final String productId, final String clientData) {
		BubutaActivity.instance.doPurchase(productId, clientData);
	}

	/**
	 * Errors such as no app able to open the URL are printed and otherwise ignored.
	 */
	public static void openUrl(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			BubutaActivity.instance.startActivity(i);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sounds are loaded from "sound/<sample>.mp3" in assets on first use and cached by sample
	 * number. A failed load is not cached, so it is retried on the next call.
	 */
	public static void playSoundSample(int sample) {
		Sound sound = soundMap.get(sample);
		if (sound == null) {
			try {
				sound = SoundFactory.createSoundFromAsset(soundManager, BubutaActivity.instance, "sound/" + sample + ".mp3");
				soundMap.put(sample, sound);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (sound != null) {
			sound.play();
			// This blocks the caller, retrying every 50 ms for up to a second, until the sound
			// reports a stream id; an interrupt ends the wait.
			if (!sound.hasStreamId()) {
				int tries = 0;
				while (!sound.hasStreamId() && tries++ < 20) {
					try {
						Thread.sleep(50);
						sound.play();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					} catch (Throwable e) {
						
					}
				}
			}
		}
	}	
	
	/**
	 * Host view for this renderer. It is used for queueEvent, requestRender and the initial
	 * surface size.
	 */
	static GLSurfaceView owner;
	
	/**
	 * Because onSurfaceCreated sets RENDERMODE_WHEN_DIRTY, this runs only after a render request.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {		
		nativeRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeResize(width, height);
	}

	/**
	 * The pool is shared by updateTextBoxOverlay on the caller's thread and TextBoxUpdater on the
	 * UI thread, so every access locks the list.
	 */
	static ArrayList<TextBoxUpdater> textBoxUpdaterPool = new ArrayList<NativeRenderer.TextBoxUpdater>();
	static SoundManager soundManager = new SoundManager(4);
	/**
	 * Caches loaded sounds by sample number, and playSoundSample fills it lazily.
	 */
	static Map<Integer, Sound> soundMap = new HashMap<Integer, Sound>();	
	
	/**
	 * Runs on the UI thread. An unknown handle does nothing. Detaching the view fires its
	 * onDetachedFromWindow, which reports the final text, and the overlay layout is hidden once it
	 * has no children left.
	 */
	public static void removeTextBoxInternal(final int handle, final boolean safeRemove) {
		BubutaActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				try {
					View overlay = (View)getTextBoxOverlays().get(handle);
					if (overlay != null) {
						getTextBoxOverlays().remove(handle);
						if (safeRemove) {
							BubutaActivity.instance.overlayLayout.removeView(overlay);
						}						
						if (BubutaActivity.instance.overlayLayout.getChildCount() == 0) {
							BubutaActivity.instance.overlayLayout.setVisibility(View.GONE);
						}
					}   			
				} catch (Throwable e) {
					e.printStackTrace();
				}				
			}
		});
	}
	
	public static void removeTextBoxOverlay(int handle) {
		removeTextBoxInternal(handle, true);
	}
	
	/**
	 * callbackId travels in the "nativeToken" extra, and the picked image comes back to the
	 * activity's onActivityResult under this request code.
	 */
	public static void requestFileCapture(int callbackId) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("nativeToken", callbackId);
		BubutaActivity.instance.startActivityForResult(intent, 62796638);
	}
	
	/**
	 * Launches the camera app with a callback token and a size limit extra, and the result returns
	 * to onActivityResult under this request code.
	 */
	public static void requestPhotoCapture(int callbackId) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      	// Below API 23 the photo goes to a fixed file on external storage; newer versions pass a
      	// new MediaStore image entry as output.
      	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
        	captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "bubuta_photo_capture.jpg"));
        } else {            
        	captureUri = BubutaActivity.instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
		i.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50 * 1000);
      	i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
      	i.putExtra("nativeToken", callbackId);
      	BubutaActivity.instance.startActivityForResult(i, 39350014);
	}
	
	public static void requestRender() {
		owner.requestRender();
	}	
	
	/**
	 * Opens the SMS app with the number and body prefilled, and two spaces are appended to the
	 * body.
	 */
	public static void sendSms(String phoneNumber, String body) {
		Intent i;
		try {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
			i.putExtra("sms_body", body + "  ");
			BubutaActivity.instance.startActivity(i);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void setStatusIcon(int iconId) {
		BubutaActivity.instance.onStatusIcon(iconId);
	}
	
	/**
	 * Java thread priorities run from 1 to 10, and setPriority throws IllegalArgumentException
	 * outside that range.
	 */
	public static void setThreadPriority(int priority) {
		java.lang.Thread.currentThread().setPriority(priority);
	}
	
	/**
	 * Reuses the most recently pooled updater when one is available. An x of -1 keeps the layout
	 * and a null text keeps the text.
	 */
	public static void updateTextBoxOverlay(int handle, int x, int y, int width, int height, String text) {
		TextBoxUpdater updater;
		synchronized (textBoxUpdaterPool) {
			if (textBoxUpdaterPool.isEmpty()) {
				updater = new TextBoxUpdater(handle, x, y, width, height, text);
			} else {
				updater = textBoxUpdaterPool.get(textBoxUpdaterPool.size() - 1);
				textBoxUpdaterPool.remove(textBoxUpdaterPool.size() - 1);
				updater.assign(handle, x, y, width, height, text);
			}
		}			
		BubutaActivity.instance.runOnUiThread(updater);
	}	
	
	/**
	 * Any failure, such as a missing service or permission, is ignored.
	 */
	public static void vibrate(int milliseconds) {
		try {
			Vibrator v = (Vibrator)BubutaActivity.instance.getSystemService( Context.VIBRATOR_SERVICE );
			v.vibrate(milliseconds);
		} catch (Throwable e) {
			
		}
	}
	
	/**
	 * Native entry points. The text box callbacks pass the key given to addTextBoxOverlay.
	 */
	public static native void nativeCaptureRequestResult(long token, byte[] fileData);
	public static native void nativeRender();
	public static native void nativeResize(long w, long h);
	public static native void nativeInit(long countryCode, String FilesDir, long deviceDpi);
	public static native void nativeDestroy();
	public static native void nativePause();
	public static native void nativeKeyEvent(long key, long isDown);
	public static native void nativeCheckPay(String begin, String end);
	public static native void nativeTextBoxChanged(long key, String text, boolean removing);
	public static native void nativeTextBoxInputAction(long key);
	public static native void nativeTouchEvent(long type, float x, float y);
	
	/**
	 * Runs on each surface creation. Frames are drawn only on request, the size is reported before
	 * initialisation, and the files directory is passed with a trailing slash along with the
	 * display's density in dpi.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		owner.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		String path = BubutaActivity.instance.getFilesDir().getAbsolutePath();
		nativeResize(owner.getWidth(), owner.getHeight());
		DisplayMetrics metrics = new DisplayMetrics();	  
	    BubutaActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    nativeInit(BubutaActivity.countryCode, !path.endsWith("/") ? path + "/" : path, metrics.densityDpi);
	}

	
}
