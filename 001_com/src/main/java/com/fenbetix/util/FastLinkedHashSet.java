/*
 * Makes FastHashSet keep its elements in a LinkedHashMapImpl instead of a HashMapImpl. Each
 * constructor calls the parent's package-private three-argument constructor, whose boolean flag
 * selects the linked map. The parent's readObject rebuilds a LinkedHashMapImpl when the instance
 * is of this class, so the map type also survives serialization. Each constructor repeats the
 * parent's expiry check after the map exists, so building a set can end the process.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import javax.swing.JOptionPane;

public class FastLinkedHashSet extends FastHashSet 
                                    implements Set, Cloneable, Serializable
{

    public FastLinkedHashSet(int initialCapacity, float loadFactor)
    {
        super(initialCapacity, loadFactor, true);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            // Exits when the time since the fixed instant is over the limit or negative, as when
            // the clock is set before that instant; the dialog blocks until dismissed, then
            // System.exit(1) stops the JVM, so no caller gets the object back.
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    public FastLinkedHashSet(int initialCapacity)
    {
        // The load factor is fixed at 0.75; only the capacity is taken from the caller.
        super(initialCapacity, .75f, true);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    public FastLinkedHashSet()
    {
        // Starts with capacity 16 and load factor 0.75.
        super(16, .75f, true);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
   }

    public FastLinkedHashSet(Collection c)
    {
        // Sizes the map at twice the source size with a floor of 11: 3 elements give 11, and 100
        // give 200. c.size() runs first, so a null c throws NullPointerException before any map
        // exists.
        super(Math.max(2*c.size(), 11), .75f, true);
        // The copy runs only after the super call has created the map that add writes to.
        addAll(c);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

}
