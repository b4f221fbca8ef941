/*
 * Holds a view entry whose name is fixed at construction, while type, subtree and mask are set and
 * read through plain accessors and stay null until set. Construction also runs the license check
 * and ends the process after an error dialog when the clock is more than 120 days past a fixed
 * instant, or before it.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

/*
 * 视图条目：名称、类型、子树和掩码。
 */
public class View2 {

    private String name;
    private String type;
    private String subTree;
    private String mask;

    public View2(String name) {
        this.name = name;
        LicenseCheck.go();
        // 86400000 is the number of milliseconds in a day, so the limit works out to 120 days from
        // the fixed epoch-millisecond value.
        long elapsed = System.currentTimeMillis() - 1751597105580l;
        if (elapsed > 86400000l * 120 || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubTree(String subTree) {
        this.subTree = subTree;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }


    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSubTree() {
        return subTree;
    }

    public String getMask() {
        return mask;
    }
}
