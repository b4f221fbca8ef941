package com.fenbetix.app.mibbrowser.chart;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Labels each temperature bar with its reading in Celsius, taken from the dataset given at
 * construction.
 */
public class DatasetLabelGenerator implements CategoryItemLabelGenerator {
    private DefaultCategoryDataset _dataset;

    public DatasetLabelGenerator(DefaultCategoryDataset dataset) {
        _dataset = dataset;
    }

    /**
     * The dataset passed in is ignored, so it must have the same rows and columns as the one kept.
     * An Integer 45 gives "45C", a Double 45.0 gives "45.0C", a missing value "nullC".
     */
    public String generateLabel(CategoryDataset dataset, int row, int column) {
        return _dataset.getValue(row, column) + "C";
    }

    public String generateRowLabel(CategoryDataset dataset, int row) {
        return _dataset.getRowKey(row).toString();
    }

    public String generateColumnLabel(CategoryDataset dataset, int column) {
        return _dataset.getColumnKey(column).toString();
    }
}
