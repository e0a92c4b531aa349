/*
 * Renders a list of character codes into one white-on-black glyph atlas 512 pixels wide and
 * returns its ARGB pixels. A first pass measures every glyph and counts wrapped rows to size the
 * bitmap. A second pass applies the same wrap rule to place and draw each glyph, and writes its x,
 * y, width and height into four consecutive charRects slots. outMetrics receives the atlas size.
 */
package com.telvino.bubuta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FontLoader {
	
	public static int[] makeFontBitmap(int[] symbols, int fontHeight, boolean isBold, boolean isItalic, int[] outMetrics, int[] charRects) {		
		try {
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		} catch (Throwable e) {}
		final Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, (isBold ? Typeface.BOLD : 0) | (isItalic ? Typeface.ITALIC : 0)));
		// This is only reached with isItalic set, and the test is then true when the created
		// typeface has no italic style, so a skew fakes the slant.
		if (isItalic && ((paint.getTypeface().isItalic() == isItalic) != isItalic)) {			
			paint.setTextSkewX(-0.25f);
		}
		paint.setTextSize(fontHeight);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		final char[] textBuffer = new char[1];
		//Высота изображения, вмещающего все буквы
		int bitmapHeight = fontHeight;
		{
			int currentX = 0;
			for (int i = 0; i < symbols.length; i++) {
				textBuffer[0] = (char)symbols[i];
				charRects[i * 4 + 2] = (int)paint.measureText(textBuffer, 0, 1); //Ширина
				charRects[i * 4 + 3] = fontHeight; //Высота
				// For example, a 30-pixel glyph at x 490 gives 30 + 490 + 2 = 522 > 512, so it
				// starts a new row 1 + fontHeight + descent pixels lower, truncated to int.
				if (charRects[i * 4 + 2] + currentX + 2 > 512) {
					currentX = 0;
					bitmapHeight += 1.0f + fontHeight + paint.descent();
				}
				currentX += charRects[i * 4 + 2] + 3;
			}
		}
		final Bitmap bitmap = Bitmap.createBitmap(512, bitmapHeight, Bitmap.Config.ARGB_8888);
		//Рисуем изображение
		{
			final Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);
			int currentX = 0;
			int currentY = 0;
			for (int i = 0; i < symbols.length; i++) {
				if (charRects[i * 4 + 2] + currentX + 2 > 512) {
					currentX = 0;
					currentY += 1.0f + fontHeight + paint.descent();
				}
				textBuffer[0] = (char)symbols[i];
				charRects[i * 4 + 0] = currentX;
				charRects[i * 4 + 1] = currentY;
				// The baseline sits one descent above the row's bottom, so each glyph box starts
				// at currentY.
				canvas.drawText(textBuffer, 0, 1, currentX, currentY + fontHeight - paint.descent(), paint);
				currentX += charRects[i * 4 + 2] + 3;
			}
		}
		outMetrics[0] = bitmap.getWidth();
		outMetrics[1] = bitmap.getHeight();
		final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap.recycle();
		try {
			Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		} catch (Throwable e) {}
		return pixels;
	}
	
}
