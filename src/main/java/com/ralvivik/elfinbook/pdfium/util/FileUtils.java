/*
 * Provides two file helpers. copyFile streams one file's bytes into another. getFd pulls the raw
 * integer descriptor out of a ParcelFileDescriptor by reading the private descriptor field of
 * java.io.FileDescriptor, caching the reflected Field after the first lookup.
 */
package com.ralvivik.elfinbook.pdfium.util;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class FileUtils {

    private static final Class<FileDescriptor> fileDescriptorClass = FileDescriptor.class;
    private static Field descriptorField = null;

    public static void copyFile(File src, File dst) throws IOException {
        // A missing or zero-length source is skipped without error, and dst is neither created nor
        // truncated.
        if (!src.exists() || src.length() == 0) {
            return;
        }

        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; each pass writes only the bytes actually read, at
            // most 1024.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public static int getFd(ParcelFileDescriptor descriptor) {
        try {
            if (descriptorField == null) {
                descriptorField = fileDescriptorClass.getDeclaredField("descriptor");
                descriptorField.setAccessible(true);
            }
            return descriptorField.getInt(descriptor.getFileDescriptor());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        // -1 signals that the reflective read failed; the exception is only printed.
        return -1;
    }
}
