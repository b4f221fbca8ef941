/*
 * Declares an empty package-private class with no members.
 */
package com.fenbetix.util;

class Placeholder {
}
