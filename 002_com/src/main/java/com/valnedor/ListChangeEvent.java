package com.valnedor;

public class ListChangeEvent extends java.util.EventObject {
  int type;
  int firstIndex;
  int lastIndex;
  /**
   * Stays -1, because no constructor sets it.
   */
  int modifiers = -1;

  // The key was released.
  public static final int KEY_UP_EVENT = 0;

  // The key was pressed.
  public static final int KEY_DOWN_EVENT = 1;

  // The mouse was clicked over an item.
  public static final int MOUSE_CLICK_EVENT = 2;

  // The mouse was double clicked over an item.
  public static final int MOUSE_DOUBLE_CLICK_EVENT = 3;

  /**
   * Indexed by the type constants, so a type outside 0 to 3 throws in getTypeString and toString.
   */
  static final String[] TYPE_NAMES = {"key up event", "key down event", "mouse click event", "mouse double click event"};

  public ListChangeEvent(Object source, int type, int firstIndex, int lastIndex) {
     super(source);
     this.type = type;
     this.firstIndex = firstIndex;
     this.lastIndex = lastIndex;
  }
  
  public int getType() {
    return type;
  }
  
  public String getTypeString() {
    return TYPE_NAMES[type];
  }

  public int getModifiers() {
    return modifiers;
  }

  public int getFirstIndex() {
    return firstIndex;
  }
  
  public int getLastIndex() {
    return lastIndex;
  }
  
  public String toString() {
    return getTypeString() + ", firstIndex=" + firstIndex + ", lastIndex=" + lastIndex;
  }
}
