/*
 * Serves the "download" request. It decodes the path parameter, resolves it under the app's
 * ElfinBookRoot directory and rejects anything that resolves outside that root. It then packs the
 * file or folder into a zip in external storage and returns that zip as an attachment. The archive
 * always has the same name, so handle is synchronized to keep concurrent requests from writing one
 * file at once. The finally block deletes it after every request, and any exception, including a
 * missing path parameter, ends as 404.
 */
package com.ralvivik.elfinbook.ui.ShareToPc.response;

import android.os.Environment;

import com.ralvivik.EApp;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;

public class RequestFileHandler implements RequestHandler {

    /**
     * Directory where the temporary archive is written; it ends in a separator so the file name
     * can be appended directly.
     */
    public final String SERVER_DOWNLAOD_ZIP_FILE_PATH = Environment.getExternalStorageDirectory()+ File.separator;

    public String rootPath;

    {
        // Instance initializer that resolves the root once per handler instance. CoreService
        // registers a single instance, so every download is resolved against this folder.
        rootPath = AppConstants.getInternalFilePath(EApp.getInstance().getApplicationContext(), "ElfinBookRoot");
    }

    @Override
    public synchronized void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        try {

            Map<String, String> params = HttpRequestParser.parse(request);
            String path =  URLDecoder.decode(params.get("path"), "utf-8");
            //得到绝对路径
            LogUtils.debug("----下载请求" , path);

            // The request path is appended as is: root R with path "/a/b.txt" gives "R/a/b.txt".
            // The list handler returns paths in exactly this form.
            String path2 = rootPath + path;
            // 只允许访问根目录内的文件
            String rootCanonicalPath = new File(rootPath).getCanonicalPath();
            String targetCanonicalPath = new File(path2).getCanonicalPath();
            // Canonical paths resolve ".." and links, so "/../x" lands in the root's parent and
            // fails both tests. The separator suffix stops a sibling such as "ElfinBookRoot2" from
            // passing the prefix test.
            if (!targetCanonicalPath.equals(rootCanonicalPath)
                    && !targetCanonicalPath.startsWith(rootCanonicalPath + File.separator)) {
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                return;
            }
            ZipFile zipFile = new ZipFile(SERVER_DOWNLAOD_ZIP_FILE_PATH + "share_downloand.zip");

            ZipParameters parameters = new ZipParameters();
            // Compression method 8 is deflate in the ZIP format, and 9 is its strongest level.
            parameters.setCompressionMethod(8);
            parameters.setCompressionLevel(9);
            // A folder is added together with its contents; anything that is not a directory is
            // added as a single file.
            if (!new File(path2).isDirectory()){
                zipFile.addFile(new File(path2), parameters);
            } else {
                zipFile.addFolder(path2, parameters);
            }

            File file = new File(SERVER_DOWNLAOD_ZIP_FILE_PATH + "share_downloand.zip");
            LogUtils.debug("------" , file.getName() + "'");
            if (file.exists()) {
                response.setStatusCode(HttpStatus.SC_OK);
                long fileLength = file.length();
                response.setHeader("ContentLength", Long.toString(fileLength));

                InputStream stream = new FileInputStream(file);

                // The entity is given the archive size read above as its length, so the response
                // length is known before streaming.
                InputStreamEntity entity = new InputStreamEntity(stream, fileLength);
                response.setHeader("Content-Type", "application/zip ; charset=utf-8");
                response.setHeader("Content-Disposition", "attachment;fileName=" + toUTF8(file.getName()));
                response.setEntity(entity);
            } else {
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            }
        } catch (Exception e) {
            // 异常需设置为404
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        } finally {
            // Runs on every exit from the try, including the early 404 return, so no archive is
            // carried over from one request to the next.
            File fileTmp = new File(SERVER_DOWNLAOD_ZIP_FILE_PATH + "share_downloand.zip");

            if (fileTmp.exists()) {
                fileTmp.delete();
            }
        }

    }


    /**
     *  转为UTF-8数据
     * @param src 源字符串
     */
    public String toUTF8 (String src) {
        try {
            // Falls back to the unchanged name if UTF-8 is reported as unsupported.
            return changeCharSet(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return src;
    }

    /**
     * 字符串编码转换的实现方法
     * @param str  待转换编码的字符串
     * @param newCharset  目标编码
     * @throws UnsupportedEncodingException
     */
    private String changeCharSet(String str, String newCharset) throws UnsupportedEncodingException {
        // Encodes with the platform default charset and decodes those bytes as UTF-8. A null name
        // comes back as null, and an ASCII name such as "share_downloand.zip" comes back
        // unchanged.
        if (str != null) {
            //用默认字符编码解码字符串
            byte[] bs = str.getBytes();
            //用新的字符编码生成字符串
            return new String(bs, newCharset);
        }
        return str;
    }
}
