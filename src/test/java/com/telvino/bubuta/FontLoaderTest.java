/*
 * Checks the glyph atlas that FontLoader.makeFontBitmap builds. The method writes the atlas width
 * and height into metrics and an x, y, width, height quadruple for each symbol into rects, and it
 * returns width×height pixels. The first test lays four glyphs out in a single row at size 32. The
 * second test repeats 'W' 60 times at size 24 so the glyphs must wrap onto further rows of the
 * 512-pixel-wide atlas.
 */
package com.telvino.bubuta;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontLoaderTest {

	@Test
	public void packsGlyphsIntoAtlas() {
		int[] symbols = {'A', 'W', 'g', '@'};
		int[] metrics = new int[2];
		int[] rects = new int[symbols.length * 4];
		int[] pixels = FontLoader.makeFontBitmap(symbols, 32, false, false, metrics, rects);
		// One row of four glyphs gives an atlas 512 wide and 32 high, one glyph height.
		assertEquals(512, metrics[0]);
		assertEquals(32, metrics[1]);
		assertEquals(metrics[0] * metrics[1], pixels.length);
		for (int i = 0; i < symbols.length; i++) {
			assertTrue(rects[i * 4 + 2] > 0);
			assertEquals(32, rects[i * 4 + 3]);
			if (i > 0) {
				// Each glyph starts three pixels past the end of the one before it.
				assertEquals(rects[i * 4 - 4] + rects[i * 4 - 2] + 3, rects[i * 4]);
			}
			assertTrue("glyph " + i + " has no lit pixel", litInside(pixels, metrics[0], rects, i));
		}
	}

	@Test
	public void wrapsRowsPast512Pixels() {
		int[] symbols = new int[60];
		java.util.Arrays.fill(symbols, 'W');
		int[] metrics = new int[2];
		int[] rects = new int[symbols.length * 4];
		int[] pixels = FontLoader.makeFontBitmap(symbols, 24, true, false, metrics, rects);
		int rows = 1;
		for (int i = 0; i < symbols.length; i++) {
			// Every glyph plus a 2-pixel margin ends within the 512 width.
			assertTrue(rects[i * 4] + rects[i * 4 + 2] + 2 <= 512);
			// A y that differs from the previous rect's y marks a new row; that row starts at x 0
			// and at least one glyph height (24) lower.
			if (i > 0 && rects[i * 4 + 1] != rects[i * 4 - 3]) {
				rows++;
				assertEquals(0, rects[i * 4]);
				assertTrue(rects[i * 4 + 1] >= rects[i * 4 - 3] + 24);
			}
		}
		assertTrue(rows > 1);
		int last = (symbols.length - 1) * 4;
		// The last glyph's bottom may pass the atlas height by at most one pixel.
		assertTrue(rects[last + 1] + rects[last + 3] <= metrics[1] + 1);
		assertEquals(512 * metrics[1], pixels.length);
		assertTrue(litInside(pixels, 512, rects, symbols.length - 1));
	}

	/**
	 * Looks for any pixel in glyph i's rect whose low byte is above 128. The y bound also stops at
	 * the end of the pixel array, in case a rect reaches past the last row.
	 */
	private static boolean litInside(int[] pixels, int width, int[] rects, int i) {
		for (int y = rects[i * 4 + 1]; y < rects[i * 4 + 1] + rects[i * 4 + 3] && y * width < pixels.length; y++) {
			for (int x = rects[i * 4]; x < rects[i * 4] + rects[i * 4 + 2]; x++) {
				if ((pixels[y * width + x] & 0xff) > 128) {
					return true;
				}
			}
		}
		return false;
	}
}
