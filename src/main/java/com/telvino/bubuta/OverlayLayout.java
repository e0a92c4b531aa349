/*
 * Places each child at the fixed x, y offset held in its own LayoutParams, at the child's measured
 * size. The layout itself takes only the size an exact spec gives it. LayoutParams built from
 * another type or from defaults start at offset (0, 0), and callers move a child by setting x and
 * y. A touch that no child or listener takes on ACTION_DOWN clears focus in the activity's overlay
 * layout.
 */
package com.telvino.bubuta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class OverlayLayout extends ViewGroup {
	
	/**
	 * x and y are pixel offsets from this layout's left and top edges.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int x, y;
		
		/**
		 * The XML path sets width and height only, so x and y stay 0.
		 */
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public LayoutParams(int x, int y, int width, int height) {
			super(width, height);
			this.x = x;
			this.y = y;
		}
	}
	
	public OverlayLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			// The right and bottom edges are offset plus measured size. For example, x=100 and
			// measured width 50 give left 100 and right 150.
			child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getChildCount();
		for (int i = 0; i < count; i ++) {
			final View v = getChildAt(i);
			measureChild(v, widthMeasureSpec, heightMeasureSpec);
		}
		// resolveSize(0, spec) returns the spec size only for EXACTLY and returns 0 for AT_MOST or
		// UNSPECIFIED. For example, EXACTLY 1080 gives 1080.
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false in both branches, so touches are never consumed here. On ACTION_DOWN with
		// no handler, focus is cleared from the overlay's children and the overlay.
		if(! super.onTouchEvent(event)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				for(int i = 0; i < BubutaActivity.instance.overlayLayout.getChildCount(); i++) BubutaActivity.instance.overlayLayout.getChildAt(i).clearFocus();
				BubutaActivity.instance.overlayLayout.clearFocus();
			}
			return false;
		}
		return false;
	}
	
	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	@Override
	public LayoutParams generateLayoutParams(ViewGroup.LayoutParams layout) {
		// Keeps only width and height; x and y start at 0.
		return new LayoutParams(0, 0, layout.width, layout.height);
	}
}
