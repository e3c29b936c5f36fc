/*
 * Stand-in for the chart library: how a whole chart is drawn, with one renderer per series or
 * slice. Chart title size and clicks are not used: their setters do nothing.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds chart-wide drawing settings and an ordered list of per-series renderers, read by index.
 * The background colour is painted only when applyBackgroundColor is true, since
 * AbstractChart.drawBackground checks that flag first.
 */
public class DefaultRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private int backgroundColor;
	private boolean applyBackgroundColor;
	private int labelsColor = Color.DKGRAY;
	private boolean showLabels = true;
	private boolean showLegend = true;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.remove(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
		this.applyBackgroundColor = applyBackgroundColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(float legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
	}

	public void setClickEnabled(boolean clickEnabled) {
	}
}
