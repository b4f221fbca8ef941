/*
 * Wraps one received trap with its sender IP, arrival time, trap id, severity, description and a
 * no-action flag, and orders these rows for the trap table. compareTo reads the sort column and
 * the direction from static fields of TrapTableModel on every call, so changing those fields
 * changes the order without touching any TrapContext. Time starts at construction time, and trap
 * id and severity start at -1.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;
import java.util.Date;

import com.fenbetix.protocol.snmp.VarBindContainer;

public class TrapContext implements Comparable, Serializable
{
    private VarBindContainer _trap;
    private String _ipAddress;
    private long _time;

    private int _trapId = -1;
    private int _severity = -1;
    private String _description = null;
    private boolean _noAction = false;

    /**
     * With AppFlags.flag at 0, column 0 sorts by the description TrapTableModel derives from the
     * trap rather than by the _description field, 1 by IP, 2 by time and 3 by severity; any other
     * index leaves n at 0, so all rows tie.
     */
    public int compareTo(Object obj)
    {
        int flag = AppFlags.flag;
        int n = 0;
        // An argument of another type throws ClassCastException here.
        TrapContext trapContext = (TrapContext)obj;
        String thisKey = null, otherKey = null;
        int sortIndex = TrapTableModel.SORTINDEX;
        compare:
        {
            if(flag == 0)
            {
                if(sortIndex == 0)
                {
                    thisKey = TrapTableModel.getDescription(_trap);
                    otherKey = TrapTableModel.getDescription(trapContext._trap);
                    break compare;
                }
                sortIndex = TrapTableModel.SORTINDEX;
            }
            int expected = 1;
            if(flag == 0)
            {
                if(sortIndex == expected)
                {
                    thisKey = _ipAddress;
                    otherKey = trapContext._ipAddress;
                    break compare;
                }
                sortIndex = TrapTableModel.SORTINDEX;
                expected = 2;
            }
            if(flag == 0)
            {
                if(sortIndex == expected)
                {
                    // compare by sign only, so large time differences do not overflow
                    n = _time < trapContext._time ? -1 : (_time == trapContext._time ? 0 : 1);
                    if(flag == 0)
                        break compare;
                }
                sortIndex = TrapTableModel.SORTINDEX;
                expected = 3;
            }
            if(flag == 0)
            {
                if(sortIndex == expected)
                {
                    // The severity difference decides, so 5 against 2 gives 3 and the higher
                    // severity sorts later in ascending order, while an unset severity of -1 sorts
                    // before 0.
                    sortIndex = _severity;
                    expected = trapContext._severity;
                    n = sortIndex - expected;
                }
            } else
            {
                n = sortIndex - expected;
            }
        }
        String value = thisKey;
        compareValues:
        {
            if(flag == 0)
            {
                // Only the description and IP columns fill thisKey. For time and severity it stays
                // null, so the numeric result computed above is kept.
                if(value == null || otherKey == null)
                    break compareValues;
                value = thisKey;
            }
            int result = value instanceof Comparable ? 1 : 0;
            if(flag == 0)
            {
                if(result != 0)
                {
                    // A null IP or description on either side leaves n at 0, so this row compares as
                    // equal to any other.
                    n = ((Comparable)thisKey).compareTo(otherKey);
                    if(flag != 0)
                    {
                        result = thisKey.toString().compareTo(otherKey.toString());
                        n = result;
                    }
                } else
                {
                    result = thisKey.toString().compareTo(otherKey.toString());
                    n = result;
                }
            } else
            {
                n = result;
            }
        }
        // descending order flips the result
        int order = TrapTableModel.STATUE;
        if(flag == 0)
        {
            // STATUE equal to DESCENDING selects descending order. Any other value keeps ascending order.
            if(order == TrapTableModel.DESCENDING)
            {
                n = -n;
            }
            order = n;
        }
        // Returns n after the direction flip, so callers get the column result with its sign
        // reversed in descending mode.
        return order;
    }

    public TrapContext(VarBindContainer trap)
    {
        this._trap = trap;
        // Arrival time in epoch milliseconds is taken when the trap is wrapped; either setTime
        // overload replaces it.
        _time = System.currentTimeMillis();
    }

    public void setTrap(VarBindContainer pduBase)
    {
        _trap = pduBase;
    }

    public VarBindContainer getTrap()
    {
        return _trap;
    }

    public void setIpAddress(String s)
    {
        _ipAddress = s;
    }

    public String getIpAddress()
    {
        return _ipAddress;
    }

    public void setTime(Date date)
    {
        // A null date throws NullPointerException, and the old time stays.
        _time = date.getTime();
    }

    public void setTime(long l)
    {
        _time = l;
    }

    public long getTime()
    {
        return _time;
    }

    public void setTrapId(int i)
    {
        _trapId = i;
    }

    public int getTrapId()
    {
        return _trapId;
    }

    public int getSeverity()
    {
        return _severity;
    }

    public void setSeverity(int i)
    {
        _severity = i;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String s)
    {
        _description = s;
    }

    public boolean isNoAction()
    {
        return _noAction;
    }

    public void setNoAction(boolean flag)
    {
        _noAction = flag;
    }
}
