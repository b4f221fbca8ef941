/*
 * Builds HTML tooltips for the temperature bars from the dataset and temperature map captured at
 * construction. For each bar it looks up the map entry by column key, reads the status code at
 * index 1 of its String[] value and shows the Celsius value with its Fahrenheit conversion.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.util.Map;

import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;

public class TemperatureToolTipGenerator implements CategoryToolTipGenerator {
    CategoryDataset _dataset;
    Map _tempeMap;

    public TemperatureToolTipGenerator(CategoryDataset ds, Map tempeMap) {
        _dataset = ds;
        _tempeMap = tempeMap;
    }

    /**
    * Get the tooltip 
    * @param dtst the dataset (the generator's own dataset is used instead)
    * @param row the row index
    * @param column the column index
    * @return the HTML tooltip, or an empty string for an unknown status code
    */
    public String generateToolTip(CategoryDataset dtst, int row, int column) {
        // The dtst argument is ignored; the dataset given to the constructor supplies the key and
        // value.
        String key = _dataset.getColumnKey(column).toString();
        String status = ((String[]) _tempeMap.get(key))[1];
        String cel = _dataset.getValue(row, column).toString();
        // The Celsius text is parsed back to a double for conversion, while the original text is
        // kept in the label.
        String fa = String.valueOf(CiscoSettingStore.convertToFahrenheit(Double.parseDouble(cel)));
        String temp = cel + "C/" + fa + "F";
        String tempStr = status;
        // With a nonzero flag the raw status string is returned; otherwise it must parse as an
        // integer, and codes 0 to 6 map to words, e.g. "3" gives status critical while "9" gives
        // an empty tooltip.
        if (ContentPanel.flag == 0) {
            switch (Integer.valueOf(tempStr).intValue()) {
            case 0:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: unknown</body></html>";
                break;
            case 1:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: normal</body></html>";
                break;
            case 2:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: warning</body></html>";
                break;
            case 3:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: critical</body></html>";
                break;
            case 4:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: shutdown</body></html>";
                break;
            case 5:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: notPresent</body></html>";
                break;
            case 6:
                tempStr = "<html><body>" + key + ": " + "<br>" + "temperature: " + temp + "<br>" + " status: notFunctioning</body></html>";
                break;
            default:
                tempStr = "";
                break;
            }
        }
        return tempStr;
    }
}
