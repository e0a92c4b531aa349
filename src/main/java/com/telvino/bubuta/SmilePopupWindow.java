/*
 * Shows a scrolling popup of 128 smile tiles laid out in a FlowLayout, and reports the index of
 * the tapped tile to a listener before closing. The tiles are cut once from an asset sprite sheet
 * into a static drawable array. That array is shared by every popup and by getSmile. Building it
 * reads display metrics and resources through BubutaActivity.instance, so that must be set first.
 */
package com.telvino.bubuta;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;

public class SmilePopupWindow extends PopupWindow implements View.OnClickListener {
	public static class TagSmileId {
		public int id;
		
		public TagSmileId(int id) {
			this.id = id;
		}
	}
	
	public interface SmileSelectedListener {
		public void smileSelected(int id);
	}
	
	/**
	 * Lazily filled by initDrawables; index order is row by row through the sheet.
	 */
	static Drawable[] drawables;
	private SmileSelectedListener smileSelectedListener;
	
	public SmilePopupWindow(Context context, SmileSelectedListener listener) {
		super(context);
		
		smileSelectedListener = listener;
	    
		setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_bg));
    	setFocusable(true);
    	setTouchable(true);
    	setOutsideTouchable(true);
    	
    	ScrollView scrollView = new ScrollView(context);
    	scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	
        FlowLayout flowLayout = new FlowLayout(context);
        flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        scrollView.addView(flowLayout);
        
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		setAnimationStyle(R.style.SmilePopupAnimation);
		
		// Tile spacing is a quarter of the scaled tile width. For example, 32-pixel tiles at scale
		// 2.0 become 64 pixels wide, giving 16-pixel spacing.
		if(drawables == null) initDrawables();
		
		int padding = ((BitmapDrawable)drawables[0]).getBitmap().getWidth() / 4;
		flowLayout.setSpacing(padding, padding);
		
		// Each tile view is sized to its bitmap and tagged with its index, which onClick reads
		// back.
		for(int i = 0; i < 128; i++) {
			View view = new View(context);
			Bitmap b = ((BitmapDrawable)drawables[i]).getBitmap();
			view.setLayoutParams(new FlowLayout.LayoutParams(b.getWidth(), b.getHeight()));
			view.setBackgroundDrawable(drawables[i]);
			view.setClickable(true);
			view.setOnClickListener(this);
			view.setTag(new TagSmileId(i));
			flowLayout.addView(view);
		}
		
		setContentView(scrollView);
	}
	
	public static Drawable getSmile(int id) {
		if(drawables == null) initDrawables();
		// Out-of-range ids give null instead of throwing.
		if(id < 0 || id >= drawables.length) return null;
		return drawables[id];
	}
	
	private static void initDrawables() {
		DisplayMetrics metrics = new DisplayMetrics();
		BubutaActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		float scale = 1.0f;
		// Densities from 360 to 479 scale by 1.5, densities of 480 and above scale by 2.0, and
		// lower densities keep 1.0.
		if(metrics.densityDpi >= 360) scale = 1.5f;
		if(metrics.densityDpi >= 480) scale = 2.0f;
		
		// If the asset cannot be opened, this resource bitmap is sliced instead.
		Bitmap bitmap = ((BitmapDrawable)BubutaActivity.instance.getResources().getDrawable(R.drawable.iconstatus)).getBitmap();
		
		try {
			InputStream stream = BubutaActivity.instance.getAssets().open("graphics/smilepack.png");
			try {
				bitmap = BitmapFactory.decodeStream(stream);
			} finally {
				stream.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		drawables = new Drawable[128];
		
		int c = 0;
		// Integer division drops any remainder. For example, a 256×512 sheet gives 32×32 tiles.
		int width = bitmap.getWidth() / 8;
		int height = bitmap.getHeight() / 16;
		
		// the smile pack is an 8 x 16 grid of equally sized tiles
		for(int y = 0; y < 16; y++) {
			for(int x = 0; x < 8; x++) {
				Bitmap b = Bitmap.createBitmap(bitmap, x * width, y * height, width, height);
				// DENSITY_NONE keeps the drawable from rescaling the bitmap again, so tiles show
				// at the size computed here.
				b.setDensity(Bitmap.DENSITY_NONE);
				b = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), false);
				b.setDensity(Bitmap.DENSITY_NONE);
				drawables[c++] = new BitmapDrawable(b);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Only views tagged with a TagSmileId react. Any other tag returns without dismissing.
		if(view.getTag() == null) return;
		if(! (view.getTag() instanceof TagSmileId)) return;
		if(smileSelectedListener != null) smileSelectedListener.smileSelected(((TagSmileId)view.getTag()).id);
		dismiss();
	}
	
	public void show() {
		// Anchors the popup to the activity's overlay layout and centers it on screen.
		super.showAtLocation(BubutaActivity.instance.overlayLayout, Gravity.CENTER, 0, 0);
	}
}
