/*
 * Stand-in for the chart library: a chart that draws itself onto a canvas of the given size.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;

public abstract class AbstractChart {

	public abstract void draw(Canvas canvas, int width, int height, Paint paint);

	protected void drawBackground(DefaultRenderer renderer, Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
	}
}
