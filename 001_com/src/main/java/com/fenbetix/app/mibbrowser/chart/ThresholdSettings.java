package com.fenbetix.app.mibbrowser.chart;

/**
 * The thresholds of a CPU or memory usage chart of the device snapshot: the start and end of
 * the normal, warning and critical ranges (percent, as text), the chart type, and for the CPU
 * the averaging period.
 */
public class ThresholdSettings {

	/**
	 * All bounds are kept as the entered text; nothing here checks that they are numbers or that
	 * the ranges are ordered.
	 */
	private String _CPUTime;
	private String _normalStart;
	private String _normalEnd;
	private String _warningStart;
	private String _warningEnd;
	private String _criticalStart;
	private String _criticalEnd;
	/**
	 * An int code of the chart kind; 0 when never set.
	 */
	private int _chartType;

	public String getCPUTime() {
		return _CPUTime;
	}

	public void setCPUTime(String CPUTime) {
		_CPUTime = CPUTime;
	}

	public String getNormalStart() {
		return _normalStart;
	}

	public void setNormalStart(String normalStart) {
		_normalStart = normalStart;
	}

	public String getNormalEnd() {
		return _normalEnd;
	}

	public void setNormalEnd(String normalEnd) {
		_normalEnd = normalEnd;
	}

	public String getWarningStart() {
		return _warningStart;
	}

	public void setWarningStart(String warningStart) {
		_warningStart = warningStart;
	}

	public String getWarningEnd() {
		return _warningEnd;
	}

	public void setWarningEnd(String warningEnd) {
		_warningEnd = warningEnd;
	}

	public String getCriticalStart() {
		return _criticalStart;
	}

	public void setCriticalStart(String criticalStart) {
		_criticalStart = criticalStart;
	}

	public String getCriticalEnd() {
		return _criticalEnd;
	}

	public void setCriticalEnd(String criticalEnd) {
		_criticalEnd = criticalEnd;
	}

	public int getChartType() {
		return _chartType;
	}

	public void setChartType(int chartType) {
		_chartType = chartType;
	}
}
