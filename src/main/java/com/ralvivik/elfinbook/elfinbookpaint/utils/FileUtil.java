/*
 * Copies one file's bytes into another through 1 KB reads and logs how long the copy took, using
 * BenchmarkUtil.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */

public class FileUtil {
    /**
     * 文件拷贝
     *
     * @param source 源文件
     * @param target 目标文件
     */
    public static void copyFile(File source, File target) throws IOException {
        // A missing or empty source returns at once, so no target file is created for it.
        if (!source.exists() || source.length() == 0) {
            return;
        }
        BenchmarkUtil benchmarkUtil = new BenchmarkUtil();
        benchmarkUtil.start("拷贝文件耗时测试");
        // try-with-resources closes both streams even if a read or write throws; the IOException
        // then propagates and no timing is logged.
        try (FileInputStream fis = new FileInputStream(source);
             FileOutputStream fos = new FileOutputStream(target)) {
            byte[] buf = new byte[1024];
            int i;
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
        }
        benchmarkUtil.stop();
    }

}
