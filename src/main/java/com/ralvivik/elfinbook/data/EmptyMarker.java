/*
 * Declares a class with no fields or methods of its own.
 */
package com.ralvivik.elfinbook.data;

public class EmptyMarker {
}
