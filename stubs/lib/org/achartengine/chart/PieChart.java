/*
 * Stand-in for the chart library: a pie chart with one slice per category value, each in its
 * series renderer's colour, labelled with its category name.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Only the background, slices and labels are drawn here; the library's PieChart also draws a
 * legend when isShowLegend is true.
 */
public class PieChart extends AbstractChart {

	private final CategorySeries dataset;
	private final DefaultRenderer renderer;

	public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		drawBackground(renderer, canvas);
		double total = 0;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			total += dataset.getValue(i);
		}
		if (total <= 0 || renderer.getSeriesRendererCount() == 0) {
			return;
		}
		float cx = width / 2f, cy = height / 2f, radius = Math.min(width, height) * 0.35f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		float start = -90;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			float sweep = (float) (dataset.getValue(i) / total * 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			if (renderer.isShowLabels()) {
				double middle = Math.toRadians(start + sweep / 2);
				paint.setColor(renderer.getLabelsColor());
				canvas.drawText(dataset.getCategory(i), cx + (float) Math.cos(middle) * radius * 1.2f,
						cy + (float) Math.sin(middle) * radius * 1.2f, paint);
			}
			start += sweep;
		}
	}
}
