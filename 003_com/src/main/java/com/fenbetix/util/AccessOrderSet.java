package com.fenbetix.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Set implementation created with access ordering enabled.
 */
public class AccessOrderSet extends sf implements Set, Cloneable, Serializable {

    /**
     * Create a set instance with initial capacity.
     * @param capacity initial capacity
     * @param loadFactor load factor
     */
    public AccessOrderSet(int capacity, float loadFactor) {
        // The true argument selects access ordering, as the class description says. The other
        // constructors pass true as well.
        super(capacity, loadFactor, true);
        // 45-day trial counted from the build timestamp; a clock set before it counts as expired too
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Create a set instance with initial capacity.
     * @param capacity initial capacity
     */
    public AccessOrderSet(int capacity) {
        // The default load factor is 0.75.
        super(capacity, 0.75F, true);
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Create a set instance with default capacity.
     */
    public AccessOrderSet() {
        // The default capacity is 16 and the load factor is 0.75.
        super(16, 0.75F, true);
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Create a set instance from another collection.
     * @param coll the elements to add
     */

    public AccessOrderSet(Collection coll) {
        // The capacity is at least 11 and otherwise twice the source size. For example, 3 elements
        // give 11 and 20 elements give 40. A null collection throws here.
        super(Math.max(2 * coll.size(), 11), 0.75F, true);
        // The elements are copied before the expiry check runs, so an expired build still copies
        // them before exiting.
        this.addAll(coll);
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
