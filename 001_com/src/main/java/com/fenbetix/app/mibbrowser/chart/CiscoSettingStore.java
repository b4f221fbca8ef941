/*
 * Holds the CPU and memory threshold settings and the list of custom entries for the device
 * snapshot charts as static state shared by every caller. The getters return the stored values,
 * and on a null value fill in a default band set or an empty list, but only when ContentPanel.flag
 * is 0. saveCiscoSettingData replaces all three values together and then asks the main frame's
 * config to save the snapshot data. The class also holds the localized labels and two whole-degree
 * temperature conversions.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * data store class.
 */
public class CiscoSettingStore {

	/**
	 * Each label is looked up through MibBrowserUtil.getString once, when the class is first
	 * loaded. The default numbers, the time keys and the temperature unit below are plain literals
	 * that are not looked up.
	 */
	public static final String CISCO_CONFIGURE_ELEMENT = MibBrowserUtil.getString("CiscoDeviceSnapshotConfigure");
	public static final String CISCO_CPU_ELEMENT   = MibBrowserUtil.getString("CPUSettingData");
	public static final String CISCO_MEMORY_ELEMENT                    = MibBrowserUtil.getString("MemorySettingData");
	public static final String CISCO_CUSTOM_ELEMENT       = MibBrowserUtil.getString("CustomSettingData");

	public static final String NORMAL               = MibBrowserUtil.getString("Normal");
	public static final String WARNING              = MibBrowserUtil.getString("Warning");
	public static final String CRITICAL             = MibBrowserUtil.getString("Critical");
	public static final String NORMAL_START         = MibBrowserUtil.getString("normal_start");
	public static final String NORMAL_END           = MibBrowserUtil.getString("normal_end");
	public static final String WARNING_START        = MibBrowserUtil.getString("warning_start");
	public static final String WARNING_END          = MibBrowserUtil.getString("warning_end");
	public static final String CRITICAL_START       = MibBrowserUtil.getString("critical_start");
	public static final String CRITICAL_END         = MibBrowserUtil.getString("critical_end");
	public static final String CHART_TYPE           = MibBrowserUtil.getString("chart_type");
	public static final String CPU_TIME             = MibBrowserUtil.getString("cpu_time");
	public static final String NAME                 = MibBrowserUtil.getString("name");
	public static final String OID                  = MibBrowserUtil.getString("oid");
	public static final String OPERATION            = MibBrowserUtil.getString("operation");
	public static final String DISPLAY_NAME         = MibBrowserUtil.getString("displayName");
	/**
	 * The default bands join end to start: normal 0 to 50, warning 50 to 80 and critical 80 to
	 * 100. This is the same non-decreasing order that the settings dialog checks.
	 */
	public static final String DEFAULT_NORMAL       = "0";
	public static final String DEFAULT_WARNING      = "50";
	public static final String DEFAULT_CRITICAL     = "80";
	public static final String DEFAULT_MAX          = "100";
	public static final String LAST_1MIN = "last_1minute";
	public static final String LAST_5MIN = "last_5minutes";
	public static final String DEFAULT_TEMPERATURE_UNIT   = "2";

	private static ThresholdSettings _cpuSettingData;
    private static ThresholdSettings _memorySettingData;
    private static List _customDatas;

	/**
	 * A new object is built on each call, so one caller's edits never reach another. The chart
	 * type is not set, so it keeps the starting value of ThresholdSettings.
	 */
	public static ThresholdSettings getDefaultSettingData(){
		ThresholdSettings settingData = new ThresholdSettings();
		settingData.setCPUTime(LAST_1MIN);
		settingData.setNormalStart(DEFAULT_NORMAL);
		settingData.setNormalEnd(DEFAULT_WARNING);
		settingData.setWarningStart(DEFAULT_WARNING);
		settingData.setWarningEnd(DEFAULT_CRITICAL);
		settingData.setCriticalStart(DEFAULT_CRITICAL);
		settingData.setCriticalEnd(DEFAULT_MAX);
		return settingData;
	}

	public static void setCPUSettingData(ThresholdSettings cpuSettingData){
		_cpuSettingData = cpuSettingData;
	}

	/**
	 * When ContentPanel.flag is 0, a null setting is replaced by the defaults and stored, so later
	 * reads return that same object. For any other flag value the stored field is returned as it
	 * is, null included.
	 */
	public static ThresholdSettings getCPUSettingData(){
		ThresholdSettings tempCpuSettingData = _cpuSettingData;
		if(0 == ContentPanel.flag){
			if(tempCpuSettingData == null){
				_cpuSettingData = getDefaultSettingData();
			}
			tempCpuSettingData = _cpuSettingData;
		}
		return tempCpuSettingData;
	}

    public static void setMemorySettingData(ThresholdSettings memorySettingData){
        _memorySettingData = memorySettingData;
    }

    public static ThresholdSettings getMemorySettingData(){
    	ThresholdSettings tempMemorySettingData = _memorySettingData;
        if(0 == ContentPanel.flag){
            if(tempMemorySettingData == null){
                _memorySettingData = getDefaultSettingData();
            }
            tempMemorySettingData = _memorySettingData;
        }
        return tempMemorySettingData;
    }

    public static void setCustomDatas(List customDatas){
        _customDatas = customDatas;
    }

    /**
     * This follows the same pattern as the threshold getters, with a new empty ArrayList as the
     * default. The stored list object itself is returned to the caller.
     */
    public static List getCustomDatas(){
    	List tempCustomDatas = _customDatas;
        if(0 == ContentPanel.flag){
            if(tempCustomDatas == null){
                _customDatas = new ArrayList();
            }
            tempCustomDatas = _customDatas;
        }
        return tempCustomDatas;
    }

	/**
	 * The method is synchronized on the class, so two saves cannot interleave their three
	 * assignments. The plain setters and getters do not take this lock. All three fields are
	 * replaced before the config save is requested.
	 */
	public static synchronized void saveCiscoSettingData(ThresholdSettings cpuSettingData, ThresholdSettings memorySettingData, List customData){
        _cpuSettingData = cpuSettingData;
        _memorySettingData = memorySettingData;
        _customDatas = customData;

        MainFrame.getConfig().saveCiscoDeviceSnapshotConfigureData();
	}

	/**
	 * intValue truncates toward zero. For example, 212 gives 180 * 5 / 9 = 100, while 0 gives
	 * -17.8, which becomes -17 rather than -18.
	 */
	public static int convertToCelsius(double fahrenheit){
		Double celsius = new Double((fahrenheit - 32) * 5 / 9);
		return celsius.intValue();
	}

	/**
	 * The result is also truncated. For example, 37 gives 66.6 + 32 = 98.6, which is returned as
	 * 98.
	 */
	public static int convertToFahrenheit(double celsius){
		Double fahrenheit = new Double((celsius * 9 / 5) + 32);
		return fahrenheit.intValue();
	}


}
