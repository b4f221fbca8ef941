package com.fenbetix.app.mibbrowser.monitor;

import java.util.Comparator;

/**
 * compare two WatchItem by some field
 */
public class WatchItemComparator implements Comparator {
    protected int _index = 0;
    protected boolean _ascending = true;

    /**
     * @param index the field to compare (0:IP, 1:Name, 2:Value, 3:Type, 4:Operation)
     */
    public WatchItemComparator(int index, boolean ascending) {
        _index = index;
        _ascending = ascending;
    }

    /**
     * compare two WatchItem objects
     *
     * @see java.util.Comparator#compare(Object, Object)
     */
    @Override
    public int compare(Object o1, Object o2) {
        WatchTableRow wi1 = (WatchTableRow) o1;
        WatchTableRow wi2 = (WatchTableRow) o2;
        // Descending order is made by swapping the operands, so every case below follows it.
        if (!_ascending) {
            WatchTableRow wiTemp = wi1;
            wi1 = wi2;
            wi2 = wiTemp;
        }
        switch (_index) {
            case 0:
                return wi1.getAgentIP().compareTo(wi2.getAgentIP());
            case 1:
                return wi1.getName().compareTo(wi2.getName());
            case 2:
                // A null value sorts first. When both are null, they compare as equal.
                String sVal = wi1.getValue();
                if (sVal == null) return wi2.getValue() == null ? 0 : -1;
                sVal = wi2.getValue();
                if (sVal == null) return 1;
                sVal = wi1.getValue();
                return sVal.compareTo(wi2.getValue());
            case 3:
                return wi1.getDataType().compareTo(wi2.getDataType());
            case 4:
                return wi1.getOperation().compareTo(wi2.getOperation());
            // Column 5 (query time) and any other index compare as equal, so sorting on them keeps
            // the current order.
            default:
                return 0;
        }
    }
}
