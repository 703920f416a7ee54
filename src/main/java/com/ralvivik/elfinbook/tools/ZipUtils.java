package com.ralvivik.elfinbook.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a directory tree, and unpacks gzip or zlib bodies into text.
 */
public class ZipUtils {

    /** Writes src (a file, or a directory with everything below it) into the zip file dest. */
    public static boolean zipFileOrDirectory(String src, String dest) {
        File source = new File(src);
        if (!source.exists()) {
            return false;
        }
        File target = new File(dest);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            addEntry(out, source, source.getName());
            return true;
        } catch (IOException e) {
            Logger.error("[ZipUtils]", "zip failed: " + src, e);
            return false;
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /** The gzip data unpacked as text; null when it is not valid gzip. */
    public static String gunzipToString(byte[] data, String charsetName) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return readToString(in, charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    /** The zlib data unpacked as text; null when it is not valid zlib. */
    public static String inflateToString(byte[] data, String charsetName) {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return readToString(in, charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readToString(InputStream in, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString(charsetName);
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
