/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenbetix.ui;

public class EmptyPlaceholder {
}
