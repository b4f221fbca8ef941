package com.fenbetix.ui;

import com.fenbetix.util.IntegerTextField;

class PortNumberField
extends IntegerTextField {
    /**
     * The value is passed on unchanged; getValue applies the limits on every read.
     */
    public PortNumberField(int value) {
        super(value);
    }

    // 0 is replaced by 1 and values above 65535 are capped
    @Override
    public int getValue() {
        // For example, 0 becomes 1, 70000 becomes 65535, and 8080 stays as is.
        int value = super.getValue();
        if (value == 0) {
            return 1;
        }
        // Negative values other than zero pass through unchanged.
        return Math.min(value, 65535);
    }
}
