// Replacement for WebViewJsBridge-Android's callback type (com.lhc.webviewjsbridge, not served):
// the native side answers a page's call through complete().
package com.lhc.webviewjsbridge;

public interface ResponseHandler<T> {
    void complete(T responseData);
}
