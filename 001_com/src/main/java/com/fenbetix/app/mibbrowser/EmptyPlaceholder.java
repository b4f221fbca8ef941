/*
 * Declares an empty class with no fields or methods.
 */
package com.fenbetix.app.mibbrowser;

class EmptyPlaceholder
{
}
