/*
 * Paints divider lines with a paint and thickness fixed at construction, one below each attached
 * child but the last.
 */
package com.jw.graffbuilderr.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jw.graffbuilderr.R;

/**
 * Draws a thin gray line under every item of a RecyclerView but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Paint paint;
	private int height;

	public SimpleDividerItemDecoration(Context context) {
		this.paint = new Paint();
		this.paint.setColor(ContextCompat.getColor(context, R.color.gray));
		// Thickness is the screen density truncated to whole pixels, never below 1: 1 pixel at
		// density 1.5, 3 at 3.0.
		this.height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		// Only attached children are visited and the last one is skipped, which is the last
		// visible child and not necessarily the adapter's last item; onDrawOver paints above the
		// items and no space is reserved for the line.
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			// Adding the bottom margin starts the line below the child's margin instead of over
			// the child.
			int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			canvas.drawRect(child.getLeft(), top, child.getRight(), top + this.height, this.paint);
		}
	}
}
