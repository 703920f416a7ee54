package com.ralvivik.elfinbook.data;

/**
 * Defines a class that holds no state and declares no methods.
 */
public class PlaceholderData {
}
