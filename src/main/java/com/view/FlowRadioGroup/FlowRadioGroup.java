/*
 * Lays out its children in rows. onMeasure and onLayout walk the visible children with the same
 * wrapping rule, so the rows that are measured are the rows that are laid out, and the two must be
 * changed together. Each child's width includes its margins. A row ends when the next child would
 * pass the width inside the padding, and each row is as tall as its tallest child. GONE children
 * take no space.
 */
package com.view.FlowRadioGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that places its buttons left to right and starts a new row when the next one does
 * not fit. Checking behaviour is RadioGroup's own.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width there is no limit, so every child goes on one row.
		int availableWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: maxWidth - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int widestLine = 0;
		int totalHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the group's own specs, so it may take the whole width
			// and then sits alone on a row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test keeps a child wider than the row on a row of its own instead
			// of leaving an empty row first. Example: with 300 available and children of 120, 120
			// and 120, the first two fill 240, and 240 + 120 > 300 sends the third to row two.
			if (lineWidth > 0 && lineWidth + childWidth > availableWidth) {
				// 换行
				widestLine = Math.max(widestLine, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		widestLine = Math.max(widestLine, lineWidth);
		totalHeight += lineHeight;

		int width = widestLine + getPaddingLeft() + getPaddingRight();
		int height = totalHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the content size under AT_MOST unless it exceeds the limit, and takes
		// the given size under EXACTLY.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the final bounds, so the wrapping matches onMeasure as long as the parent keeps the
		// measured width.
		int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineWidth = 0;
		int lineHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth > 0 && lineWidth + childWidth > availableWidth) {
				y += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			// Example: left padding 10, a first child 100 wide with margins of 5 and 5 gets left
			// 15; the next child gets 10 + 110 + its left margin 5 = 125.
			int left = x + lineWidth + lp.leftMargin;
			int top = y + lp.topMargin;
			// Each child keeps its measured size and is aligned to the top of its row, offset by
			// its top margin.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
