/*
 * Tests the text-box overlays that NativeRenderer places over the GL view. They cover creation
 * from a background thread, reports of text changes and input actions to the engine, removal on
 * focus loss, and updates of place and text. Overlays are looked up by handle in
 * getTextBoxOverlays. With smiles on, the registered view is a container, and box finds the
 * EditText inside it by TextBoxViewId. SmilePopupWindowTest reuses addFromBackground and box.
 */
package com.telvino.bubuta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextBoxOverlayTest {
	private EngineLog engine;
	private BubutaActivity activity;

	@Before
	public void start() {
		engine = new EngineLog();
		activity = Robolectric.buildActivity(BubutaActivity.class).setup().get();
	}

	@After
	public void stop() {
		engine.close();
	}

	/** Calls addTextBoxOverlay from a background thread, as the GL thread does, and returns its handle. */
	static int addFromBackground(final int key, final String text, final boolean smiles) throws Exception {
		final int[] handle = new int[1];
		Thread thread = new Thread() {
			public void run() {
				// The four numbers before smiles are the box's left 10, top 80, width 100 and
				// height 30, as the first test checks.
				handle[0] = NativeRenderer.addTextBoxOverlay(key, text, 1, InputType.TYPE_CLASS_TEXT, 40, 2, 20,
					0, 0, 0, 0, 10, 80, 100, 30, smiles);
			}
		};
		thread.start();
		// The main looper is idled between short joins, so any work the call posts to the main
		// thread runs while the call waits; a plain join could hang if the call waits on that
		// work.
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			thread.join(5);
		}
		// One last idle runs anything that was posted just before the thread ended.
		shadowOf(Looper.getMainLooper()).idle();
		return handle[0];
	}

	static EditText box(int handle) {
		return (EditText)((View)NativeRenderer.getTextBoxOverlays().get(handle)).findViewById(NativeRenderer.TextBoxViewId);
	}

	@Test
	public void boxShowsReportsAndGoesOnFocusLoss() throws Exception {
		int handle = addFromBackground(7, "hi", false);
		EditText box = box(handle);
		assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
		assertTrue(box.hasFocus());
		assertEquals(10, box.getLeft());
		assertEquals(80, box.getTop());
		assertEquals(100, box.getWidth());
		assertEquals("hi", box.getText().toString());

		// Only a change between empty and non-empty is reported, from the first edit on.
		box.setText("");
		box.setText("a");
		box.setText("ab");
		box.setText("");
		// From "hi", the edits to "", "a", "ab" and "" report only three times; "a" to "ab" stays
		// non-empty and is not reported. The last argument is false while the box stays open.
		assertTrue(engine.text().contains("nativeTextBoxChanged(7, , false)\nnativeTextBoxChanged(7, a, false)\nnativeTextBoxChanged(7, , false)"));

		box.setText("done");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done first reports the current text and then the input action.
		assertTrue(engine.text().contains("nativeTextBoxChanged(7, done, false)\nnativeTextBoxInputAction(7)"));

		box.clearFocus();
		shadowOf(Looper.getMainLooper()).idle();
		// Losing focus removes the overlay from the map and from its parent, and the overlay layer
		// hides once none is left.
		assertNull(NativeRenderer.getTextBoxOverlays().get(handle));
		assertNull(box.getParent());
		assertEquals(View.GONE, activity.overlayLayout.getVisibility());

		// A box that gave no action, or was edited after it, reports its text when it goes.
		box(addFromBackground(8, "left", false)).clearFocus();
		engine.await("nativeTextBoxChanged(8, left, true)");
		EditText edited = box(addFromBackground(11, "sent", false));
		edited.onEditorAction(EditorInfo.IME_ACTION_DONE);
		edited.append(" again");
		edited.clearFocus();
		engine.await("nativeTextBoxChanged(11, sent again, true)");
		// Box 7 gave an action and was not edited afterwards, so it reports nothing when it goes.
		assertFalse(engine.text().contains("nativeTextBoxChanged(7, done, true)"));
	}

	@Test
	public void updateMovesAndRetexts() throws Exception {
		final int handle = addFromBackground(9, "old", false);
		EditText box = box(handle);
		NativeRenderer.updateTextBoxOverlay(handle, 30, 40, 120, 35, "new");
		// An update with left -1 and null text changes nothing; the box keeps the values of the
		// first update.
		NativeRenderer.updateTextBoxOverlay(handle, -1, 0, 0, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, box.getLeft());
		assertEquals(40, box.getTop());
		assertEquals(120, box.getWidth());
		assertEquals(35, box.getHeight());
		assertEquals("new", box.getText().toString());

		// With the smile strip the container moves, keeping the box at the asked place.
		int smiles = addFromBackground(10, "", true);
		View container = (View)NativeRenderer.getTextBoxOverlays().get(smiles);
		// The container's tag holds the strip's height in pixels.
		int strip = (Integer)container.getTag();
		NativeRenderer.updateTextBoxOverlay(smiles, 30, 140, 120, 35, "x");
		shadowOf(Looper.getMainLooper()).idle();
		// The container is moved up by the strip height, so the box itself still starts at the
		// requested top of 140.
		assertEquals(140 - strip, container.getTop());
		assertEquals(35 + strip, container.getHeight());
		assertEquals("x", box(smiles).getText().toString());
	}
}
