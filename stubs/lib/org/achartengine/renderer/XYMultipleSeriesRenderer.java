/*
 * Stand-in for the chart library: how a line chart is drawn: grid, y label count, margins (top,
 * left, bottom, right) and the custom text labels on the x axis. Pan, margins colour and axis title
 * size are not drawn: their setters do nothing.
 */
package org.achartengine.renderer;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private static final long serialVersionUID = 1L;

	private boolean showGrid;
	private int yLabels = 5;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	private boolean showCustomLabels;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setMarginsColor(int marginsColor) {
	}

	public void setAxisTitleTextSize(float axisTitleTextSize) {
	}

	public boolean isShowCustomLabels() {
		return showCustomLabels;
	}

	public void setShowCustomLabels(boolean showCustomLabels) {
		this.showCustomLabels = showCustomLabels;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void clearXTextLabels() {
		xTextLabels.clear();
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}
}
