package com.ralvivik.elfinbook.ui.ShareToPc.response;

import android.os.Build;

import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;

public class RequestListHandler implements RequestHandler {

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

            if (!StringUtils.isBlank(path) && path.equals("/")) { // 根目录
                path = "";
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }

            // 响应信息
            response.setStatusCode(HttpStatus.SC_OK); // 响应码
            response.setHeader("Content-Type", "application/json");
            response.setHeader("device", Build.MODEL);
            response.setHeader("footer", footer);
            response.setEntity(new StringEntity(GsonUtils.toJsonUncached(null), "utf-8"));
        } catch (Exception e) {
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            LogUtils.debug("----", "请求路径 : " + e.toString());
        }
    }
}
