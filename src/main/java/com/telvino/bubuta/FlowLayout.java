package com.telvino.bubuta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them into rows within its width.
 */
public class FlowLayout extends ViewGroup {

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public void setSpacing(int horizontal, int vertical) {
		horizontalSpacing = horizontal;
		verticalSpacing = vertical;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first because arrange reads their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// An unspecified width sets no limit, so every child stays in one row.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
			resolveSize(arrange(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		arrange(right - left, true);
	}

	/**
	 * Places the children in rows no wider than width, laying them out when asked, and returns the
	 * height of all rows.
	 */
	private int arrange(int width, boolean layout) {
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no room, but INVISIBLE ones keep their place.
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A row always takes its first child, even one wider than the layout.
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			// The spacing follows every child, so the wrap test counts the gap before a child but
			// not after it. For example, with width 100, children 40 wide and spacing 10, two fit
			// (x reaches 100) and the third wraps.
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// With no visible children this is 0. No vertical spacing is added below the last row.
		return y + rowHeight;
	}
}
