/*
 * Describes a key or mouse selection over an index range from first to last. The event type is one
 * of four constants, and each has a readable name for toString.
 */
package com.grid;

import java.util.EventObject;

public class SelectionEvent extends java.util.EventObject
{
    int _first;
    int _last;
    /**
     * _modifiers starts at -1 and no constructor parameter sets it.
     */
    int _type, _modifiers = -1;

    public static final int KEY_UP_EVENT = 0;
    public static final int KEY_DOWN_EVENT = 1;
    public static final int MOUSE_CLICK_EVENT = 2;
    public static final int MOUSE_DOUBLE_CLICK_EVENT = 3;

    /**
     * This array is indexed by the type constants, so getTypeString works only for types 0 to 3;
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    static final String TYPE_STRING[] = { "key up event", "key down event", "mouse click event", "mouse double click event" };

    public SelectionEvent(final Object source, final int type, final int first, final int last)
    {
        super(source);
        _type = type;
        _first = first;
        _last = last;
    }

    public int getType()
    {
        return _type;
    }

    public String getTypeString()
    {
        return TYPE_STRING[_type];
    }

    public int getModifiers()
    {
        return _modifiers;
    }

    public int getFirstIndex()
    {
        return _first;
    }

    public int getLastIndex()
    {
        return _last;
    }

    public String toString()
    {
        return getTypeString() + ", firstIndex=" + _first + ", lastIndex=" + _last + "";
    }
}
