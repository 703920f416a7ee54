/*
 * Serves the "list" request. It decodes and normalizes the path parameter, resolves it under the
 * app's ElfinBookRoot directory and returns the directory's children as a JSON array. Each entry
 * holds a name, a path and an isDirectory flag. Each path is the request path plus "/" and the
 * child name, the same form the download handler appends to that root, so a client can walk
 * folders and fetch files by sending paths back. Paths outside the root get 404, and any
 * exception, such as a missing path parameter, gets 400.
 */
package com.ralvivik.elfinbook.ui.ShareToPc.response;

import android.os.Build;

import com.ralvivik.AppConstants;
import com.ralvivik.EApp;

import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;

public class RequestListHandler implements RequestHandler {

    /**
     * Sent unchanged as the footer header of every successful reply.
     */
    private final String footer = "ElfinBook android 2.2";
    public RequestListHandler() {

    }

    /**
     * list 请求: 参数 path 为请求资源目录地址,
     * 响应头 device 为设备名称, footer 为内容描述信息, content-type 为 json.
     */
    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        try {
            // 获取请求参数
            Map<String, String> params = HttpRequestParser.parse(request);
            String path = URLDecoder.decode(params.get("path"), "utf-8"); // 获得文件路径URL解码
            LogUtils.debug("----", "请求路径 : " + path);

            // The root "/" becomes empty and a trailing slash is dropped, so child paths have a
            // single slash. "/" yields "/a.txt", and "/docs/" yields "/docs/a.txt".
            if (!StringUtils.isBlank(path) && path.equals("/")) { // 根目录
                path = "";
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }

            // 目录内容: 名称, 相对根目录的路径 (download 请求的 path), 是否为文件夹; 只允许访问根目录内的文件
            String rootPath = AppConstants.getInternalFilePath(EApp.getInstance().getApplicationContext(), "ElfinBookRoot");
            File dir = new File(rootPath + path);
            String rootCanonicalPath = new File(rootPath).getCanonicalPath();
            // Same containment rule as the download handler: the canonical directory must be the
            // root itself or lie beneath the root followed by a separator.
            if (!dir.getCanonicalPath().equals(rootCanonicalPath)
                    && !dir.getCanonicalPath().startsWith(rootCanonicalPath + File.separator)) {
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                return;
            }
            List<Map<String, Object>> files = new ArrayList<>();
            // listFiles returns null when the path is not a directory or cannot be read. The loop
            // guard then produces an empty array with status 200, so a file path lists as empty.
            File[] children = dir.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                // LinkedHashMap keeps insertion order, so each JSON object lists name, path and
                // isDirectory in that order.
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("name", children[i].getName());
                file.put("path", path + "/" + children[i].getName());
                file.put("isDirectory", children[i].isDirectory());
                files.add(file);
            }

            // 响应信息
            response.setStatusCode(HttpStatus.SC_OK); // 响应码
            response.setHeader("Content-Type", "application/json");
            // Build.MODEL supplies the device model name that the client receives in the device
            // header.
            response.setHeader("device", Build.MODEL);
            response.setHeader("footer", footer);
            // The body is encoded as UTF-8 so that non-ASCII file names reach the client intact.
            response.setEntity(new StringEntity(GsonUtils.toJsonUncached(files), "utf-8"));
        } catch (Exception e) {
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            LogUtils.debug("----", "请求路径 : " + e.toString());
        }
    }
}
