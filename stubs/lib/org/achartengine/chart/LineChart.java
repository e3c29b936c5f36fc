/*
 * Stand-in for the chart library: a line chart of every series in the dataset, each in its
 * renderer's colour, with the points at their x, a grid with each y line's value as its label, the
 * custom x labels, the area below the line filled when asked, and the series titles as a legend.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

public class LineChart extends AbstractChart {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		drawBackground(renderer, canvas);
		// The y range always starts at 0 whatever the data or the renderer's axis settings are,
		// whereas the library takes its limits from the data or from the renderer.
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			return;
		}
		int[] margins = renderer.getMargins();
		float textSize = renderer.getLabelsTextSize();
		double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > 0 ? maxY : 1;
		paint.setTextSize(textSize);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getLabelsColor());
		int yLabels = Math.max(renderer.getYLabels(), 1);
		String[] yTexts = new String[yLabels + 1];
		float yTextWidth = textSize * 3;
		DecimalFormat yFormat = new DecimalFormat("0.###");
		for (int i = 0; i <= yLabels; i++) {
			yTexts[i] = yFormat.format(spanY * i / yLabels);
			yTextWidth = Math.max(yTextWidth, paint.measureText(yTexts[i]) + 4);
		}
		float left = margins[1] + yTextWidth, top = margins[0];
		float right = width - margins[3], bottom = height - margins[2] - textSize * 3;
		float scaleX = (float) ((right - left) / spanX), scaleY = (float) ((bottom - top) / spanY);

		for (int i = 0; i <= yLabels; i++) {
			float y = bottom - (bottom - top) * i / yLabels;
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(yTexts[i], left - 4, y + textSize / 3, paint);
			if (renderer.isShowGrid()) {
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		paint.setTextAlign(Paint.Align.CENTER);
		// Only the custom x labels are drawn here, whereas the library also draws evenly spaced
		// numeric x labels as the renderer's x label count asks.
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			double x = label.getKey();
			if (renderer.isShowCustomLabels() && x >= minX && x <= maxX) {
				float px = left + (float) (x - minX) * scaleX;
				canvas.drawText(label.getValue(), px, bottom + textSize + 4, paint);
				if (renderer.isShowGrid()) {
					canvas.drawLine(px, top, px, bottom, paint);
				}
			}
		}
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			// Renderers are reused by modulo when there are fewer of them than series, whereas the
			// library's ChartFactory rejects a dataset whose series count differs from the
			// renderer count.
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount());
			Path line = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = left + (float) (series.getX(i) - minX) * scaleX;
				float py = bottom - (float) series.getY(i) * scaleY;
				if (i == 0) {
					line.moveTo(px, py);
				} else {
					line.lineTo(px, py);
				}
			}
			if (r.isFillBelowLine() && series.getItemCount() > 0) {
				Path fill = new Path(line);
				fill.lineTo(left + (float) (series.getX(series.getItemCount() - 1) - minX) * scaleX, bottom);
				fill.lineTo(left + (float) (series.getX(0) - minX) * scaleX, bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(r.getFillBelowLineColor());
				canvas.drawPath(fill, paint);
			}
			paint.setColor(r.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r.getLineWidth());
			canvas.drawPath(line, paint);
			paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			// Only CIRCLE gives point markers in this stub, whereas the library also draws its
			// other point styles.
			for (int i = 0; r.getPointStyle() == PointStyle.CIRCLE && i < series.getItemCount(); i++) {
				canvas.drawCircle(left + (float) (series.getX(i) - minX) * scaleX,
						bottom - (float) series.getY(i) * scaleY, 3 + r.getLineWidth(), paint);
			}
			if (renderer.isShowLegend()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(renderer.getLegendTextSize());
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(series.getTitle(), left + s * (right - left) / dataset.getSeriesCount(),
						height - margins[2] - 2, paint);
			}
		}
	}
}
