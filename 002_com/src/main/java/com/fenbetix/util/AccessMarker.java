package com.fenbetix.util;

/**
 * Type of the unused argument that tells the package-visible constructors of the map views and
 * iterators apart from their private ones.
 */
class AccessMarker {
}
