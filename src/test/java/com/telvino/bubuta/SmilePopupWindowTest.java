/*
 * Tests the smile picker and the layout it uses. The smile button on a text box's strip opens a
 * PopupWindow whose FlowLayout holds 128 smile views, and clicking one inserts "::Smile_N::" at
 * the caret and dismisses the popup. The second test checks that getSmile cuts 24-pixel tiles from
 * graphics/smilepack.png in rows of eight, and that FlowLayout wraps its children into rows.
 */
package com.telvino.bubuta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmilePopupWindowTest {

	@Test
	public void smileButtonOpensPickerAndPickInsertsSmile() throws Exception {
		Robolectric.buildActivity(BubutaActivity.class).setup();
		int handle = TextBoxOverlayTest.addFromBackground(3, "hey", true);
		LinearLayout strip = (LinearLayout)NativeRenderer.getTextBoxOverlays().get(handle);
		// The caret goes after the three characters of "hey", so the token is appended to the end.
		TextBoxOverlayTest.box(handle).setSelection(3);
		strip.getChildAt(0).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		FlowLayout flow = (FlowLayout)((ViewGroup)popup.getContentView()).getChildAt(0);
		assertEquals(128, flow.getChildCount());
		// The child at index 5 inserts the token numbered 5.
		flow.getChildAt(5).performClick();
		assertEquals("hey::Smile_5::", TextBoxOverlayTest.box(handle).getText().toString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void smilesAreTheSheetsTilesAndFlowInRows() throws Exception {
		Robolectric.buildActivity(BubutaActivity.class).setup();
		Bitmap sheet = BitmapFactory.decodeStream(BubutaActivity.instance.getAssets().open("graphics/smilepack.png"));
		for (int id : new int[] {0, 9, 127}) {
			Bitmap tile = ((BitmapDrawable)SmilePopupWindow.getSmile(id)).getBitmap();
			assertEquals(24, tile.getWidth());
			// Tile id sits at column id % 8 and row id / 8, and their centre pixels are compared;
			// for id 9 that is sheet point (36, 36) against tile point (12, 12).
			assertEquals(sheet.getPixel(id % 8 * 24 + 12, id / 8 * 24 + 12), tile.getPixel(12, 12));
		}
		// 128 is one past the last tile, so no drawable comes back.
		assertNull(SmilePopupWindow.getSmile(128));

		// Rows of 50 px children with 10 px spacing: three fit in 180 px, the fourth wraps.
		FlowLayout flow = new FlowLayout(BubutaActivity.instance);
		flow.setSpacing(10, 5);
		for (int i = 0; i < 4; i++) {
			View child = new View(BubutaActivity.instance);
			child.setLayoutParams(new FlowLayout.LayoutParams(50, 20));
			flow.addView(child);
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 180, flow.getMeasuredHeight());
		// Two rows of 20 with 5 of vertical spacing between them give 45.
		assertEquals(45, flow.getMeasuredHeight());
		// The third child starts at 2 × (50 + 10) = 120 and ends at 170; a fourth would end at
		// 230.
		assertEquals(120, flow.getChildAt(2).getLeft());
		assertEquals(0, flow.getChildAt(3).getLeft());
		// The wrapped row starts 20 + 5 = 25 down.
		assertEquals(25, flow.getChildAt(3).getTop());
	}
}
