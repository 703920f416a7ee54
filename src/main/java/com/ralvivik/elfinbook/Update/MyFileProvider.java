/*
 * Subclasses the AndroidX FileProvider and adds no members or overrides of its own.
 */
package com.ralvivik.elfinbook.Update;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
