/*
 * Stand-in for the chart library: how the points of a line series are marked.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
