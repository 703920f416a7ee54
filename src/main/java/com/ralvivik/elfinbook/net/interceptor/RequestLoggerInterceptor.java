/*
 * OkHttp interceptor that logs requests and responses through a RequestLogListener, following a
 * Level, and reacts to the "code" field of response bodies. intercept logs the request, proceeds,
 * then reads a buffered copy of any printable response body without consuming it. It passes that
 * text to handleResponseBody, logs status, headers, timing and body, and finally lets an optional
 * LogInterceptCallback replace the response it returns. A "403" code records a Login_Show event
 * and calls onMainActivityStop on the app. A "1004" code calls onMainActivityResume only when
 * reauthOnExpire is true.
 */
package com.ralvivik.elfinbook.net.interceptor;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.net.interceptor.callback.DefaultRequestLogListener;
import com.ralvivik.elfinbook.net.interceptor.callback.RequestLogListener;
import com.ralvivik.elfinbook.tools.LogFormatUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.UrlEncodeUtils;
import com.ralvivik.elfinbook.tools.ZipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLoggerInterceptor implements Interceptor {

    public enum Level {
        NONE,       // 不打印log
        REQUEST,    // 只打印请求信息
        RESPONSE,   // 只打印响应信息
        ALL         // 所有数据全部打印
    }

    /**
     * ALL by default. REQUEST or RESPONSE limits logging to one side, and NONE turns it off,
     * though handleResponseBody still runs at every level.
     */
    Level level = Level.ALL;
    /**
     * When non-null, its return value replaces the response that intercept returns.
     */
    LogInterceptCallback listener;
    RequestLogListener logger;

    public RequestLoggerInterceptor() {
        logger = new DefaultRequestLogListener();
    }

    /**
     * Passed to handleResponseBody as its second argument, so false suppresses only the reaction
     * to "1004".
     */
    private boolean reauthOnExpire = true;

    public RequestLoggerInterceptor(boolean reauthOnExpire) {
        this.reauthOnExpire = reauthOnExpire;
        logger = new DefaultRequestLogListener();
    }

    /**
     * Any code other than "0" is logged as an error. A body that is not a JSON object or lacks
     * "code", such as the error text from getResponseBody, only prints the JSONException.
     */
    private void handleResponseBody(String response, boolean logResponse) {
        try {
            JSONObject json = new JSONObject(response);

            String code = json.getString("code");

            if (!"0".equals(code)) {
                Logger.log("[HttpLog]", "网络请求错误:" + json.toString());
            }

            if ("403".equals(code)) {
                Map<String, String> map = new HashMap<>();
                map.put("from", "12");

                TdUtils.trackEvent("Login_Show", "", map);
                EApp.getInstance().onMainActivityStop();

            } else if (logResponse && "1004".equals(code)) {
                EApp.getInstance().onMainActivityResume();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the charset name, taken from between the brackets of the charset's string form when present.
     */
    public static String getCharsetName(Charset charset) {
        // For a string like "X[UTF-8]" it returns the text after the first '[' up to, but not
        // including, the final character, "UTF-8". A string without '[' is returned whole.
        String s = charset.toString();
        int start = s.indexOf("[");
        if (-1 == start) {
            return s;
        }
        start++;
        return s.substring(start, s.length() - 1);
    }

    /**
     * Substring match on the lowercased subtype. A null media type or subtype gives false, as in
     * the similar checks below.
     */
    public static boolean isFormUrlEncoded(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            if (subtype.contains("x-www-form-urlencoded")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same kind of substring test, so a subtype such as "xhtml+xml" matches here and also in
     * isXml.
     */
    public static boolean isHtml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            if (subtype.contains("html")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also matches suffixed subtypes such as "problem+json".
     */
    public static boolean isJson(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            if (subtype.contains("json")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPrintableBody(MediaType mediaType) {
        // False for null. Otherwise type() must be non-null and at least one text-like check must
        // hold.
        return mediaType != null && mediaType.type() != null
                && (isTextType(mediaType)
                || isPlainText(mediaType)
                || isJson(mediaType)
                || isFormUrlEncoded(mediaType)
                || isHtml(mediaType)
                || isXml(mediaType)
        );
    }

    public static boolean isPlainText(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            if (subtype.contains("plain")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the top-level type exactly, with case, against "text", unlike the lowercased
     * subtype checks.
     */
    public static boolean isTextType(MediaType mediaType) {
        return mediaType != null && mediaType.type() != null && mediaType.type().equals("text");
    }

    public static boolean isXml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            if (subtype.contains("xml")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The charset comes from Content-Type and defaults to UTF-8. The encodings "gzip" and "zlib",
     * in any case, hand the raw bytes to ZipUtils with that charset name; any other encoding reads
     * the buffer as text. Either way the buffer passed in is drained.
     */
    private String readBody(ResponseBody body, String contentEncoding, Buffer buffer) {
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            return ZipUtils.gunzipToString(buffer.readByteArray(), getCharsetName(charset));
        } else if (contentEncoding != null && contentEncoding.equalsIgnoreCase("zlib")) {
            return ZipUtils.inflateToString(buffer.readByteArray(), getCharsetName(charset));
        }

        return buffer.readString(charset);
    }

    public static String getRequestBodyString(Request request) throws UnsupportedEncodingException {
        // Copy the request
        try {
            // newBuilder().build() gives a request that shares the same body object, so writeTo
            // serializes the real body into the local buffer.
            RequestBody requestCopy = request.newBuilder().build().body();

            if (requestCopy != null) {
                Buffer buffer = new Buffer();

                requestCopy.writeTo(buffer);

                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestCopy.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                String bodyString = buffer.readString(charset);

                // Form-style bodies are decoded so the log is readable. A decoding failure only
                // prints the error and keeps the raw text.
                if (UrlEncodeUtils.isUrlEncoded(bodyString)) {
                    try {
                        bodyString = URLDecoder.decode(bodyString, getCharsetName(charset));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                return LogFormatUtils.format(bodyString);

            } else {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException becomes a small JSON-like error string instead of failing the call.
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    private String getResponseBody(Request request, Response response,
                                   boolean logResponse) throws IOException {
        try {
            // buffering the response so it can be read and decoded.
            ResponseBody resBody = response.newBuilder().build().body();
            BufferedSource source = resBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // copy the original body to allow given callbacks to consume the data
            // independently. allows multiple callbacks
            Buffer responseBuffer = buffer.clone();
            // Reading the clone leaves the original buffer intact, so the code downstream still
            // receives the full body. The Content-Encoding header chooses the decoding in
            // readBody.
            return readBody(resBody, response.headers().get("Content-Encoding"), responseBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
     }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // True for ALL and REQUEST only.
        boolean logRequest = level == Level.ALL
                || (level != Level.NONE && level == Level.REQUEST);

        if (logRequest) {
            if (request.body() != null && isPrintableBody(request.body().contentType())) {
                // A printable body is formatted and passed to onError along with the request.
                logger.onError(request, getRequestBodyString(request));
            } else {
                // 只打印url 不打印具体param
                logger.onComplete(request);
            }
        }

        // True for ALL and RESPONSE only. Timestamps are taken only then, so t1 and t2 stay 0
        // otherwise, and no duration is logged in that case.
        boolean logResponse = level == Level.ALL || (level != Level.NONE && level == Level.RESPONSE);

        long t1 = 0;
        if (logResponse) {
            t1 = System.nanoTime();
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        long t2 = 0;
        if (logResponse) {
            t2 = System.nanoTime();
        }

        // Stays null when the body is missing or not printable. That skips handleResponseBody and
        // is what the callback receives.
        String responseBody = null;
        ResponseBody resBody = response.body();

        if (resBody != null) {
            final MediaType contentType = resBody.contentType();
            if (isPrintableBody(contentType)) {
                // Runs whatever logResponse is, so handleResponseBody sees the code at every level
                // whenever the body is printable.
                responseBody = getResponseBody(request, response, logResponse);
            }
        }
        
        if (responseBody != null) {
           handleResponseBody(responseBody,reauthOnExpire);
        }

        if (logResponse) {
            List<String> segmentList = request.url().pathSegments();
            String header = response.headers().toString();
            int statusCode = response.code();
            boolean isRedirect = response.isRedirect();
            String message = response.message();
            String responseUrl = response.request().url().toString();

            if (resBody != null && isPrintableBody(resBody.contentType())) {
                // The elapsed time is t2 - t1 converted from nanoseconds to milliseconds, e.g.
                // 250,000,000 ns gives 250 ms.
                logger.onSendWithBody(
                        TimeUnit.NANOSECONDS.toMillis(t2 - t1),
                        isRedirect,
                        statusCode,
                        header,
                        resBody.contentType(),
                        responseBody,
                        segmentList,
                        message,
                        responseUrl);
            } else {
                // Used when the body is missing or not printable, so no body text is logged.
                logger.onSend(
                        TimeUnit.NANOSECONDS.toMillis(t2 - t1),
                        isRedirect,
                        statusCode,
                        header,
                        segmentList,
                        message,
                        responseUrl);
            }
        }

        if (listener != null) {
            // The callback's response is returned as it is, so the callback may wrap or replace
            // the original.
            return listener.interceptLogged(responseBody, chain, response);
        } else {
            return response;
        }
    }
}
